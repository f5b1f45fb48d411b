/*
 * Checks product pages and the cart under Robolectric against the stub shop. It covers Tea details
 * with their toggles and share intent, SuperItemDetails opened from extras, a failed load, buying
 * from lists and details, out of stock, the wishlist, the empty cart and price parsing. Pages are
 * reached through the Shop tab's Tea list. The cart is read from Constants.prdList, the tab
 * badges, and the basket and total tabs.
 */
package com.torvodor.torvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.url.helper.SessionManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 12: product details, cart, wishlist, basket, total and the empty cart. */
@RunWith(RobolectricTestRunner.class)
public class DetailsCartTest extends ShopTestBase {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The Tea products' list, from the Shop tab. */
	static Fragment teaList(Tabcontainer tabs) throws Exception {
		// Subcategory 0 of the Shop tab is the Tea list.
		return ProductListsTest.openSubcategory(tabs, 0);
	}

	static View row(Fragment list, int position) {
		GridView grid = (GridView) list.getView().findViewById(R.id.listItem);
		// A null convertView makes the adapter build a new, unattached row that carries the
		// listeners it sets, which is enough to click its buttons.
		return grid.getAdapter().getView(position, null, grid);
	}

	static Fragment openDetails(Tabcontainer tabs, Fragment list, int position) throws Exception {
		row(list, position).performClick();
		settle();
		// After the row click, the details fragment is the one shown.
		return ProductListsTest.shown(tabs);
	}

