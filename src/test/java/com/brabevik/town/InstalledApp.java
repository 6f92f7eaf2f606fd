package com.brabevik.town;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.parse.ParseReset;

/**
 * Test side: plays Android's installer, granting the permissions the manifest asks for, and
 * resets Parse before the app's own onCreate sets it up.
 */
public class InstalledApp extends TownApplication {

	@Override
	public void onCreate() {
		try {
			shadowOf(this).grantPermissions(getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ParseReset.destroy();
		super.onCreate();
	}
}
