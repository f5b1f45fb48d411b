package com.torvodor.torvodor;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the stub shop server on this machine, then Splash_Page launched
 * under Robolectric, the app's host here; it prints the screen it ends on, the Shop tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends ShopTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("Stub shop server: " + Constants.mainUrl);
		Tabcontainer tabs = StartAndBrowseTest.startApp();
		System.out.println("Countries loaded: " + Constants.countryList.size());
		System.out.println("Tab: " + Tabcontainer.mTabHost.getCurrentTabTag());
		GridView categories = (GridView) tabs.findViewById(R.id.categoryList);
		for (int i = 0; i < categories.getAdapter().getCount(); i++)
			System.out.println("  category: " + rowText(categories, i, R.id.catText_Id));
		GridView sub = (GridView) tabs.findViewById(R.id.subCatList);
		System.out.println(((TextView) tabs.findViewById(R.id.nameCat)).getText() + ":");
		for (int i = 0; i < sub.getAdapter().getCount(); i++)
			System.out.println("  subcategory: " + rowText(sub, i, R.id.subCatText));
	}
}
