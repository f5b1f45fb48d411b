/*
 * Drives the Tabcontainer that StartAndBrowseTest.startApp opens through its product screens
 * against the shop server that ShopTestBase starts. Each test checks which fragment ends up in the
 * tab content and which product names its grid lists. The static helpers open a subcategory, run a
 * search or pick a sort order, and each one calls settle() after the action, so that background
 * loads and the UI work they post are done before any view is read. Sorting is tested by opening
 * the sort dialog on a list that is already shown and reading the same grid again.
 */
package com.torvodor.torvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 6: category products, special offers, search and sorting. */
@RunWith(RobolectricTestRunner.class)
public class ProductListsTest extends ShopTestBase {

	/**
	 * The fragment now placed in the tab content container, or null when none has been added
	 * there; the empty-search test relies on that null.
	 */
	static Fragment shown(Tabcontainer tabs) {
		return tabs.getFragmentManager().findFragmentById(android.R.id.tabcontent);
	}

	static List<String> names(Fragment list) {
		GridView grid = (GridView) list.getView().findViewById(R.id.listItem);
		List<String> names = new ArrayList<String>();
		// The adapter is checked on every pass, so a grid with no adapter gives an empty list
		// instead of failing, and rows come from getView through rowText, so rows that are not
		// laid out are counted too.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
			names.add(rowText(grid, i, R.id.brandNameTextViewG));
		return names;
	}

	/** Opens the products of the first category's subcategory at position. */
	static Fragment openSubcategory(Tabcontainer tabs, int position) throws Exception {
		((GridView) tabs.findViewById(R.id.subCatList)).performItemClick(null, position, 0);
		// settle waits for any background tasks and posted work that the click started, so the new
		// fragment is in place before shown reads it.
		settle();
		return shown(tabs);
	}

	static Fragment search(Tabcontainer tabs, String words) throws Exception {
		((EditText) tabs.findViewById(R.id.searchbox)).setText(words);
		// The search is started by clicking homeButton after the text is set.
		tabs.findViewById(R.id.homeButton).performClick();
		settle();
		return shown(tabs);
	}

	static void sortBy(Fragment list, int choice) throws Exception {
		list.getView().findViewById(R.id.sortLinear).performClick();
		// The click on sortLinear opened this dialog; choice is the id of one of its views, for
		// example R.id.priceH2L or R.id.modelAsc.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(choice).performClick();
		settle();
	}

	@Test
	public void subcategoryOpensItsProductsTitledWithItsName() throws Exception {
		Fragment list = openSubcategory(StartAndBrowseTest.startApp(), 0);
		assertTrue(list instanceof ProductList);
		coversThePageBelow(list.getView());
		// The header names the subcategory at position 0 of the preselected first category, which
		// is Tea.
		assertEquals("Tea", ((TextView) list.getView().findViewById(R.id.brandName)).getText().toString());
		// This is the default order, and sortingShowsTheSameProductsInTheChosenOrder expects it
		// back after choosing defaultRelative.
		assertEquals(Arrays.asList("Green Tea", "Black Tea", "Green Tea Bags", "Masala Chai"), names(list));
	}

	@Test
	public void offersShowSpecialPriceBesideStruckPrice() throws Exception {
		Tabcontainer tabs = StartAndBrowseTest.startApp();
		// Clicks the second indicator view of the TabWidget, so the listeners Tabcontainer set on
		// it run as they would for a tap.
		Tabcontainer.mTabHost.getTabWidget().getChildAt(1).performClick();
		settle();
		Fragment offers = shown(tabs);
		assertTrue(offers instanceof Specialoffer);
		assertEquals(Arrays.asList("Green Tea", "Masala Chai", "Instant Coffee", "Roasted Peanuts"), names(offers));
		GridView grid = (GridView) offers.getView().findViewById(R.id.listItem);
		View row = grid.getAdapter().getView(0, null, grid);
		TextView price = (TextView) row.findViewById(R.id.currencyTextViewG);
		TextView special = (TextView) row.findViewById(R.id.specialPrice);
		assertEquals("Rs 120.00", price.getText().toString());
		// For Green Tea the regular price, Rs 120.00, is struck through while Rs 99.00 is shown as
		// the special price beside it.
		assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(View.VISIBLE, special.getVisibility());
		// Trimmed before comparing, so spaces around the view's text do not matter.
		assertEquals("Rs 99.00", special.getText().toString().trim());
		sortBy(offers, R.id.priceH2L);
		// Sorting the offers keeps the same four products and only changes their order.
		assertEquals(Arrays.asList("Instant Coffee", "Masala Chai", "Green Tea", "Roasted Peanuts"), names(offers));
	}

	@Test
	public void searchFindsProductsOfAllTheWords() throws Exception {
		Fragment found = search(StartAndBrowseTest.startApp(), "green tea");
		assertTrue(found instanceof SearchProducts);
		assertEquals(Arrays.asList("Green Tea", "Green Tea Bags"), names(found));
	}

	@Test
	public void emptySearchDoesNothingAndNoMatchSaysSo() throws Exception {
		Tabcontainer tabs = StartAndBrowseTest.startApp();
		// After an empty search the tab content is expected to hold no fragment at all.
		assertNull(search(tabs, ""));
		// A search with no match still opens a list fragment, since names would fail on null, but
		// its grid is empty.
		assertEquals(0, names(search(tabs, "green cheese")).size());
		assertEquals("No data found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sortingShowsTheSameProductsInTheChosenOrder() throws Exception {
		Fragment list = openSubcategory(StartAndBrowseTest.startApp(), 0);
		sortBy(list, R.id.priceH2L);
		// Each sort reuses the same list fragment; only the order of its four products changes.
		assertEquals(Arrays.asList("Masala Chai", "Green Tea Bags", "Green Tea", "Black Tea"), names(list));
		sortBy(list, R.id.modelAsc);
		// With modelAsc, Black Tea moves first, and Green Tea Bags now comes before Green Tea.
		assertEquals(Arrays.asList("Black Tea", "Green Tea Bags", "Green Tea", "Masala Chai"), names(list));
		sortBy(list, R.id.defaultRelative);
		assertEquals(Arrays.asList("Green Tea", "Black Tea", "Green Tea Bags", "Masala Chai"), names(list));
	}
}
