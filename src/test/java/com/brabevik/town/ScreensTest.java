/*
 * Each test builds the activities through Robolectric over the bundled product data, drives their
 * views with clicks, typed text and touches, and then checks the adapter's titles, the drawables
 * shown and the intents started. The helpers read state straight from the adapter and the view
 * tree, so no test relies on the list being laid out.
 */
package com.brabevik.town;

import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The list and product screens, tested through the activities as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Every title in sorted order; the tab and search cases below each expect a subset of it.
	 */
	private static final List<String> ALL = asList("Agua", "Arroz", "Banana", "Leche", "Pan");
	private static final String SHOP = "http://www.shop.example/";

	private MainActivity main;

	private void open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.listView);
	}

	/**
	 * Reads items from the adapter rather than from row views, so it works before any layout pass;
	 * each item is a String.
	 */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			titles.add((String) list().getAdapter().getItem(i));
		}
		return titles;
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	/**
	 * Two loads of the same resource give different Drawable objects, so they are compared by
	 * ConstantState rather than by identity.
	 */
	private void assertShows(int res, Drawable drawable) {
		assertSame(main.getDrawable(res).getConstantState(), drawable.getConstantState());
	}

	private void assertTabs(int first, int second, int third) {
		assertShows(first, ((ImageButton) main.findViewById(R.id.first)).getDrawable());
		assertShows(second, ((ImageButton) main.findViewById(R.id.second)).getDrawable());
		assertShows(third, ((ImageButton) main.findViewById(R.id.third)).getDrawable());
	}

	/**
	 * A local HttpServer takes the host and port of the parse_server string, so the event Parse
	 * sends reaches this test; the queue hands each request from the server's thread to the test
	 * thread.
	 */
	@Test
	public void splashHandsOnToTheSortedListWhichReportsTheAppOpen() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		URI parse = URI.create(splash.getString(R.string.parse_server));
		BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress(parse.getHost(), parse.getPort()), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// Before the looper is advanced, the delayed runnable has not run, so nothing has been
			// started yet.
			assertNull(shadowOf(splash).getNextStartedActivity());
			// Advancing the main looper by SPLASH_DELAY runs the posted runnable, which starts
			// MainActivity and finishes the splash.
			ShadowLooper.idleMainLooper(SplashScreenActivity.SPLASH_DELAY, MILLISECONDS);
			assertTrue(splash.isFinishing());
			main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
			assertEquals(ALL, titles());
			// poll waits up to 10 seconds, because Parse posts the event from its own thread.
			assertEquals("POST " + parse.getPath() + "events/AppOpened", requests.poll(10, SECONDS));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void rowsShowHeadersAlternateBackgroundsAndTypeIcons() {
		open();
		// A null convertView makes the adapter inflate a fresh row; positions 0, 1 and 2 are Agua,
		// Arroz and Banana.
		View agua = list().getAdapter().getView(0, null, list());
		View arroz = list().getAdapter().getView(1, null, list());
		View banana = list().getAdapter().getView(2, null, list());
		// The header shows on Agua and Banana, the first titles of A and B, and not on Arroz.
		assertEquals(View.VISIBLE, agua.findViewById(R.id.header).getVisibility());
		assertEquals(View.GONE, arroz.findViewById(R.id.header).getVisibility());
		assertEquals(View.VISIBLE, banana.findViewById(R.id.header).getVisibility());
		assertShows(R.drawable.b2x, banana.findViewById(R.id.imageView).getBackground());
		// Backgrounds alternate: dark on row 0, light on row 1.
		assertShows(R.drawable.dark_list2x, agua.findViewById(R.id.linearLayout).getBackground());
		assertShows(R.drawable.light_list2x, arroz.findViewById(R.id.linearLayout).getBackground());
		// Agua, which the third tab lists, gets the check icon; Arroz, which the second tab lists,
		// gets the alert icon.
		assertShows(R.drawable.check_icon2x, agua.findViewById(R.id.image).getBackground());
		assertShows(R.drawable.alert_icon2x, arroz.findViewById(R.id.image).getBackground());
	}

	@Test
	public void tabsListTheirTitlesAndShowWhichIsSelected() {
		open();
		assertTabs(R.drawable.m_selected, R.drawable.yellow_normal, R.drawable.green_normal);
		click(R.id.second);
		assertEquals(asList("Arroz", "Leche"), titles());
		assertTabs(R.drawable.m_normal, R.drawable.yellow_selected, R.drawable.green_normal);
		click(R.id.third);
		assertEquals(asList("Agua", "Banana", "Pan"), titles());
		assertTabs(R.drawable.m_normal, R.drawable.yellow_normal, R.drawable.green_selected);
		click(R.id.first);
		assertEquals(ALL, titles());
		assertTabs(R.drawable.m_selected, R.drawable.yellow_normal, R.drawable.green_normal);
	}

	@Test
	public void searchNarrowsTheListAndHidesTheSideBarWithNoMatch() {
		open();
		EditText searchBox = (EditText) main.findViewById(R.id.searchBox);
		View sideBar = main.findViewById(R.id.sideBar);
		// Matching ignores case, so "AN" finds Banana and Pan.
		searchBox.setText("AN");
		assertEquals(asList("Banana", "Pan"), titles());
		searchBox.setText("zz");
		assertEquals(asList(), titles());
		// An empty result hides the side bar, and a later match shows it again.
		assertEquals(View.GONE, sideBar.getVisibility());
		searchBox.setText("ag");
		assertEquals(asList("Agua"), titles());
		assertEquals(View.VISIBLE, sideBar.getVisibility());
		// The cross clears the box and brings back the full list.
		click(R.id.cross);
		assertEquals("", searchBox.getText().toString());
		assertEquals(ALL, titles());
	}

	@Test
	public void tappedRowOpensItsProduct() {
		open();
		// Position 2 is Banana.
		list().performItemClick(null, 2, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		assertEquals("Banana", ((TextView) profile.findViewById(R.id.titleName)).getText().toString());
		// The text view joins the title and the description with ": ".
		assertEquals("Banana: Banana de Canarias", ((TextView) profile.findViewById(R.id.textView)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) profile.findViewById(R.id.imgview)).getDrawable()).getBitmap());
	}

	@Test
	public void volverFromTheBuenosTabReloadsTheCheckListAndBackChangesNothing() {
		open();
		click(R.id.third);
		// Row 0 of the third tab is Agua; from this tab the product screen is started for a result
		// with the Buenos_Select code.
		list().performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MainActivity.Buenos_Select, request.requestCode);
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, request.intent).setup().get();
		profile.findViewById(R.id.volver).performClick();
		assertTrue(profile.isFinishing());

		((EditText) main.findViewById(R.id.searchBox)).setText("zz");
		// A canceled result, as the back key gives, leaves the empty list untouched.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(asList(), titles());
		// The result that volver set reloads the third tab's titles despite the "zz" text.
		shadowOf(main).receiveResult(request.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		assertEquals(asList("Agua", "Banana", "Pan"), titles());
	}

	@Test
	public void logoOnEitherScreenViewsTheShop() {
		open();
		click(R.id.logo);
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertTrue(shop.getDataString().startsWith(SHOP));
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
				new Intent(main, ProfileActivity.class).putExtra("NAME", "Pan")).setup().get();
		profile.findViewById(R.id.logo).performClick();
		// Intent has no value equality, so both intents are compared through their URI form.
		assertEquals(shop.toUri(0), shadowOf(profile).getNextStartedActivity().toUri(0));
	}

	@Test
	public void sideBarScrollsToTheFirstTitleOfALetter() {
		open();
		SideSelector sideBar = (SideSelector) main.findViewById(R.id.sideBar);
		touch(sideBar, 'L');
		// 'L' selects Leche at position 3.
		assertEquals(3, list().getSelectedItemPosition());
		touch(sideBar, 'Z');
		// 'Z' has no title, and the selection stays at 3.
		assertEquals(3, list().getSelectedItemPosition());
		touch(sideBar, '#');
		assertEquals(0, list().getSelectedItemPosition());
	}

	private static void touch(View sideBar, char letter) {
		// Aims at the middle of the letter's band; for 'L' (index 12) with height 540, y = 12.5 *
		// 540 / 27 = 250, and SideSelector maps 250 back to index 12.
		float y = ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) * sideBar.getHeight() / 27;
		long now = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		// Runs the pending main-looper work before the selection is read.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void backKeyFinishesTheListAndStartsTheSplash() {
		open();
		// Back both finishes the list and starts the splash again.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsMenuIsInflated() {
		open();
		// RoboMenu is the fake Menu that the activity inflates into.
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
	}
}
