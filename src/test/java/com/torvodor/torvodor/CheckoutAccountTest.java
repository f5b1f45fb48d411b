/*
 * Drives the checkout tab's account steps under Robolectric against the stub shop: login checks
 * and success, the forgotten-password dialog, registration with its checks, and the country and
 * region picker activities. Every test starts from checkoutWithTwoTeas, and the helpers act on
 * views found in the tab activity. Each click goes through click, which calls settle before the
 * test reads the screen.
 */
package com.torvodor.torvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.url.helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 to 16: login, forgotten password, registration, country and region pickers. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutAccountTest extends ShopTestBase {

	/** Starts the app, buys Green Tea and Black Tea from the Tea list and opens the Checkout tab. */
	static Tabcontainer checkoutWithTwoTeas() throws Exception {
		Tabcontainer tabs = StartAndBrowseTest.startApp();
		android.app.Fragment list = DetailsCartTest.teaList(tabs);
		DetailsCartTest.row(list, 0).findViewById(R.id.buttonBuy).performClick();
		DetailsCartTest.row(list, 1).findViewById(R.id.buttonBuy).performClick();
		// Tab index 4 is the checkout tab; the next assertion proves that the tab content fragment
		// is CheckOut.
		Tabcontainer.mTabHost.getTabWidget().getChildAt(4).performClick();
		settle();
		assertTrue(tabs.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) instanceof CheckOut);
		return tabs;
	}

	static boolean shows(Tabcontainer tabs, int id) {
		return tabs.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns null when no error is set, so a test can tell no error from an empty one.
	 */
	static String error(Tabcontainer tabs, int id) {
		CharSequence error = ((TextView) tabs.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	static void login(Tabcontainer tabs, String email, String password) throws Exception {
		type(tabs, R.id.editTextEmail, email);
		type(tabs, R.id.editTextPwd, password);
		click(tabs, R.id.returnLogin);
	}

	static String text(Tabcontainer tabs, int id) {
		return ((TextView) tabs.findViewById(id)).getText().toString();
	}

	static void type(Tabcontainer tabs, int id, String text) {
		((EditText) tabs.findViewById(id)).setText(text);
	}

	static void click(Tabcontainer tabs, int id) throws Exception {
		tabs.findViewById(id).performClick();
		settle();
	}

	/** Opens the picker the frame starts, taps the row at position and comes back to the tabs. */
	static void pick(Tabcontainer tabs, int frame, int position) throws Exception {
		click(tabs, frame);
		// The started intent names the picker class, which is loaded by name and built with that
		// same intent so it gets its extras.
		Intent picker = shadowOf(tabs).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends FragmentActivity> page = (Class<? extends FragmentActivity>) Class
				.forName(picker.getComponent().getClassName());
		FragmentActivity activity = Robolectric.buildActivity(page, picker).setup().get();
		settle();
		ListView rows = (ListView) activity.findViewById(R.id.listViewZone);
		// Tapping the row runs the page's item listener, which must finish the activity.
		rows.performItemClick(null, position, 0);
		assertTrue(activity.isFinishing());
		// Pausing and resuming the tab activity comes before the test reads the checkout texts,
		// which then show the new choice.
		StartAndBrowseTest.app.pause().resume();
		settle();
	}

	@Test
	public void loginChecksFieldsAndPassword() throws Exception {
		// Field 4 of the stub's first customer is the password that the later successful login
		// types; its space and ampersand only arrive intact if the request encodes them.
		shop.customers.get(0)[4] = "secret 1&";
		Tabcontainer tabs = checkoutWithTwoTeas();
		// An empty email fails on the client with the email error.
		login(tabs, "", "secret1");
		assertEquals("Required valid email address.", error(tabs, R.id.editTextEmail));
		// "short" has 5 characters, one under the minimum of 6 named in the message.
		login(tabs, "asha@example.com", "short");
		assertEquals("Required valid Password(Min Length is 6).", error(tabs, R.id.editTextPwd));
		// A well-formed but wrong password passes the client checks; the server's refusal lands on
		// the email field and no USERID is saved.
		login(tabs, "asha@example.com", "wrong-password");
		assertEquals("Invalid Email or Password!", error(tabs, R.id.editTextEmail));
		assertEquals("", new SessionManager(tabs).getData("USERID"));

		// Success stores the id and joined address in the session and opens step 2, which shows
		// that address.
		login(tabs, "asha@example.com", "secret 1&");
		SessionManager session = new SessionManager(tabs);
		assertEquals("1", session.getData("USERID"));
		assertEquals("Asha Rao, 12 MG Road, Bengaluru, Karnataka, India", session.getData("ORIGINAL_ADDRESS"));
		assertTrue(shows(tabs, R.id.totalAccountBillingLinear));
		assertEquals("Step 2: Billing Details", text(tabs, R.id.step2Text));
		assertEquals(session.getData("ORIGINAL_ADDRESS"), text(tabs, R.id.billingExistAddTextView));
	}

	@Test
	public void forgottenPasswordDialog() throws Exception {
		Tabcontainer tabs = checkoutWithTwoTeas();
		click(tabs, R.id.forgetPwdText);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.forgetEmail)).setText("nobody@example.com");
		// An unknown email shows a toast and keeps the dialog open for another try.
		dialog.findViewById(R.id.dialogOK).performClick();
		settle();
		assertEquals("Warning: The E-Mail Address was not found in our records, please try again!",
				ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.forgetEmail)).setText("asha@example.com");
		// A known email shows the changed-password text and dismisses the dialog.
		dialog.findViewById(R.id.dialogOK).performClick();
		settle();
		assertEquals(tabs.getString(R.string.extra_forget_pwd_changed), ShadowToast.getTextOfLatestToast());
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void countryAndRegionPickers() throws Exception {
		Tabcontainer tabs = checkoutWithTwoTeas();
		click(tabs, R.id.registerAccount);
		click(tabs, R.id.continueGuestRegister);
		assertTrue(shows(tabs, R.id.accountBillingLinearExtra));
		assertEquals("-- Please select --", text(tabs, R.id.regCountryTextView));

		// Row 1 stores its country_id, and the region text falls back to the placeholder because
		// no region has been picked yet.
		pick(tabs, R.id.regCountryFrame, 1);
		assertEquals("222", Constants.idCountry);
		assertEquals("United Kingdom", text(tabs, R.id.regCountryTextView));
		assertEquals("-- Please select --", text(tabs, R.id.regRegionTextView));
		pick(tabs, R.id.regRegionFrame, 1);
		assertEquals("3514", Constants.idZone);
		assertEquals("Manchester", text(tabs, R.id.regRegionTextView));

		// a new country clears the region; the cross closes without a change
		pick(tabs, R.id.regCountryFrame, 0);
		assertEquals("-- Please select --", text(tabs, R.id.regRegionTextView));
		// The click starts a picker, but the test builds its own SuperCountryPage and closes it
		// with the cross, so no row is tapped.
		click(tabs, R.id.regCountryFrame);
		FragmentActivity countries = Robolectric.buildActivity(SuperCountryPage.class).setup().get();
		countries.findViewById(R.id.crossImage1).performClick();
		assertTrue(countries.isFinishing());
		// The name from row 0, picked just before, stays because the cross only finishes the
		// activity.
		assertEquals("India", Constants.nameCountry);
	}

	/**
	 * Fills each registration field with a valid value, including a 7-character password and a
	 * matching confirmation, then picks country row 0 and region row 2; the privacy box stays
	 * unticked.
	 */
	static void fillRegistration(Tabcontainer tabs, String email) throws Exception {
		click(tabs, R.id.registerAccount);
		click(tabs, R.id.continueGuestRegister);
		type(tabs, R.id.regFirstNameEdit, "Ravi");
		type(tabs, R.id.regLastNameEdit, "Kumar");
		type(tabs, R.id.regEmailEdit, email);
		type(tabs, R.id.regTelephoneEdit, "9123456780");
		type(tabs, R.id.regPwdEdit, "secret2");
		type(tabs, R.id.regPwdConfirmEdit, "secret2");
		type(tabs, R.id.regaddress1Edit, "4 Park Street");
		type(tabs, R.id.regCityEdit, "Kolkata");
		type(tabs, R.id.regPostCodeEdit, "700016");
		pick(tabs, R.id.regCountryFrame, 0);
		pick(tabs, R.id.regRegionFrame, 2);
	}

	@Test
	public void registrationChecksFieldsAndPrivacyThenLogsIn() throws Exception {
		Tabcontainer tabs = checkoutWithTwoTeas();
		fillRegistration(tabs, "ravi@example.com");
		// Blanking one required field puts the blank-field error on it.
		type(tabs, R.id.regFirstNameEdit, "");
		click(tabs, R.id.accountBillContinue);
		assertEquals("Field should not be blank", error(tabs, R.id.regFirstNameEdit));
		type(tabs, R.id.regFirstNameEdit, "Ravi");
		click(tabs, R.id.accountBillContinue);
		// With every field valid but privacy unticked, a toast stops the step and the stub still
		// holds only its one customer.
		assertEquals("Need to Agree the Privacy Policy ", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shop.customers.size());

		((CheckBox) tabs.findViewById(R.id.accountBillAGREE)).setChecked(true);
		// Once the box is ticked, registration goes through: the new account gets id 2, after the
		// stub's one customer, and the delivery-method step shows its flat rate.
		click(tabs, R.id.accountBillContinue);
		SessionManager session = new SessionManager(tabs);
		assertEquals("2", session.getData("USERID"));
		assertEquals("Ravi Kumar, 4 Park Street, Kolkata, West Bengal, India", session.getData("ORIGINAL_ADDRESS"));
		assertTrue(shows(tabs, R.id.totalDeliveryMethodLinear));
		assertEquals("RS 50", text(tabs, R.id.flatShippingRate));
	}

	@Test
	public void registrationWithTakenEmailIsRefused() throws Exception {
		Tabcontainer tabs = checkoutWithTwoTeas();
		fillRegistration(tabs, "asha@example.com");
		((CheckBox) tabs.findViewById(R.id.accountBillAGREE)).setChecked(true);
		click(tabs, R.id.accountBillContinue);
		// The refusal appears on the email field and nothing is saved to the session.
		assertEquals("Email ID already registered!!", error(tabs, R.id.regEmailEdit));
		assertEquals("", new SessionManager(tabs).getData("USERID"));
	}
}