	@Test
	public void detailsShowTheProductWithToggleAndShare() throws Exception {
		Tabcontainer tabs = StartAndBrowseTest.startApp();
		View details = openDetails(tabs, teaList(tabs), 0).getView();
		assertEquals("Green Tea", text(details, R.id.prdName));
		assertEquals("TEA-GRN", text(details, R.id.prdCode));
		assertEquals("In Stock", text(details, R.id.availId));
		assertEquals("Rs 99.00", text(details, R.id.priceId));
		assertEquals("10", text(details, R.id.pointsId));
		assertNotNull(((ImageView) details.findViewById(R.id.imgItem)).getDrawable());
		ListView rows = (ListView) details.findViewById(R.id.listViewTab);
		// The spec list has two rows, and row 1 pairs the Weight title with its value.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Weight", rowText(rows, 1, R.id.titlePrd));
		assertEquals("250 g", rowText(rows, 1, R.id.descriptionPrd));

		// Each section starts hidden, and clicking its header shows it.
		assertEquals(View.GONE, details.findViewById(R.id.prdView).getVisibility());
		details.findViewById(R.id.prdRelative).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.prdView).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.descView).getVisibility());
		details.findViewById(R.id.descRelative).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.descView).getVisibility());

		// Share starts a chooser wrapping a send intent whose text ends with the product's id.
		details.findViewById(R.id.shareAd).performClick();
		Intent chooser = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("product_id=101"));
	}

	static ActivityController<SuperItemDetails> superItemDetails(String productId) throws Exception {
		// ITEMHREF carries the product URL under mainUrl with the given id, and ITEMNAME carries a
		// name.
		Intent it = new Intent().putExtra("ITEMHREF",
				Constants.mainUrl + "index.php?route=product/product/webservProduct&product_id=" + productId)
				.putExtra("ITEMNAME", "Basmati Rice");
		ActivityController<SuperItemDetails> details = Robolectric.buildActivity(SuperItemDetails.class, it).setup();
		settle();
		return details;
	}

	@Test
	public void superItemDetailsShowsTheProductOfItsExtras() throws Exception {
		ActivityController<SuperItemDetails> details = superItemDetails("401");
		assertEquals("Basmati Rice", text(details.get().findViewById(android.R.id.content), R.id.prdName));
		// a turned screen builds the page again from the same product
		details.recreate();
		settle();
		assertEquals("Basmati Rice", text(details.get().findViewById(android.R.id.content), R.id.prdName));
	}

	@Test
	public void productThatFailsToLoadClosesItsDialogAndLeavesTheButtonsSafe() throws Exception {
		// Id 999 loads nothing: the latest dialog is no longer showing and an error toast appears.
		Activity activity = superItemDetails("999").get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Internet error, please try again", ShadowToast.getTextOfLatestToast());
		// Both buttons are pressed with no product loaded; the cart must stay empty and nothing
		// may throw.
		activity.findViewById(R.id.descRelative).performClick();
		activity.findViewById(R.id.buyNow).performClick();
		assertTrue(Constants.prdList.isEmpty());
	}

	@Test
	public void buyingFromDetailsAndListsFillsCartBadgesBasketAndTotal() throws Exception {
		Tabcontainer tabs = StartAndBrowseTest.startApp();
		Fragment list = teaList(tabs);
		// Green Tea is bought twice (list and details) and Black Tea once: the first line has
		// quantity 2 at 2 × 99 = 198.0, the badge counts 2 + 1 = 3 and the total is 198 + 90 =
		// 288.0.
		row(list, 0).findViewById(R.id.buttonBuy).performClick();
		row(list, 1).findViewById(R.id.buttonBuy).performClick();
		openDetails(tabs, list, 0).getView().findViewById(R.id.buyNow).performClick();

		assertEquals(2, Constants.prdList.size());
		assertEquals("2", Constants.prdList.get(0).get("quantity"));
		assertEquals("198.0", Constants.prdList.get(0).get("total_price"));
		assertEquals("3", tabs.quanCnt.getText().toString());
		assertEquals("RS 288.0", tabs.textCnt.getText().toString());

		// Tab 2 is the basket.
		Tabcontainer.mTabHost.getTabWidget().getChildAt(2).performClick();
		settle();
		ListView basket = (ListView) tabs.findViewById(R.id.listCart);
		// the list and details pages are closed, so the basket is the only page
		assertEquals(1, ((ViewGroup) basket.getParent()).getChildCount());
		assertEquals(0, tabs.getFragmentManager().getBackStackEntryCount());
		// Two lines in buying order: Green Tea first, Black Tea second.
		assertEquals(2, basket.getAdapter().getCount());
		assertEquals("Black Tea", rowText(basket, 1, R.id.finalprdName));
		assertEquals("TEA-BLK", rowText(basket, 1, R.id.finalprdModel));
		assertEquals("99.0", rowText(basket, 0, R.id.finalprdUnitPrice));
		assertEquals("2", rowText(basket, 0, R.id.finalprdQuantity));

		// Tab 3 shows the same sums as the badges: 3 items and 288.0.
		Tabcontainer.mTabHost.getTabWidget().getChildAt(3).performClick();
		settle();
		assertEquals(3, Tabcontainer.mTabHost.getCurrentTab());
		assertEquals("3", ((TextView) tabs.findViewById(R.id.total_Quantity)).getText().toString());
		assertEquals("288.0", ((TextView) tabs.findViewById(R.id.total_Price)).getText().toString());
	}

	@Test
	public void outOfStockHidesBuyNow() throws Exception {
		Tabcontainer tabs = StartAndBrowseTest.startApp();
		// Row 3 of the Tea list is out of stock; pressing Buy Now hides the button, shows the
		// stock toast and adds nothing.
		View details = openDetails(tabs, teaList(tabs), 3).getView();
		assertEquals("Out Of Stock", text(details, R.id.availId));
		details.findViewById(R.id.buyNow).performClick();
		assertEquals(View.GONE, details.findViewById(R.id.buyNow).getVisibility());
		assertEquals("The Product id ou of stock", ShadowToast.getTextOfLatestToast());
		assertTrue(Constants.prdList.isEmpty());
	}

	@Test
	public void wishlistNeedsLoginThenServerKeepsIt() throws Exception {
		Tabcontainer tabs = StartAndBrowseTest.startApp();
		Fragment list = teaList(tabs);
		// Without a USERID in the session, the wishlist button only shows a toast.
		row(list, 1).findViewById(R.id.buttonWishList).performClick();
		assertEquals("You need to login first", ShadowToast.getTextOfLatestToast());

		// With USERID 1 in the session, the request reaches the stub, which keeps the ids in
		// adding order: row 1, then the details of row 2.
		new SessionManager(tabs).putData("USERID", "1");
		row(list, 1).findViewById(R.id.buttonWishList).performClick();
		settle();
		assertEquals("Added to wishlist..", ShadowToast.getTextOfLatestToast());
		openDetails(tabs, list, 2).getView().findViewById(R.id.wishListBtn).performClick();
		settle();
		assertEquals(Arrays.asList("102", "103"), new java.util.ArrayList<String>(shop.wishlists.get("1")));
		// an account the server does not know is refused
		new SessionManager(tabs).putData("USERID", "9");
		// The page shown is still the details of row 2.
		ProductListsTest.shown(tabs).getView().findViewById(R.id.wishListBtn).performClick();
		settle();
		assertEquals("Could not add to wishlist..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyCartTabsOnlyToast() throws Exception {
		StartAndBrowseTest.startApp();
		// Tabs 2 to 4 each need a non-empty cart; each one refuses with a toast and the current
		// tab stays 0.
		for (int tab = 2; tab <= 4; tab++) {
			// Resetting first makes the assertion see this tab's toast, not the previous one.
			ShadowToast.reset();
			Tabcontainer.mTabHost.getTabWidget().getChildAt(tab).performClick();
			settle();
			assertEquals("Empty cart!!!", ShadowToast.getTextOfLatestToast());
			assertEquals(0, Tabcontainer.mTabHost.getCurrentTab());
		}
		assertEquals(Collections.emptyList(), Constants.prdList);
	}

	@Test
	public void priceTextGivesItsNumber() {
		assertEquals(1040.5, Constants.removes("Rs 1,040.50"), 0);
		// Text that is already a number passes through unchanged, and the delta of 0 allows no
		// rounding.
		assertEquals(198.0, Constants.removes("198.0"), 0);
	}
}
