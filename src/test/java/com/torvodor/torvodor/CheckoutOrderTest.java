/*
 * Takes a logged-in cart of two teas through delivery, shipping method, payment and summary, then
 * confirms the order against the stub shop. loggedInAtDelivery and toSummary form the shared path.
 * Each test then checks what the stub recorded in shop.orders, the cart in Constants.prdList and
 * what the screen does next, for cash on delivery, for PayUmoney with a new billing address, and
 * for refusals.
 */
package com.torvodor.torvodor;

import static com.torvodor.torvodor.CheckoutAccountTest.click;
import static com.torvodor.torvodor.CheckoutAccountTest.shows;
import static com.torvodor.torvodor.CheckoutAccountTest.text;
import static com.torvodor.torvodor.CheckoutAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17 and 18: billing, delivery, shipping, payment, summary and the confirmed order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutOrderTest extends ShopTestBase {

	/** Logs in with two teas in the cart and takes the billing step with the existing address. */
	static Tabcontainer loggedInAtDelivery() throws Exception {
		Tabcontainer tabs = CheckoutAccountTest.checkoutWithTwoTeas();
		CheckoutAccountTest.login(tabs, "asha@example.com", "secret1");
		// Continuing with billing left on the existing address moves to the delivery step.
		click(tabs, R.id.continueloginRelative);
		assertTrue(shows(tabs, R.id.deliveryOptionLinear));
		return tabs;
	}

	/** From the delivery step through shipping and payment to the order summary. */
	static void toSummary(Tabcontainer tabs, int payment) throws Exception {
		click(tabs, R.id.deliveryContinue);
		assertTrue(shows(tabs, R.id.totalDeliveryMethodLinear));
		assertEquals("RS 50", text(tabs, R.id.flatShippingRate));
		type(tabs, R.id.commentShippingOrder, "Ring twice");
		click(tabs, R.id.step4Continue);
		assertTrue(shows(tabs, R.id.step5Linear));
		// the shipping step's comment is carried to the payment step's box
		assertEquals("Ring twice", text(tabs, R.id.step5Comment));
		// Payment is chosen and the terms box ticked before continuing, because an unticked box
		// stops the flow at this step.
		click(tabs, payment);
		((CheckBox) tabs.findViewById(R.id.step5CheckBox)).setChecked(true);
		click(tabs, R.id.step5Continue);
		assertTrue(shows(tabs, R.id.step6Linear));
	}

	@Test
	public void cashOrderWithExistingAddress() throws Exception {
		Tabcontainer tabs = loggedInAtDelivery();
		// The delivery step starts on the existing address and shows it as joined text.
		assertTrue(((android.widget.RadioButton) tabs.findViewById(R.id.deliveryExistAddRadioButton)).isChecked());
		assertEquals("Asha Rao, 12 MG Road, Bengaluru, Karnataka, India", text(tabs, R.id.deliveryExistAddText));
		toSummary(tabs, R.id.codRadioButton);
		// One summary row for each cart line: two teas give two children.
		assertEquals(2, ((LinearLayout) tabs.findViewById(R.id.importLayout)).getChildCount());
		// One of each tea is 99.0 + 90.0 = 189.0, and adding the Rs 50 rate gives 239.0.
		assertEquals("Rs 189.0", text(tabs, R.id.subTotalAmount));
		assertEquals("Rs 50", text(tabs, R.id.shippingRate));
		assertEquals("Rs 239.0", text(tabs, R.id.totalAmount));

		click(tabs, R.id.finalConfirmOrder);
		// The stub records the confirmed order; its total is the summary's 239 written with two
		// decimals.
		Map<String, Object> order = shop.orders.get(0);
		assertEquals("1", order.get("customer_id"));
		assertEquals("cod", order.get("payment_code"));
		assertEquals("Cash On Delivery", order.get("payment_method"));
		assertEquals("Ring twice", order.get("comment"));
		assertEquals("Asha, Rao, 12 MG Road, Floor 2, 560001, Bengaluru, Karnataka, India", order.get("shipping_address"));
		assertEquals(2, ((List<?>) order.get("items")).size());
		assertEquals("239.00", order.get("total"));
		// Confirming empties the cart and restarts the tab activity, as the intent below shows.
		assertTrue(Constants.prdList.isEmpty());
		assertEquals("Order Successfully ", ShadowToast.getTextOfLatestToast());
		Intent restart = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Tabcontainer.class.getName(), restart.getComponent().getClassName());
	}

	@Test
	public void payUmoneyOrderWithNewBillingAddressOpensThePaymentPage() throws Exception {
		Tabcontainer tabs = CheckoutAccountTest.checkoutWithTwoTeas();
		CheckoutAccountTest.login(tabs, "asha@example.com", "secret1");
		// Choosing a new billing address right after login means the typed address must then
		// prefill the new delivery address.
		click(tabs, R.id.billingNewAddRadioButton);
		type(tabs, R.id.billingFirstNameEditView, "Meera");
		type(tabs, R.id.billingLastNameEditView, "Rao");
		type(tabs, R.id.billingAddress1EditView, "7 Lake Road");
		type(tabs, R.id.billingCityEditView, "Chennai");
		type(tabs, R.id.billingPostCodeEditView, "600001");
		type(tabs, R.id.billingCountryTextView, "India");
		type(tabs, R.id.billingRegionStateTextView, "Tamil Nadu");
		click(tabs, R.id.continueloginRelative);
		// the new delivery address starts as the new billing address
		assertTrue(shows(tabs, R.id.deliveryExistAddLinear));
		assertEquals("7 Lake Road", text(tabs, R.id.deliveryAddress1EditView));
		toSummary(tabs, R.id.payuRadioButton);

		click(tabs, R.id.finalConfirmOrder);
		Map<String, Object> order = shop.orders.get(0);
		assertEquals("payu", order.get("payment_code"));
		// exist_payment and exist_shipping are "0" because new addresses were used, and the typed
		// fields go with the order.
		assertEquals("0", order.get("exist_payment"));
		assertEquals("Meera", order.get("payment_firstname"));
		assertEquals("0", order.get("exist_shipping"));
		assertEquals("7 Lake Road", order.get("shipping_address_1"));
		assertTrue(Constants.prdList.isEmpty());
		WebView page = (WebView) tabs.findViewById(R.id.payuweblink);
		assertEquals(View.VISIBLE, page.getVisibility());
		// After a PayUmoney order, the web view becomes visible and loads the shop's payu page for
		// order 1.
		assertEquals(Constants.mainUrl + "payu?order_id=1", shadowOf(page).getLastLoadedUrl());
		// the payment site's own pages stay in the web view; other addresses open outside
		WebViewClient client = shadowOf(page).getWebViewClient();
		// false keeps a mainUrl page inside the web view and starts nothing; true hands any other
		// address to an outside activity, with the address as its data.
		assertFalse(client.shouldOverrideUrlLoading(page, Constants.mainUrl + "payu?order_id=1&paid=1"));
		assertNull(shadowOf(tabs).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(page, "https://bank.example/pay"));
		assertEquals("https://bank.example/pay", shadowOf(tabs).getNextStartedActivity().getDataString());
	}

	@Test
	public void untickedTermsStopAtPaymentAndARefusedOrderIsReported() throws Exception {
		Tabcontainer tabs = loggedInAtDelivery();
		click(tabs, R.id.deliveryContinue);
		click(tabs, R.id.step4Continue);
		// Without the tick, step 5 stays showing with a toast and step 6 stays hidden.
		click(tabs, R.id.step5Continue);
		assertEquals("Need to Agree the Privacy Policy ", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(tabs, R.id.step5Linear));
		assertFalse(shows(tabs, R.id.step6Linear));

		((CheckBox) tabs.findViewById(R.id.step5CheckBox)).setChecked(true);
		click(tabs, R.id.step5Continue);
		// With its customers emptied, the stub refuses the order: nothing is recorded, a failure
		// toast shows, both cart lines stay and the tabs are not restarted.
		shop.customers.clear();
		click(tabs, R.id.finalConfirmOrder);
		assertTrue(shop.orders.isEmpty());
		assertEquals(tabs.getString(R.string.extra_order_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(2, Constants.prdList.size());
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}
}
