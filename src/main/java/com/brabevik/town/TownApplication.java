package com.brabevik.town;

import android.app.Application;

import com.parse.Parse;

/**
 * Sets Parse up before any activity reports to it; the application id and server come from
 * resources.
 */
public class TownApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.server(getString(R.string.parse_server))
				.build());
	}
}
