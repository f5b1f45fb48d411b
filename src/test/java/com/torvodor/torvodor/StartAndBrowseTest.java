/*
 * Starts the app as a launcher would, from the splash activity to the Tabcontainer intent it
 * records. It then checks the countries loaded into Constants.countryList and the category and
 * subcategory grids on the Shop tab. Other tests cover having no network, stopping the server
 * before the splash runs, and stopping it between the splash and the Tabcontainer. startApp keeps
 * the Tabcontainer's controller in the static app field, so a test can take the activity through
 * its lifecycle and start again, and every step that can start background work is followed by
 * settle().
 */
package com.torvodor.torvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: start, then browse the categories on the Shop tab. */
@RunWith(RobolectricTestRunner.class)
public class StartAndBrowseTest extends ShopTestBase {

	/**
	 * The controller of the last Tabcontainer that startApp built; it is static because the static
	 * startApp, which ProductListsTest also calls, fills it.
	 */
	static ActivityController<Tabcontainer> app;

	/** Starts the app as the launcher does and returns the Tabcontainer it opens. */
	static Tabcontainer startApp() throws Exception {
		ActivityController<Splash_Page> splash = Robolectric.buildActivity(Splash_Page.class).setup();
		settle();
		// Under Robolectric the next activity is only recorded, not launched, so the Tabcontainer
		// is built by hand from this intent, which carries whatever extras the splash put in it.
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(Tabcontainer.class.getName(), next.getComponent().getClassName());
		// The splash is expected to finish itself once it has asked for the Tabcontainer.
		assertTrue(splash.get().isFinishing());
		app = Robolectric.buildActivity(Tabcontainer.class, next).setup();
		settle();
		return app.get();
	}

	@Test
	public void startLoadsCountriesAndOpensShopTabWithCategories() throws Exception {
		Tabcontainer tabs = startApp();
		assertEquals(3, Constants.countryList.size());
		assertEquals("India", Constants.countryList.get(0).get("name"));
		// Destroying the activity and starting the app again must not add the countries a second
		// time: the count is still 3 afterwards.
		app.pause().stop().destroy();
		startApp();
		assertEquals(3, Constants.countryList.size());
		tabs = app.get();
		// Tab 0, the Shop tab, is the one shown first.
		assertEquals(0, Tabcontainer.mTabHost.getCurrentTab());

		GridView categories = (GridView) tabs.findViewById(R.id.categoryList);
		assertEquals(3, categories.getAdapter().getCount());
		assertEquals("Beverages", rowText(categories, 0, R.id.catText_Id));
		assertEquals("Grains", rowText(categories, 2, R.id.catText_Id));
		// the first category's children are preselected
		GridView sub = (GridView) tabs.findViewById(R.id.subCatList);
		// Without any click, the first category, Beverages, titles the subcategory grid and fills
		// it with its 2 children, Coffee being the second.
		assertEquals("Beverages", ((TextView) tabs.findViewById(R.id.nameCat)).getText().toString());
		assertEquals(2, sub.getAdapter().getCount());
		assertEquals("Coffee", rowText(sub, 1, R.id.subCatText));

		// the server sends names HTML-encoded
		categories.performItemClick(null, 2, 0);
		settle();
		assertEquals("Grains", ((TextView) tabs.findViewById(R.id.nameCat)).getText().toString());
		assertEquals(1, sub.getAdapter().getCount());
		// The expected name holds plain quote marks.
		assertEquals("Rice \"Basmati\"", rowText(sub, 0, R.id.subCatText));
	}

	@Test
	public void shopTabWithoutCategoriesClosesItsDialog() throws Exception {
		ActivityController<Splash_Page> splash = Robolectric.buildActivity(Splash_Page.class).setup();
		settle();
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		// The server is stopped after the splash has moved on, so only the Tabcontainer's own
		// category request fails.
		shop.stop();
		Tabcontainer tabs = Robolectric.buildActivity(Tabcontainer.class, next).setup().get();
		settle();
		assertEquals(0, ((GridView) tabs.findViewById(R.id.categoryList)).getAdapter().getCount());
		// The dialog opened for the category load must not still be showing after the load fails
		// and leaves the grid empty.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutConnectionStartAlertsAndStays() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash is expected to report that the device is offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<Splash_Page> splash = Robolectric.buildActivity(Splash_Page.class).setup();
		settle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Error", shadowOf(alert).getTitle().toString());
		// The splash stays where it is: it starts no activity and loads no countries.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		assertTrue(Constants.countryList.isEmpty());
	}

	@Test
	public void unreachableServerLeavesSplash() throws Exception {
		// With the server stopped before the start, the country request fails, so the splash
		// neither moves on nor fills countryList.
		shop.stop();
		ActivityController<Splash_Page> splash = Robolectric.buildActivity(Splash_Page.class).setup();
		settle();
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		assertTrue(Constants.countryList.isEmpty());
	}
}
