/*
 * Runs a multi-step checkout inside one inflated layout. The shopper moves through login or
 * registration, billing, delivery address, delivery method, payment and confirmation, and each
 * step is a panel that is shown or hidden. Click handlers validate form fields, copy accepted
 * values into the payment_*, shipping_* and related fields, then show the next panel, so each step
 * relies on earlier handlers having run. Network calls run as chained AsyncTasks: one fills
 * paramsLogin or paramsRegistration and starts another that posts that shared list and stores the
 * parsed reply in SessionManager. The final confirm sends all collected fields plus the cart rows
 * in Constants.prdList.
 */
package com.torvodor.torvodor;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.url.helper.AlertDialogManager;
import com.url.helper.ConnectionDetector;
import com.url.helper.JSONParser;
import com.url.helper.SessionManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every view of the checkout layout as a field so that the listeners and inner tasks, which
 * run later, can read and toggle them. All view fields are assigned in onCreateView, so no
 * listener or task may run before it.
 */
public class TempCheckout extends Fragment {
	public Context context;
	public ActionBar actionBar;
	public View rootView;
	public AlertDialog forgetalert;
	public TextView forgetTextView;
	RelativeLayout checkoutOptionRelative, accountBillingRelative, deliveryOptionRelative,
			deliveryMethodRelative, paymentMethodRelative, confirmOrderRelative;
	LinearLayout checkoutOptionLinearExtra;
	RadioGroup radioGroupPart;
	RadioButton registerAccountRadioButton, guestCheckoutRadioButton,
			LoginRadioButton;
	public EditText emailEdit, pwdEdit;
	LinearLayout returnCustomerBlock, registerGuestExtraBlock;
	TextView returnLogin;
	RelativeLayout continueloginRelative, continueGuestRegister;
	LinearLayout accountBillingLinearExtra, pwdPart, totalcheckoutLinear,
			totalAccountBillingLinear;
	LinearLayout accountBillingUserPart;
	TextView step2Text;
	TextView billingExistAddTextView;
	LinearLayout billingNewAddLinear;
	public RadioButton billingExistAddRadioButton, billingNewAddRadioButton;
	CheckBox accountBillAGREE,deliveryBillingSameCheckbox;
	/**
	 * Billing values read from the new-address form on each continue tap. They are trimmed copies,
	 * and each server-bound payment_* field is filled from them only after that value passes its
	 * blank check in the nested chain.
	 */
	public String billFirstName;
	public String billLastName;
	public String billCompany;
	public String billCompanyId;
	public String billAddress1;
	public String billAddress2;
	public String billCity;
	public String billPostCode;
	public String billCountry;
	public String billRegionState;
	public EditText billingFirstNameEditView,billingLastNameEditView;
	public EditText billingCompanyEditView, billingCompanyIdEditView;
	public EditText billingAddress1EditView, billingAddress2EditView;
	public EditText billingCityEditView, billingPostCodeEditView;
	public EditText billingCountryTextView, billingRegionStateTextView;
	
	RelativeLayout accountBillContinue;
	LinearLayout deliveryOptionLinear, deliveryExistAddLinear;
	public RadioButton deliveryExistAddRadioButton, deliveryNewAddRadioButton;
	TextView deliveryExistAddText;
	
	/**
	 * Delivery values read from the delivery form when the delivery step continues. They are
	 * copied into shipping_* one at a time as the nested checks pass, so a failed check leaves the
	 * later shipping_* fields holding whatever they held before.
	 */
	public String deliveryFirstName;
	public String deliveryLastName;
	public String deliveryCompany;
	public String deliveryCompanyId;
	public String deliveryAddress1;
	public String deliveryAddress2;
	public String deliveryCity;
	public String deliveryPostCode;
	public String deliveryCountry;
	public String deliveryRegionState;
	public EditText deliveryFirstNameEditView,deliveryLastNameEditView;
	public EditText deliveryCompanyEditView, deliveryCompanyIdEditView;
	public EditText deliveryAddress1EditView, deliveryAddress2EditView;
	public EditText deliveryCityEditView, deliveryPostCodeEditView;
	public EditText deliveryCountryTextView, deliveryRegionStateTextView;
	RelativeLayout deliveryContinue;
	LinearLayout totalDeliveryMethodLinear;
	RelativeLayout step4Continue;
	/**
	 * Comment typed at the delivery-method step. step4Continue copies its trimmed text into
	 * step5Comment, and only the text of step5Comment becomes the order comment.
	 */
	public EditText commentShippingOrder;
	public String commentShippingOrderText;
	public TextView flatShippingRate;
	LinearLayout step5Linear;
	public EditText step5Comment;
	public String step5CommentText;
	CheckBox step5CheckBox;
	RelativeLayout step5Continue;
	LinearLayout step6Linear;
	RelativeLayout finalConfirmOrder;
	LinearLayout importLayout;
	public TextView totalAmount, shippingRate, subTotalAmount;
	
	/**
	 * Checkout mode chosen at step one: NONE when logged in or before any choice, REGISTER after
	 * the register radio button. continueGuestRegister and accountBillContinue branch on it with
	 * case-insensitive compares.
	 */
	public String guestRegister = "NONE";
	/**
	 * Copied from deliveryBillingSameCheckbox when account-billing continues. The registration
	 * reply handler reads it to decide whether to jump straight to the delivery-method panel or to
	 * open the delivery-address panel first.
	 */
	public boolean deliveryBillingSame = true;
	public boolean billingExistAdd = true;
	/*
	 * Variables for submitting all the details at last
	 */
	public int regNewsLetter = 0;
	/**
	 * Order payload: regNewsLetter goes to registration as "0" or "1". guest and the exist_* flags
	 * are sent as 0 or 1; an exist flag of 1 means the saved account address is used, and 0 means
	 * the payment_* or shipping_* strings carry a new address. The strings start empty, so any
	 * step the shopper never completes is sent as an empty value rather than null.
	 */
	public int guest = 0;
	public int exist_payment = 0;
	public String customer_id = "";
	public String payment_firstname = "";
	public String payment_lastname = "";
	public String payment_company = "";
	public String payment_address_1 = "";
	public String payment_address_2 = "";
	public String payment_city = "";
	public String payment_postcode = "";
	public String payment_country = "";
	public String payment_country_id = "";
	public String payment_zone = "";
	public String payment_zone_id = "";
	public String shipping_firstname = "";
	public String shipping_lastname = "";
	public String shipping_company = "";
	public String shipping_address_1 = "";
	public String shipping_address_2 = "";
	public String shipping_city = "";
	public String shipping_postcode = "";
	public String shipping_zone = "";
	public String shipping_zone_id = "";
	public String shipping_country = "";
	public String shipping_country_id = "";
	public int exist_shipping = 0;
	public String guest_firstname = "";
	public String guest_lastname = "";
	public String guest_email = "";
	public String guest_telephone = "";
	public String guest_fax = "";
	public String payment_method = "";
	public String payment_code = "";
	public String shipping_method = "";
	public String shipping_code = "";
	public String comment = "";
	
	/**
	 * Helpers created in onCreateView. cd reports whether a network is available, alert shows the
	 * connection dialog, and sessionM stores the USERID and ORIGINAL_ADDRESS keys that mark a
	 * logged-in shopper across screens.
	 */
	public ConnectionDetector cd;
	public AlertDialogManager alert;
	public SessionManager sessionM;
	/**
	 * originalAdd is the saved address built from a login or registration reply as "first last,
	 * address_1, city, zone, country". tempAdd is the chosen delivery address in the same shape.
	 */
	public String originalAdd, tempAdd; // for account information(billing information)
	public String firstnameAdd, lastnameAdd, address_1Add, address_2Add,
			postcodeAdd, cityAdd, zoneAdd, countryAdd;
	
	/* for registration form */
	List<NameValuePair> paramsLogin;
	/**
	 * Request bodies shared between chained tasks. LoginUser and Registration fill these lists,
	 * and TheTaskLogin, TheTaskCheckout and TheTaskRegistration post them. A list must be complete
	 * before its posting task starts, because the posting task reads the field, not a copy.
	 */
	List<NameValuePair> paramsRegistration;
	public EditText regFirstNameEdit, regLastNameEdit, regEmailEdit, regTelephoneEdit, regFaxEdit, 
	regPwdEdit, regPwdConfirmEdit, regCompanyEdit, regCompanyIdEdit, regaddress1Edit, regaddress2Edit, regCityEdit, 
	regPostCodeEdit, regRegionTextView, regCountryTextView;
	/**
	 * Trimmed registration inputs, captured on account-billing continue and read again after a
	 * successful reply to prefill the delivery form. When the country and region entries pass
	 * validation they are replaced with ids from Constants, so they no longer hold the displayed
	 * text.
	 */
	public String regFirstNameEditST, regLastNameEditST, regEmailEditST, regTelephoneEditST, regFaxEditST, 
	regPwdEditST, regPwdConfirmEditST, regCompanyEditST, regCompanyIdEditST, regaddress1EditST, regaddress2EditST, regCityEditST, 
	regPostCodeEditST, regRegionTextViewST, regCountryTextViewST;
	public CheckBox regNewsLetterCheckbox;

	public FrameLayout regRegionFrame, regCountryFrame;
	
	/**
	 * Builds the view tree, binds every field and registers all step listeners; no network call
	 * starts here. If the session already holds a USERID, the checkout-option step is skipped and
	 * billing opens with the saved address.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		cd = new ConnectionDetector(getActivity());
		alert = new AlertDialogManager();
		sessionM = new SessionManager(getActivity());
		// Inflated without attaching to container; the fragment manager attaches the returned view
		// itself.
		rootView = inflater.inflate(R.layout.checkoutdesign, container, false);

		actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// Standard navigation mode drops any tab or list navigation the host activity had set,
		// leaving only the checkout title in the bar.
		actionBar.setTitle(getResources().getString(R.string.checkoutPage));

		/* Forget Password TextView Set Underline */
		forgetTextView = (TextView) rootView.findViewById(R.id.forgetPwdText);
		// Underlines the whole forget-password label by spanning from index 0 to the full text
		// length.
		SpannableString content = new SpannableString(getResources().getString(R.string.forget_password));
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		forgetTextView.setText(content);

		/* Find View By ID */
		checkoutOptionRelative = (RelativeLayout) rootView.findViewById(R.id.checkoutOptionRelative);
		accountBillingRelative = (RelativeLayout) rootView.findViewById(R.id.accountBillingRelative);
		deliveryOptionRelative = (RelativeLayout) rootView.findViewById(R.id.deliveryOptionRelative);
		deliveryMethodRelative = (RelativeLayout) rootView.findViewById(R.id.deliveryMethodRelative);
		paymentMethodRelative = (RelativeLayout) rootView.findViewById(R.id.paymentMethodRelative);
		confirmOrderRelative = (RelativeLayout) rootView.findViewById(R.id.confirmOrderRelative);
		checkoutOptionLinearExtra = (LinearLayout) rootView.findViewById(R.id.checkoutOptionLinearExtra);
		radioGroupPart = (RadioGroup) rootView.findViewById(R.id.radioGroupPart);
		registerAccountRadioButton = (RadioButton) rootView.findViewById(R.id.registerAccount);
		LoginRadioButton = (RadioButton) rootView.findViewById(R.id.LoginRadioButton);
		returnCustomerBlock = (LinearLayout) rootView.findViewById(R.id.returnCustomerBlock);
		registerGuestExtraBlock = (LinearLayout) rootView.findViewById(R.id.registerGuestExtraBlock);
		returnLogin = (TextView) rootView.findViewById(R.id.returnLogin);
		continueGuestRegister = (RelativeLayout) rootView.findViewById(R.id.continueGuestRegister);
		accountBillingLinearExtra = (LinearLayout) rootView.findViewById(R.id.accountBillingLinearExtra);
		pwdPart = (LinearLayout) rootView.findViewById(R.id.pwdPart);
		totalcheckoutLinear = (LinearLayout) rootView.findViewById(R.id.totalcheckoutLinear);
		totalAccountBillingLinear = (LinearLayout) rootView.findViewById(R.id.totalAccountBillingLinear);
		accountBillingUserPart = (LinearLayout) rootView.findViewById(R.id.accountBillingUserPart);
		step2Text = (TextView) rootView.findViewById(R.id.step2Text);
		billingExistAddTextView = (TextView) rootView.findViewById(R.id.billingExistAddTextView);
		billingExistAddRadioButton = (RadioButton) rootView.findViewById(R.id.billingExistAddRadioButton);
		billingNewAddRadioButton = (RadioButton) rootView.findViewById(R.id.billingNewAddRadioButton);
		billingNewAddLinear = (LinearLayout) rootView.findViewById(R.id.billingNewAddLinear);
		accountBillContinue = (RelativeLayout) rootView.findViewById(R.id.accountBillContinue);
		accountBillAGREE = (CheckBox) rootView.findViewById(R.id.accountBillAGREE);
		deliveryBillingSameCheckbox = (CheckBox) rootView.findViewById(R.id.deliveryBillingSameCheckbox);
		deliveryOptionLinear = (LinearLayout) rootView.findViewById(R.id.deliveryOptionLinear);
		deliveryExistAddRadioButton = (RadioButton) rootView.findViewById(R.id.deliveryExistAddRadioButton);
		deliveryNewAddRadioButton = (RadioButton) rootView.findViewById(R.id.deliveryNewAddRadioButton);
		deliveryExistAddLinear = (LinearLayout) rootView.findViewById(R.id.deliveryExistAddLinear);
		deliveryExistAddText = (TextView) rootView.findViewById(R.id.deliveryExistAddText);
		continueloginRelative = (RelativeLayout) rootView.findViewById(R.id.continueloginRelative);
		billingFirstNameEditView = (EditText) rootView.findViewById(R.id.billingFirstNameEditView);
		billingLastNameEditView = (EditText) rootView.findViewById(R.id.billingLastNameEditView);
		billingCompanyEditView = (EditText) rootView.findViewById(R.id.billingCompanyEditView);
		billingCompanyIdEditView = (EditText) rootView.findViewById(R.id.billingCompanyIdEditView);
		billingAddress1EditView = (EditText) rootView.findViewById(R.id.billingAddress1EditView);
		billingAddress2EditView = (EditText) rootView.findViewById(R.id.billingAddress2EditView);
		billingCityEditView = (EditText) rootView.findViewById(R.id.billingCityEditView);
		billingPostCodeEditView = (EditText) rootView.findViewById(R.id.billingPostCodeEditView);
		billingCountryTextView = (EditText) rootView.findViewById(R.id.billingCountryTextView);
		billingRegionStateTextView = (EditText) rootView.findViewById(R.id.billingRegionStateTextView);
		deliveryFirstNameEditView = (EditText) rootView.findViewById(R.id.deliveryFirstNameEditView);
		deliveryLastNameEditView = (EditText) rootView.findViewById(R.id.deliveryLastNameEditView);
		deliveryCompanyEditView = (EditText) rootView.findViewById(R.id.deliveryCompanyEditView);
		deliveryCompanyIdEditView = (EditText) rootView.findViewById(R.id.deliveryCompanyIdEditView);
		deliveryAddress1EditView = (EditText) rootView.findViewById(R.id.deliveryAddress1EditView);
		deliveryAddress2EditView = (EditText) rootView.findViewById(R.id.deliveryAddress2EditView);
		deliveryCityEditView = (EditText) rootView.findViewById(R.id.deliveryCityEditView);
		deliveryPostCodeEditView = (EditText) rootView.findViewById(R.id.deliveryPostCodeEditView);
		deliveryCountryTextView = (EditText) rootView.findViewById(R.id.deliveryCountryTextView);
		deliveryRegionStateTextView = (EditText) rootView.findViewById(R.id.deliveryRegionStateTextView);
		deliveryContinue = (RelativeLayout) rootView.findViewById(R.id.deliveryContinue);
		totalDeliveryMethodLinear = (LinearLayout) rootView.findViewById(R.id.totalDeliveryMethodLinear);
		step4Continue = (RelativeLayout) rootView.findViewById(R.id.step4Continue);
		commentShippingOrder = (EditText) rootView.findViewById(R.id.commentShippingOrder);
		flatShippingRate = (TextView) rootView.findViewById(R.id.flatShippingRate);
		step5Linear = (LinearLayout) rootView.findViewById(R.id.step5Linear);
		step5Comment = (EditText) rootView.findViewById(R.id.step5Comment);
		step5CheckBox = (CheckBox) rootView.findViewById(R.id.step5CheckBox);
		step5Continue = (RelativeLayout) rootView.findViewById(R.id.step5Continue);
		step6Linear = (LinearLayout) rootView.findViewById(R.id.step6Linear);
		importLayout = (LinearLayout) rootView.findViewById(R.id.importLayout);
		totalAmount = (TextView) rootView.findViewById(R.id.totalAmount);
		shippingRate = (TextView) rootView.findViewById(R.id.shippingRate);
		subTotalAmount = (TextView) rootView.findViewById(R.id.subTotalAmount);
		
		/* For Registration Page */
		regFirstNameEdit = (EditText) rootView.findViewById(R.id.regFirstNameEdit);
		regLastNameEdit = (EditText) rootView.findViewById(R.id.regLastNameEdit);
		regEmailEdit = (EditText) rootView.findViewById(R.id.regEmailEdit);
		regTelephoneEdit = (EditText) rootView.findViewById(R.id.regTelephoneEdit);
		regFaxEdit = (EditText) rootView.findViewById(R.id.regFaxEdit);
		regPwdEdit = (EditText) rootView.findViewById(R.id.regPwdEdit);
		regPwdConfirmEdit = (EditText) rootView.findViewById(R.id.regPwdConfirmEdit);
		regCompanyEdit = (EditText) rootView.findViewById(R.id.regCompanyEdit);
		regCompanyIdEdit = (EditText) rootView.findViewById(R.id.regCompanyIdEdit);
		regaddress1Edit = (EditText) rootView.findViewById(R.id.regaddress1Edit);
		regaddress2Edit = (EditText) rootView.findViewById(R.id.regaddress2Edit);
		regCityEdit = (EditText) rootView.findViewById(R.id.regCityEdit);
		regPostCodeEdit = (EditText) rootView.findViewById(R.id.regPostCodeEdit);
		regNewsLetterCheckbox = (CheckBox) rootView.findViewById(R.id.regNewsLetterCheckbox);
		regRegionFrame = (FrameLayout) rootView.findViewById(R.id.regRegionFrame);
		regCountryFrame = (FrameLayout) rootView.findViewById(R.id.regCountryFrame);
		regRegionTextView = (EditText) rootView.findViewById(R.id.regRegionTextView);
		regCountryTextView = (EditText) rootView.findViewById(R.id.regCountryTextView);
		
		/* Final confirm order */
		finalConfirmOrder = (RelativeLayout) rootView.findViewById(R.id.finalConfirmOrder);
		
		// A non-empty USERID means a login or registration already succeeded and was stored. Step
		// one is hidden and billing opens in logged-in form with exist_payment 1, which matches
		// the existing-address radio choice.
		if (!TextUtils.isEmpty(sessionM.getData("USERID"))) {
			/* Now Logged in */
			guestRegister = "NONE";
			registerGuestExtraBlock.setVisibility(View.GONE);
			returnCustomerBlock.setVisibility(View.GONE);
			checkoutOptionLinearExtra.setVisibility(View.GONE);
			totalAccountBillingLinear.setVisibility(View.VISIBLE);
			accountBillingLinearExtra.setVisibility(View.GONE);
			accountBillingUserPart.setVisibility(View.VISIBLE);
			billingExistAddTextView.setText(sessionM.getData("ORIGINAL_ADDRESS"));
			exist_payment = 1; // Boolean ["Exist Payment Address or "Not"]
			step2Text.setText("Step 2: Billing Details");
			
		}

		/* Radio Button action check */
		/* Radio-Button-01 */
		LoginRadioButton.setOnClickListener(new OnClickListener() {
			// Selecting the returning-customer option shows the email and password block and hides
			// the register block. guest stays 0, so the order is later sent as a customer order.
			public void onClick(View v) {
				guest = 0; // Not Guest User
				returnCustomerBlock.setVisibility(View.VISIBLE);
				registerGuestExtraBlock.setVisibility(View.GONE);
			}
		});
		
		/* Radio-Button-02 */
		registerAccountRadioButton.setOnClickListener(new OnClickListener() {
			// Selecting register sets guestRegister to REGISTER. continueGuestRegister and
			// accountBillContinue check that value before showing and submitting the registration
			// form.
			public void onClick(View v) {
				guest = 0; // Not Guest User
				guestRegister = "REGISTER";
				registerGuestExtraBlock.setVisibility(View.VISIBLE);
				returnCustomerBlock.setVisibility(View.GONE);
			}
		});

		/* Return Customer top Login Action */
		returnLogin.setOnClickListener(new OnClickListener() {
			// Login tap. The email and password fields are looked up here rather than in
			// onCreateView, so emailEdit stays null until this first tap; TheTaskLogin writes its
			// error to emailEdit. Checks run in order: network, blank email, email pattern, then a
			// password of at least six characters. Only the first failing check is reported.
			public void onClick(View v) {
				emailEdit = (EditText) rootView.findViewById(R.id.editTextEmail);
				pwdEdit = (EditText) rootView.findViewById(R.id.editTextPwd);
				String userEmail = emailEdit.getText().toString();
				String userPwd = pwdEdit.getText().toString();
				/* Check Internet Connection */
				if (cd.isConnectingToInternet()) {
					/* Blank Validation */
					if (TextUtils.isEmpty(userEmail)) {
						// Blank email marks the field and also shows a toast. A pattern failure
						// below only marks the field.
						emailEdit.setError("Required valid email address.");
						emailEdit.requestFocus();
						Toast.makeText(context, "EmailId should not be blank..",
								111).show();
					} else if (!Pattern
							.matches(
									"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
									userEmail)) {
						emailEdit.setError("Required valid email address.");
						emailEdit.requestFocus();
					} else if (userPwd.length() >= 6) {
						/* Call LogIn Function */
						new LoginUser().execute(userEmail, userPwd);
					} else {
						// Reached only when the password has fewer than six characters. A
						// six-character password passes here, though the registration form below
						// needs seven.
						pwdEdit.setError("Required valid Password(Min Length is 6).");
						pwdEdit.requestFocus();
					}
				} else {
					/*
					 * If Internet not Connected then show ALert dailog box
					 * set true for show network Dialog Box
					 */
					alert.showAlertDialog(getActivity(), getResources()
									.getString(
											R.string.extra_internet_connection_error),
							getResources().getString(
									R.string.extra_please_connect), false,
									false);
				}
			}
		});

		/* Guest Register Next Button Action   */
		continueGuestRegister.setOnClickListener(new OnClickListener() {
			// With REGISTER chosen, moves from step one to the combined account-and-billing step.
			// The password section and registration fields are shown, and the logged-in billing
			// part is hidden.
			public void onClick(View v) {
				if (guestRegister.equalsIgnoreCase("REGISTER")) {
					pwdPart.setVisibility(View.VISIBLE);
					registerGuestExtraBlock.setVisibility(View.GONE);
					returnCustomerBlock.setVisibility(View.GONE);
					checkoutOptionLinearExtra.setVisibility(View.GONE);
					totalAccountBillingLinear.setVisibility(View.VISIBLE);
					accountBillingLinearExtra.setVisibility(View.VISIBLE);
					accountBillingUserPart.setVisibility(View.GONE);
					step2Text.setText("Step 2: Account and Billing Details");
				} else if (guestRegister.equalsIgnoreCase("GUEST")) {
					
				} else if (guestRegister.equalsIgnoreCase("NONE")) {
					
				}
			}
		});

		/* Billing Radio Button-01-Action */
		billingExistAddRadioButton.setOnClickListener(new OnClickListener() {
			// exist_payment follows the billing radio choice. A value of 1 sends the saved
			// address, so the new-address form is hidden.
			public void onClick(View v) {
				exist_payment = 1;
				billingNewAddLinear.setVisibility(View.GONE);
				billingExistAddTextView.setVisibility(View.VISIBLE);
			}
		});

		/* Billing Radio Button-02-Action */
		billingNewAddRadioButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A value of 0 tells the server to use the payment_* strings, which are filled
				// from the new-address form on continue.
				exist_payment = 0;
				billingNewAddLinear.setVisibility(View.VISIBLE);
				billingExistAddTextView.setVisibility(View.GONE);
			}
		});

		
		/* Check COntinue Button Action  */
		accountBillContinue.setOnClickListener(new OnClickListener() {
			// Account-billing continue for the register path. With the agreement box checked, it
			// records whether delivery matches billing and the newsletter choice. In REGISTER mode
			// it then validates the registration and billing fields and starts Registration only
			// when every check passed.
			public void onClick(View v) {
				if (accountBillAGREE.isChecked()) {
					/* Now Checked */
					if (deliveryBillingSameCheckbox.isChecked()) {
						/* Same as Billing Both Shipping and delivery */
						deliveryBillingSame = true;
						// Same-as-billing hides the delivery-address panel. The registration reply
						// handler later reads deliveryBillingSame to skip to the delivery-method
						// step.
						deliveryOptionLinear.setVisibility(View.GONE);
					} else {
						/* Different Delivery OPtion */
						deliveryBillingSame = false;
						// A different delivery address opens the delivery panel with the
						// new-address form selected and the saved-address text hidden.
						deliveryOptionLinear.setVisibility(View.VISIBLE);
						deliveryExistAddLinear.setVisibility(View.VISIBLE);
						deliveryNewAddRadioButton.setChecked(true);
						deliveryExistAddText.setVisibility(View.GONE);
					}
					
					/* News_Letter NewsLetter variable Gone 0  */
					if(regNewsLetterCheckbox.isChecked()){
						/* Now News-Letter-Accepted gone-1  */
						regNewsLetter = 1;
					} else {
						// Passed to Registration through String.valueOf, so the server receives
						// "0" or "1".
						regNewsLetter = 0;
					}
					
					if (guestRegister.equalsIgnoreCase("REGISTER")) {
						/* And Your Account */
						/* Account Registration */
						regFirstNameEditST = regFirstNameEdit.getText().toString().trim();
						// Every registration input is read and trimmed before any check. Each
						// check below therefore tests trimmed text, and a field holding only
						// spaces counts as blank.
						regLastNameEditST = regLastNameEdit.getText().toString().trim();
						regEmailEditST = regEmailEdit.getText().toString().trim();
						regTelephoneEditST = regTelephoneEdit.getText().toString().trim();
						regFaxEditST = regFaxEdit.getText().toString().trim();
						regPwdEditST = regPwdEdit.getText().toString().trim();
						regPwdConfirmEditST = regPwdConfirmEdit.getText().toString().trim();
						regCompanyEditST = regCompanyEdit.getText().toString().trim();
						regCompanyIdEditST = regCompanyIdEdit.getText().toString().trim();
						regaddress1EditST = regaddress1Edit.getText().toString().trim();
						regaddress2EditST = regaddress2Edit.getText().toString().trim();
						regCityEditST = regCityEdit.getText().toString().trim();
						regPostCodeEditST = regPostCodeEdit.getText().toString().trim();
						regCountryTextViewST = regCountryTextView.getText().toString().trim();
						regRegionTextViewST = regRegionTextView.getText().toString().trim();
						
						/* Validation: each error stops the registration */
						boolean regValid = true;
						// regValid gathers the outcome of the checks after the two names. Those
						// checks all run even after a failure, so several fields can show errors
						// at once and focus ends on the last failing one. A blank first or last
						// name stops at once instead, because the Registration call sits inside
						// both name branches.
						if (TextUtils.isEmpty(regFirstNameEditST)) {
							regFirstNameEdit.setError("Field should not be blank");
							regFirstNameEdit.requestFocus();
						} else {
							// The re-reads in the else branches below repeat the trimmed read
							// above, so each field keeps the same value.
							regFirstNameEditST = regFirstNameEdit.getText()
									.toString().trim();
							if (TextUtils.isEmpty(regLastNameEditST)) {
								regLastNameEdit.setError("Field should not be blank");
								regLastNameEdit.requestFocus();
							} else {
								regLastNameEditST = regLastNameEdit.getText()
										.toString().trim();
								if (TextUtils.isEmpty(regEmailEditST)) {
									regEmailEdit.setError("Field should not be blank");
									regEmailEdit.requestFocus();
									regValid = false;
								} else if (!Pattern
										.matches(
												"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
												regEmailEditST)) {
									regEmailEdit.setError("Required valid email address.");
									regEmailEdit.requestFocus();
									regValid = false;
								} else {
									regEmailEditST = regEmailEdit.getText()
											.toString().trim();
								}

								// Telephone must be non-blank and at least ten characters after
								// trimming. Digits are not checked, so "0123456789" and ten
								// letters both pass.
								if (TextUtils.isEmpty(regTelephoneEditST)) {
									regTelephoneEdit.setError("Field should not be blank");
									regTelephoneEdit.requestFocus();
									regValid = false;
								} else if (regTelephoneEditST.length() < 10) {
									regTelephoneEdit.setError("Field should have valid Input");
									regTelephoneEdit.requestFocus();
									regValid = false;
								} else {
									regTelephoneEditST = regTelephoneEdit.getText()
											.toString().trim();
								}
								
								// Fax must be longer than four characters, so an empty fax fails:
								// "1234" is rejected and "12345" is accepted.
								if (regFaxEditST.length() <= 4) {
									regFaxEdit.setError("Field should have valid Input");
									regFaxEdit.requestFocus();
									regValid = false;
								} else {
									regFaxEditST = regFaxEdit.getText().toString()
											.trim();
								}
								
								// The registration password needs more than six characters, that
								// is at least seven: "abcdef" fails and "abcdefg" passes. The
								// confirmation below has the same length rule and must then equal
								// the password exactly.
								if (regPwdEditST.length() <= 6) {
									regPwdEdit.setError("Field should have valid Input");
									regPwdEdit.requestFocus();
									regValid = false;
								} else {
									regPwdEditST = regPwdEdit.getText()
											.toString().trim();
								}
								
								/* Confirm Password */
								
								if (regPwdConfirmEditST.length() <= 6) {
									regPwdConfirmEdit.setError("Field should have valid Input");
									regPwdConfirmEdit.requestFocus();
									regValid = false;
								} else {
									regPwdEditST = regPwdEdit.getText()
											.toString().trim();
								}
								
								// The comparison is case-sensitive and uses trimmed text, so a
								// trailing space typed in either box does not cause a mismatch.
								if(!regPwdEditST.equals(regPwdConfirmEditST)){
									regPwdConfirmEdit.setError("Password mismatch");
									regPwdConfirmEdit.requestFocus();
									regValid = false;
								} else {
									regPwdEditST = regPwdEdit.getText()
											.toString().trim();
								}
								
								// Company and company id are optional and are sent as typed, even
								// when empty.
								regCompanyEditST = regCompanyEdit.getText()
										.toString().trim();
								regCompanyIdEditST = regCompanyIdEdit.getText()
										.toString().trim();
								/* Address */
								if (TextUtils.isEmpty(regaddress1EditST)) {
									regaddress1Edit.setError("Field should not be blank");
									regaddress1Edit.requestFocus();
									regValid = false;
								} else {
									regaddress1EditST = regaddress1Edit.getText()
											.toString().trim();
									
								}
								
								// The second address line is optional and has no check.
								regaddress2EditST = regaddress2Edit.getText()
										.toString().trim();
			
								if (TextUtils.isEmpty(regCityEditST)) {
									regCityEdit.setError("Field should not be blank");
									regCityEdit.requestFocus();
									regValid = false;
								} else {
									regCityEditST = regCityEdit.getText().toString()
											.trim();
								}
								
								if (TextUtils.isEmpty(regPostCodeEditST)) {
									regPostCodeEdit.setError("Field should not be blank");
									regPostCodeEdit.requestFocus();
									regValid = false;
								} else {
									regPostCodeEditST = regPostCodeEdit.getText()
											.toString().trim();
								}
								
								if (TextUtils.isEmpty(regCountryTextViewST)) {
									regCountryTextView.setError("Field should not be blank");
									regCountryTextView.requestFocus();
									regValid = false;
								} else {
									// A non-blank country entry is replaced by
									// Constants.idCountry, so the request carries the selected
									// country's id, not the displayed name.
									regCountryTextViewST = Constants.idCountry;
								}
								
								// The region is rejected when blank or still showing the "--
								// Please select --" placeholder that onResume writes. "-- None
								// --", written when the country has no zones, passes, and
								// regRegionTextViewST then takes Constants.idZone.
								if (TextUtils.isEmpty(regRegionTextViewST) || regRegionTextViewST.equalsIgnoreCase("") || regRegionTextViewST.equalsIgnoreCase("-- Please select --")) {
									regRegionTextView.setError("Field should not be blank");
									regRegionTextView.requestFocus();
									regValid = false;
								} else {
									regRegionTextViewST = Constants.idZone;
								}
								

								// Billing choice inside the register path. The saved-address
								// option sets both exist flags to 1 and opens the delivery panel,
								// showing the session's saved address text and hiding the
								// new-address form.
								if (billingExistAddRadioButton.isChecked()) {
									/* Exist Add True */
									exist_payment = 1;
									exist_shipping = 1;
									deliveryExistAddText.setText(sessionM.getData("ORIGINAL_ADDRESS"));
									deliveryOptionLinear.setVisibility(View.VISIBLE);
									deliveryExistAddLinear.setVisibility(View.GONE);
									deliveryExistAddText.setVisibility(View.VISIBLE);
									deliveryExistAddRadioButton.setChecked(true);
									totalAccountBillingLinear.setVisibility(View.GONE);
									totalDeliveryMethodLinear.setVisibility(View.GONE);
									step5Linear.setVisibility(View.GONE);
									step6Linear.setVisibility(View.GONE);
								} else if (billingNewAddRadioButton.isChecked()) {
									/* New Exist Add True */
									exist_payment = 0;
									// New billing address: both exist flags go to 0, then the
									// billing form goes through a nested chain of blank checks.
									// Each passing field is copied into its payment_* field before
									// the next check runs. A failure sets regValid false, so
									// Registration is not started.
									exist_shipping = 0;
									billFirstName = billingFirstNameEditView.getText().toString().trim();
									billLastName = billingLastNameEditView.getText().toString().trim();;
									billCompany = billingCompanyEditView.getText().toString().trim();;
									billCompanyId = billingCompanyIdEditView.getText().toString().trim();;
									billAddress1 = billingAddress1EditView.getText().toString().trim();;
									billAddress2 = billingAddress2EditView.getText().toString().trim();;
									billCity = billingCityEditView.getText().toString().trim();;
									billPostCode = billingPostCodeEditView.getText().toString().trim();;
									billCountry = billingCountryTextView.getText().toString().trim();;
									billRegionState = billingRegionStateTextView.getText().toString().trim();;
									if (TextUtils.isEmpty(billFirstName)) {
										billingFirstNameEditView.setError("Field should not be blank");
										billingFirstNameEditView.requestFocus();
										regValid = false;
									} else {
										billFirstName = billingFirstNameEditView.getText().toString().trim();;
										payment_firstname = billFirstName;
										if (TextUtils.isEmpty(billLastName)) {
											billingLastNameEditView.setError("Field should not be blank");
											billingLastNameEditView.requestFocus();
											regValid = false;
										} else {
												billLastName = billingLastNameEditView.getText().toString().trim();;
												payment_lastname = billLastName;
												
												billCompany = billingCompanyEditView.getText().toString().trim();;
												billCompanyId = billingCompanyIdEditView.getText().toString().trim();;
												payment_company = billCompany;
												/* Address */
												if (TextUtils.isEmpty(billAddress1)) {
													billingAddress1EditView.setError("Field should not be blank");
													billingAddress1EditView.requestFocus();
													regValid = false;
												} else {
													billAddress1 = billingAddress1EditView.getText().toString().trim();;
													billAddress2 = billingAddress2EditView.getText().toString().trim();
													payment_address_1 = billAddress1;
													payment_address_2 = billAddress2;
													if (TextUtils.isEmpty(billCity)) {
														billingCityEditView.setError("Field should not be blank");
														billingCityEditView.requestFocus();
														regValid = false;
													} else {
														billCity = billingCityEditView.getText().toString().trim();
														payment_city = billCity;
														if (TextUtils.isEmpty(billPostCode)) {
															billingPostCodeEditView.setError("Field should not be blank");
															billingPostCodeEditView.requestFocus();
															regValid = false;
														} else {
															billPostCode = billingPostCodeEditView.getText().toString().trim();;
															payment_postcode = billPostCode;
															if (TextUtils.isEmpty(billCountry)) {
																billingCountryTextView.setError("Field should not be blank");
																billingCountryTextView.requestFocus();
																regValid = false;
															} else {
																billCountry = billingCountryTextView.getText().toString().trim();;
																// The country and zone sent with the billing address
																// come from the current Constants selection, not
																// from the text boxes; the box text is only checked
																// for blank.
																payment_country = Constants.nameCountry;
																payment_country_id = Constants.idCountry;
																
																// Uses the same placeholder rule as the registration
																// region: blank or "-- Please select --" fails, and
																// "-- None --" passes.
																if (TextUtils.isEmpty(billRegionState) || billRegionState.equalsIgnoreCase("") || billRegionState.equalsIgnoreCase("-- Please select --")) {
																	billingRegionStateTextView.setError("Field should have valid Input");
																	billingRegionStateTextView.requestFocus();
																	regValid = false;
																 } else {
																	billRegionState = billingRegionStateTextView.getText().toString().trim();;
																	
																	payment_zone = Constants.nameZone;
																	payment_zone_id = Constants.idZone;
																
																	// All billing fields passed. This opens the delivery
																	// panel with the new-address form selected and
																	// prefills that form from billing, so the shopper
																	// can keep or edit it.
																	deliveryOptionLinear.setVisibility(View.VISIBLE);
																	deliveryExistAddText.setVisibility(View.GONE);
																	deliveryExistAddLinear.setVisibility(View.VISIBLE);
																	deliveryNewAddRadioButton.setChecked(true);
																	totalAccountBillingLinear.setVisibility(View.GONE);
																	totalDeliveryMethodLinear.setVisibility(View.GONE);
																	step5Linear.setVisibility(View.GONE);
																	step6Linear.setVisibility(View.GONE);
																	
																	deliveryFirstNameEditView.setText(billFirstName);
																	deliveryLastNameEditView.setText(billLastName);
																	deliveryCompanyEditView.setText(billCompany);
																	deliveryCompanyIdEditView.setText(billCompanyId);
																	deliveryAddress1EditView.setText(billAddress1);
																	deliveryAddress2EditView.setText(billAddress2);
																	deliveryCityEditView.setText(billCity);
																	deliveryPostCodeEditView.setText(billPostCode);
																	deliveryCountryTextView.setText(billCountry);
																	deliveryRegionStateTextView.setText(billRegionState);
																 }
															   }
															}
														 }
													  }
												   }
												}
										   }
									}

								/*
								 * Request Name == REGISTER "registration Email-TASK-02"
								 */						
								if (regValid)
									new Registration()
										.execute(regFirstNameEditST,
												regLastNameEditST,
												regEmailEditST,
												regTelephoneEditST,
												regFaxEditST,
												regPwdEditST,
												regPwdConfirmEditST,
												regCompanyEditST,
												regCompanyIdEditST,
												regaddress1EditST,
												regaddress2EditST,
												regCityEditST,
												regPostCodeEditST,
												regCountryTextViewST,
												regRegionTextViewST,
												String.valueOf(regNewsLetter));
							}
						}
					} else {
						Toast.makeText(context, "Need to Agree the Privacy Policy ",
								Toast.LENGTH_LONG).show();
					}
				}
		 });
		
		
		/* Return Customer Radio Login Button Action */
		continueloginRelative.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Billing continue for a logged-in shopper. It mirrors the billing part of
				// accountBillContinue but has no regValid and no registration: a failed check only
				// marks the field and keeps the billing step open, while success opens the
				// delivery panel.
				if (billingExistAddRadioButton.isChecked()) {
					/* Exist Add True */
					exist_payment = 1;
					exist_shipping = 1;
					deliveryExistAddText.setText(sessionM.getData("ORIGINAL_ADDRESS"));
					deliveryOptionLinear.setVisibility(View.VISIBLE);
					deliveryExistAddLinear.setVisibility(View.GONE);
					deliveryExistAddText.setVisibility(View.VISIBLE);
					deliveryExistAddRadioButton.setChecked(true);
					totalAccountBillingLinear.setVisibility(View.GONE);
					totalDeliveryMethodLinear.setVisibility(View.GONE);
					step5Linear.setVisibility(View.GONE);
					step6Linear.setVisibility(View.GONE);
				} else if (billingNewAddRadioButton.isChecked()) {
					/* New Exist Add True */
					exist_payment = 0;
					exist_shipping = 0;
					billFirstName = billingFirstNameEditView.getText().toString().trim();
					billLastName = billingLastNameEditView.getText().toString().trim();;
					billCompany = billingCompanyEditView.getText().toString().trim();;
					billCompanyId = billingCompanyIdEditView.getText().toString().trim();;
					billAddress1 = billingAddress1EditView.getText().toString().trim();;
					billAddress2 = billingAddress2EditView.getText().toString().trim();;
					billCity = billingCityEditView.getText().toString().trim();;
					billPostCode = billingPostCodeEditView.getText().toString().trim();;
					billCountry = billingCountryTextView.getText().toString().trim();;
					billRegionState = billingRegionStateTextView.getText().toString().trim();;
					if (TextUtils.isEmpty(billFirstName)) {
						billingFirstNameEditView.setError("Field should not be blank");
						billingFirstNameEditView.requestFocus();
					} else {
						billFirstName = billingFirstNameEditView.getText().toString().trim();;
						payment_firstname = billFirstName;
						if (TextUtils.isEmpty(billLastName)) {
							billingLastNameEditView.setError("Field should not be blank");
							billingLastNameEditView.requestFocus();
						} else {
								billLastName = billingLastNameEditView.getText().toString().trim();;
								payment_lastname = billLastName;
								
								billCompany = billingCompanyEditView.getText().toString().trim();;
								billCompanyId = billingCompanyIdEditView.getText().toString().trim();;
								payment_company = billCompany;
								/* Address */
								if (TextUtils.isEmpty(billAddress1)) {
									billingAddress1EditView.setError("Field should not be blank");
									billingAddress1EditView.requestFocus();
								} else {
									billAddress1 = billingAddress1EditView.getText().toString().trim();;
									billAddress2 = billingAddress2EditView.getText().toString().trim();
									payment_address_1 = billAddress1;
									payment_address_2 = billAddress2;
									if (TextUtils.isEmpty(billCity)) {
										billingCityEditView.setError("Field should not be blank");
										billingCityEditView.requestFocus();
									} else {
										billCity = billingCityEditView.getText().toString().trim();
										payment_city = billCity;
										if (TextUtils.isEmpty(billPostCode)) {
											billingPostCodeEditView.setError("Field should not be blank");
											billingPostCodeEditView.requestFocus();
										} else {
											billPostCode = billingPostCodeEditView.getText().toString().trim();;
											payment_postcode = billPostCode;
											if (TextUtils.isEmpty(billCountry)) {
												billingCountryTextView.setError("Field should not be blank");
												billingCountryTextView.requestFocus();
											} else {
												billCountry = billingCountryTextView.getText().toString().trim();;
												// payment_country and payment_country_id come from
												// the current Constants selection, as in the
												// register path.
												payment_country = Constants.nameCountry;
												payment_country_id = Constants.idCountry;
												
												if (TextUtils.isEmpty(billRegionState) || billRegionState.equalsIgnoreCase("") || billRegionState.equalsIgnoreCase("-- Please select --")) {
													billingRegionStateTextView.setError("Field should have valid Input");
													billingRegionStateTextView.requestFocus();
												 } else {
													billRegionState = billingRegionStateTextView.getText().toString().trim();;
													
													payment_zone = Constants.nameZone;
													payment_zone_id = Constants.idZone;
												
													// The delivery prefill mirrors the register path, so
													// the new-address form starts with the billing
													// values.
													deliveryOptionLinear.setVisibility(View.VISIBLE);
													deliveryExistAddText.setVisibility(View.GONE);
													deliveryExistAddLinear.setVisibility(View.VISIBLE);
													deliveryNewAddRadioButton.setChecked(true);
													totalAccountBillingLinear.setVisibility(View.GONE);
													totalDeliveryMethodLinear.setVisibility(View.GONE);
													step5Linear.setVisibility(View.GONE);
													step6Linear.setVisibility(View.GONE);
													
													deliveryFirstNameEditView.setText(billFirstName);
													deliveryLastNameEditView.setText(billLastName);
													deliveryCompanyEditView.setText(billCompany);
													deliveryCompanyIdEditView.setText(billCompanyId);
													deliveryAddress1EditView.setText(billAddress1);
													deliveryAddress2EditView.setText(billAddress2);
													deliveryCityEditView.setText(billCity);
													deliveryPostCodeEditView.setText(billPostCode);
													deliveryCountryTextView.setText(billCountry);
													deliveryRegionStateTextView.setText(billRegionState);
												 }
											}
										}
									}
								}
							}
						}
					}
				}
		});
		
		
		billingCountryTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		
		billingRegionStateTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		
		deliveryExistAddRadioButton.setOnClickListener(new OnClickListener() {
			// Saved-address choice for delivery shows the session address text and hides the form.
			// The exist_shipping flag itself is set only when continuing.
			public void onClick(View arg0) {
				deliveryExistAddLinear.setVisibility(View.GONE);
				deliveryExistAddText.setVisibility(View.VISIBLE);
			}
		});
		deliveryNewAddRadioButton.setOnClickListener(new OnClickListener() {
			// New-address choice for delivery shows the form and hides the saved-address text.
			public void onClick(View arg0) {
				deliveryExistAddLinear.setVisibility(View.VISIBLE);
				deliveryExistAddText.setVisibility(View.GONE);
			}
		});
		
		deliveryContinue.setOnClickListener(new OnClickListener() {
			// Delivery continue. With the saved address chosen, exist_shipping is 1 and tempAdd
			// takes originalAdd. Otherwise the delivery form goes through the same nested blank
			// checks as billing and fills shipping_* as it goes. The delivery-method panel opens
			// only once the final region check passes.
			public void onClick(View arg0) {
				if(deliveryExistAddRadioButton.isChecked()){
					/* Exist Add True */
					tempAdd = originalAdd;
					exist_shipping = 1;
					deliveryOptionLinear.setVisibility(View.GONE);
					totalAccountBillingLinear.setVisibility(View.GONE);
					totalDeliveryMethodLinear.setVisibility(View.VISIBLE);
					step5Linear.setVisibility(View.GONE);
					step6Linear.setVisibility(View.GONE);
				} else {
					/* New Exist Add True */
					exist_shipping = 0;
					// Every delivery field is read and trimmed before any check, so entries of
					// only spaces count as blank.
					deliveryFirstName = deliveryFirstNameEditView.getText().toString().trim();
					deliveryLastName = deliveryLastNameEditView.getText().toString().trim();;
					deliveryCompany = deliveryCompanyEditView.getText().toString().trim();;
					deliveryCompanyId = deliveryCompanyIdEditView.getText().toString().trim();;
					deliveryAddress1 = deliveryAddress1EditView.getText().toString().trim();;
					deliveryAddress2 = deliveryAddress2EditView.getText().toString().trim();;
					deliveryCity = deliveryCityEditView.getText().toString().trim();;
					deliveryPostCode = deliveryPostCodeEditView.getText().toString().trim();;
					deliveryCountry = deliveryCountryTextView.getText().toString().trim();;
					deliveryRegionState = deliveryRegionStateTextView.getText().toString().trim();;
					if (TextUtils.isEmpty(deliveryFirstName)) {
						deliveryFirstNameEditView.setError("Field should not be blank");
						deliveryFirstNameEditView.requestFocus();
					} else {
						deliveryFirstName = deliveryFirstNameEditView.getText().toString().trim();;
						shipping_firstname = deliveryFirstName;
						if (TextUtils.isEmpty(deliveryLastName)) {
							deliveryLastNameEditView.setError("Field should not be blank");
							deliveryLastNameEditView.requestFocus();
						} else {
								deliveryLastName = deliveryLastNameEditView.getText().toString().trim();;
								
								deliveryCompany = deliveryCompanyEditView.getText().toString().trim();;
								deliveryCompanyId = deliveryCompanyIdEditView.getText().toString().trim();;
								shipping_lastname = deliveryLastName;
								shipping_company = deliveryCompany;
								/* Address */
								if (TextUtils.isEmpty(deliveryAddress1)) {
									deliveryAddress1EditView.setError("Field should not be blank");
									deliveryAddress1EditView.requestFocus();
								} else {
									deliveryAddress1 = deliveryAddress1EditView.getText().toString().trim();;
									deliveryAddress2 = deliveryAddress2EditView.getText().toString().trim();
									shipping_address_1 = deliveryAddress1;
									shipping_address_2 = deliveryAddress2;
									if (TextUtils.isEmpty(deliveryCity)) {
										deliveryCityEditView.setError("Field should not be blank");
										deliveryCityEditView.requestFocus();
									} else {
										deliveryCity = deliveryCityEditView.getText().toString().trim();
										shipping_city = deliveryCity;
										if (TextUtils.isEmpty(deliveryPostCode)) {
											deliveryPostCodeEditView.setError("Field should not be blank");
											deliveryPostCodeEditView.requestFocus();
										} else {
											deliveryPostCode = deliveryPostCodeEditView.getText().toString().trim();
											shipping_postcode = deliveryPostCode;
											if (TextUtils.isEmpty(deliveryCountry)) {
												deliveryCountryTextView.setError("Field should not be blank");
												deliveryCountryTextView.requestFocus();
											} else {
												deliveryCountry = deliveryCountryTextView.getText().toString().trim();
												// As with billing, the shipping country and zone
												// sent to the server come from the current Constants
												// selection.
												shipping_country = Constants.nameCountry;
												shipping_country_id = Constants.idCountry;
												if (TextUtils.isEmpty(deliveryRegionState) || deliveryRegionState.equalsIgnoreCase("") || deliveryRegionState.equalsIgnoreCase("-- Please select --")) {
													deliveryRegionStateTextView.setError("Field should not be blank");
													deliveryRegionStateTextView.requestFocus();
												 } else {
													 deliveryRegionState = deliveryRegionStateTextView.getText().toString().trim();
													 shipping_zone = Constants.nameZone;
													 shipping_zone_id = Constants.idZone; 
													tempAdd = deliveryFirstName +" "+deliveryLastName+", "+deliveryAddress1+", "+deliveryCity+", "+deliveryRegionState+", "+deliveryCountry;
													 deliveryOptionLinear.setVisibility(View.GONE);
													 totalAccountBillingLinear.setVisibility(View.GONE);
													 totalAccountBillingLinear.setVisibility(View.GONE);
													 totalDeliveryMethodLinear.setVisibility(View.VISIBLE);
													 step5Linear.setVisibility(View.GONE);
														step6Linear.setVisibility(View.GONE);
												 }
											}
										}
									}
								}
							}
						}
					}
				}
			 }
		);
		
			
		step4Continue.setOnClickListener(new OnClickListener() {
			// Delivery-method continue. The method is fixed to flat.flat, and the comment typed
			// here is stored in commentShippingOrderText and copied into step5Comment, so the
			// payment step opens with it already filled in.
			public void onClick(View arg0) {
				shipping_method = "flat.flat";
				step5Comment.setText(commentShippingOrderText = commentShippingOrder.getText().toString().trim());
				deliveryOptionLinear.setVisibility(View.GONE);
				totalAccountBillingLinear.setVisibility(View.GONE);
				totalAccountBillingLinear.setVisibility(View.GONE);
				totalDeliveryMethodLinear.setVisibility(View.GONE);
				step5Linear.setVisibility(View.VISIBLE);
				step6Linear.setVisibility(View.GONE);
			}
		 });
		
		step5Continue.setOnClickListener(new OnClickListener() {
			// Payment continue requires the terms box. When it is checked, the step-five comment
			// becomes the order comment, payment is fixed to cash on delivery, the confirm panel
			// opens, and CartDataLoad fills in the item rows and totals.
			public void onClick(View arg0) {
				if (step5CheckBox.isChecked()) {
					comment = step5CommentText = step5Comment.getText().toString().trim();
					deliveryOptionLinear.setVisibility(View.GONE);
					totalAccountBillingLinear.setVisibility(View.GONE);
					totalAccountBillingLinear.setVisibility(View.GONE);
					totalDeliveryMethodLinear.setVisibility(View.GONE);
					step5Linear.setVisibility(View.GONE);
					step6Linear.setVisibility(View.VISIBLE);
					// The payment method name and code are constant strings; payment_code cod
					// pairs with the cash-on-delivery label.
					payment_method = "Cash On Delivery";
					payment_code = "cod";
					new CartDataLoad().execute();
				} else {
					Toast.makeText(context, "Need to Agree the Privacy Policy ",
							111)
							.show();
				}
			}
		});
		
		regCountryFrame.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				/* On Registration Page-1 Country Logic */
			}
		});
		
		regRegionFrame.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				/* On Registration Page-1 Region Logic */
				
			}
		});
		
		
		
		/* final Confirm order */
		finalConfirmOrder.setOnClickListener(new OnClickListener() {
			// Final confirm. With a connection, CartValueSend sends the order built from the
			// fields collected in earlier steps; without one, a connection alert is shown and
			// nothing is sent.
			public void onClick(View v) {
				/* Check Internet Connection */
				if (cd.isConnectingToInternet()) {
					/* Send the order */
					new CartValueSend().execute();
				} else {
					/*
					 * If Internet not Connected then show ALert dailog box
					 * set true for show network Dialog Box
					 */
					alert.showAlertDialog(
							getActivity(),
							getResources().getString(
									R.string.extra_internet_connection_error),
									getResources().getString(R.string.extra_please_connect),
									false, false);
				}
			}
		});
		
		
		return rootView;
	}
	
	/**
	 * Refreshes the country and region labels from the selection in Constants each time the
	 * fragment resumes, so a choice made on another screen shows up here. With no country chosen,
	 * both country boxes show the placeholder; otherwise the chosen country's zone list decides
	 * the region label.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(TextUtils.isEmpty(Constants.nameCountry)){
			billingCountryTextView.setText("-- Please select --");
			regCountryTextView.setText("-- Please select --");
		} else { 
			// The registration and billing boxes always show the same country, since both are set
			// from Constants.nameCountry.
			billingCountryTextView.setText(Constants.nameCountry);
			regCountryTextView.setText(Constants.nameCountry);
			/* POP-UP 2nd */ 
			JSONArray jArrzone = null;
				try {
					// The zone list is stored as a JSON array string under "zone" in the country
					// entry at Constants.posCountry. It is parsed here only to learn whether it
					// has any entries.
					jArrzone = new JSONArray(Constants.countryList.get(Constants.posCountry).get("zone"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			// For a country with zones, the chosen zone name is shown. When none was chosen, the
			// placeholder is shown and stored in Constants.nameZone, and the region checks reject
			// that placeholder, which forces a choice.
			if(jArrzone.length() > 0){
				if(TextUtils.isEmpty(Constants.nameZone)){
					billingRegionStateTextView.setText("-- Please select --");
					regRegionTextView.setText("-- Please select --");
					Constants.nameZone = "-- Please select --";
				} else { 
					regRegionTextView.setText(Constants.nameZone);
					billingRegionStateTextView.setText(Constants.nameZone);
				}
			} else {
				// For a country without zones, nameZone is cleared and both region boxes show "--
				// None --", which the region checks accept.
				Constants.nameZone = "";
				regRegionTextView.setText("-- None --");
				billingRegionStateTextView.setText("-- None --");
			}
		}
	}

	/* TASK - 01 , To post the login request to server */
	class LoginUser extends AsyncTask<String, Void, Void> {
		/**
		 * First login task. It receives the email and password from the returning-customer form,
		 * fills the shared paramsLogin list and starts TheTaskLogin with the login URL. It makes
		 * no request itself and returns nothing.
		 */
		String email;
		String pwd;
		String urllocal;
		ProgressDialog pd;

		@Override
		protected Void doInBackground(String... arg) {
			email = arg[0];
			pwd = arg[1];
			// for login
			urllocal = Constants.mainUrl+"index.php?route=account/login/webservLogin";
			Log.e("email == ", email);
			paramsLogin = new ArrayList<NameValuePair>();
			try {
				paramsLogin.add(new BasicNameValuePair("email", email));
				paramsLogin.add(new BasicNameValuePair("password", pwd));
				// TheTaskLogin reads paramsLogin when it runs, so the list has to be complete
				// before this call, as it is here.
				new TheTaskLogin().execute(urllocal);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
				return null;
		}
		
	}
	
	/**
	 * Posts paramsLogin to the URL passed as the first argument and returns the whole reply body
	 * as one string. On the UI thread it turns a successful reply into a stored session and the
	 * billing step.
	 */
	class TheTaskLogin extends AsyncTask<String, String, String> {
		String json;
		InputStream is;
		String responseLogin;

		/**
		 * If the request throws, is stays null, reading it then fails, and the method returns
		 * "error", which the JSON parse in onPostExecute rejects.
		 */
		@Override
		protected String doInBackground(String... arg) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(arg[0]);
				httpPost.setEntity(new UrlEncodedFormEntity(paramsLogin));
				final HttpResponse httpResponse = httpClient.execute(httpPost);
				final HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;

				// Reply lines are joined without separators, so any line breaks in the body are
				// dropped before parsing.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();
				json = sb.toString(); // convert byte stream into string
				Log.i("Result Login:",json.toString());
			} catch (Exception e) {
				return "error";
			}
			return json;
		}

		/**
		 * Expects an object with an integer result. A result of 1 must carry customer with
		 * customer_id, firstname, lastname, email and an address object; any other result counts
		 * as a bad login. A missing key or a non-JSON reply such as "error" raises JSONException
		 * and shows the no-response toast.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			responseLogin = result;
			 JSONObject jobj; 
			if (responseLogin != null && !responseLogin.equalsIgnoreCase("")) {
				try {
					jobj = new JSONObject(responseLogin);
					if(jobj.getInt("result") == 1){
						JSONObject jobjCustomer = jobj.getJSONObject("customer");
						String userid = jobjCustomer.getString("customer_id");
						String first_name = jobjCustomer.getString("firstname");
						String last_name = jobjCustomer.getString("lastname");
						String email = jobjCustomer.getString("email");
						JSONObject jAddress = jobjCustomer.getJSONObject("address");
						firstnameAdd = jAddress.getString("firstname");
						lastnameAdd = jAddress.getString("lastname");
						address_1Add = jAddress.getString("address_1");
						address_2Add = jAddress.getString("address_2");
						postcodeAdd = jAddress.getString("postcode");
						cityAdd = jAddress.getString("city");
						zoneAdd = jAddress.getString("zone");
						countryAdd = jAddress.getString("country");
						// Address summary in the shared "first last, address_1, city, zone,
						// country" form, for example "A B, 1 Road, Town, Zone, Land". address_2
						// and postcode are read into fields but left out of the summary.
						originalAdd = firstnameAdd + " " +lastnameAdd+", "+address_1Add+", "+cityAdd+", "+zoneAdd+", "+countryAdd;
						Log.e("userid == ", userid);
						Log.e("name == ", first_name);
						// Stored trimmed under ORIGINAL_ADDRESS and USERID. onCreateView and
						// CartValueSend read USERID to treat the shopper as logged in.
						sessionM.putData("ORIGINAL_ADDRESS", originalAdd.toString().trim());
						sessionM.putData("USERID", userid.toString().trim());
						Toast.makeText(getActivity().getApplicationContext(),getResources().getString(R.string.extra_login),111).show();
						/* Login Successful step1 */
						/* Now Load Step2 for billing information */
						guestRegister = "NONE";
						// Leaves the panels in the same state as the logged-in branch of
						// onCreateView, with billing offering the saved address.
						registerGuestExtraBlock.setVisibility(View.GONE);
						returnCustomerBlock.setVisibility(View.GONE);
						checkoutOptionLinearExtra.setVisibility(View.GONE);
						totalAccountBillingLinear.setVisibility(View.VISIBLE);
						accountBillingLinearExtra.setVisibility(View.GONE);
						accountBillingUserPart.setVisibility(View.VISIBLE);
						billingExistAddTextView.setText(sessionM.getData("ORIGINAL_ADDRESS"));
						step2Text.setText("Step 2: Billing Details");
					} else {
						// emailEdit was assigned by the login tap that started this chain.
						emailEdit.setError("Invalid Email or Password!");
						emailEdit.requestFocus();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "No respose from server", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), "No respose from server", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Posts paramsLogin like TheTaskLogin and handles a reply of the same shape. It differs only
	 * in that a JSONException is printed without showing a toast.
	 */
	class TheTaskCheckout extends AsyncTask<String, String, String> {
		String json;
		InputStream is;
		String responseLogin;

		@Override
		protected String doInBackground(String... arg) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(arg[0]);
				httpPost.setEntity(new UrlEncodedFormEntity(paramsLogin));
				final HttpResponse httpResponse = httpClient.execute(httpPost);
				final HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();
				json = sb.toString(); // convert byte stream into string
				Log.i("Result Login:",json.toString());
			} catch (Exception e) {
				return "error";
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			responseLogin = result;
			 JSONObject jobj; 
			if (responseLogin != null && !responseLogin.equalsIgnoreCase("")) {
				try {
					jobj = new JSONObject(responseLogin);
					if(jobj.getInt("result") == 1){
						JSONObject jobjCustomer = jobj.getJSONObject("customer");
						String userid = jobjCustomer.getString("customer_id");
						String first_name = jobjCustomer.getString("firstname");
						String last_name = jobjCustomer.getString("lastname");
						String email = jobjCustomer.getString("email");
						JSONObject jAddress = jobjCustomer.getJSONObject("address");
						firstnameAdd = jAddress.getString("firstname");
						lastnameAdd = jAddress.getString("lastname");
						address_1Add = jAddress.getString("address_1");
						address_2Add = jAddress.getString("address_2");
						postcodeAdd = jAddress.getString("postcode");
						cityAdd = jAddress.getString("city");
						zoneAdd = jAddress.getString("zone");
						countryAdd = jAddress.getString("country");
						originalAdd = firstnameAdd + " " +lastnameAdd+", "+address_1Add+", "+cityAdd+", "+zoneAdd+", "+countryAdd;
						Log.e("userid == ", userid);
						Log.e("name == ", first_name);
						sessionM.putData("ORIGINAL_ADDRESS", originalAdd.toString().trim());
						sessionM.putData("USERID", userid.toString().trim());
						Toast.makeText(getActivity().getApplicationContext(),getResources().getString(R.string.extra_login),111).show();
						/* Login Successful step1 */
						/* Now Load Step2 for billing information */
						guestRegister = "NONE";
						registerGuestExtraBlock.setVisibility(View.GONE);
						returnCustomerBlock.setVisibility(View.GONE);
						checkoutOptionLinearExtra.setVisibility(View.GONE);
						totalAccountBillingLinear.setVisibility(View.VISIBLE);
						accountBillingLinearExtra.setVisibility(View.GONE);
						accountBillingUserPart.setVisibility(View.VISIBLE);
						billingExistAddTextView.setText(sessionM.getData("ORIGINAL_ADDRESS"));
						step2Text.setText("Step 2: Billing Details");
					} else {
						emailEdit.setError("Invalid Email or Password!");
						emailEdit.requestFocus();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), "No respose from server", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/* Task 02 */
	class Registration extends AsyncTask<String, Void, Void> {
		/**
		 * Progress dialog plus the sixteen registration values, copied from the arguments in the
		 * order listed below.
		 */
		ProgressDialog pd;
		String firstname;
		String lastname;
		String email;
		String telephone;
		String fax;
		String password;
		String confirm;
		String company;
		String company_id;
		String address_1;
		String address_2;
		String city;
		String postcode;
		String country_id;
		String zone_id;
		String newsletter;
		String agree;
		String responseRegistration;
		String url;

		// 1.firstname,2.lastname,3.email,4.telephone,5.fax,6.password,7.confirm,8.company,
		// 9.company_id,10.address_1,11.address_2,12.city,13.postcode,14.country_id,15.zone_id,16.newsletter


		@Override
		protected Void doInBackground(String... arg) {
			// Arguments are positional and must arrive in exactly this order, as passed from
			// accountBillContinue. The last one is the newsletter flag, "0" or "1".
			firstname = arg[0];
			lastname = arg[1];
			email = arg[2];
			telephone = arg[3];
			fax = arg[4];
			password = arg[5];
			confirm = arg[6];
			company = arg[7];
			company_id = arg[8];
			address_1 = arg[9];
			address_2 = arg[10];
			city = arg[11];
			postcode = arg[12];
			country_id = arg[13];
			zone_id = arg[14];
			newsletter = arg[15];
					
					Log.e("firstname == ", firstname);
					Log.e("lastname == ", lastname);
					Log.e("email == ", email);
					Log.e("telephone == ", telephone);
					Log.e("fax == ", fax);
					Log.e("company == ", company);
					Log.e("company_id == ", company_id);
					Log.e("address_1 == ", address_1);
					Log.e("address_2 == ", address_2);
					Log.e("city == ", city);
					Log.e("postcode == ", postcode);
					Log.e("country_id == ", country_id);
					Log.e("zone_id == ", zone_id);
					Log.e("newsletter == ", newsletter);
			

			// A new list replaces paramsRegistration, which TheTaskRegistration posts. agree is
			// always sent as "1", since the agreement box had to be checked before this task could
			// start.
			paramsRegistration = new ArrayList<NameValuePair>();
			try {
				paramsRegistration.add(new BasicNameValuePair("firstname", firstname));
				paramsRegistration.add(new BasicNameValuePair("lastname", lastname));
				paramsRegistration.add(new BasicNameValuePair("email", email));
				paramsRegistration.add(new BasicNameValuePair("telephone", telephone));
				paramsRegistration.add(new BasicNameValuePair("fax", fax));
				paramsRegistration.add(new BasicNameValuePair("password", password));
				paramsRegistration.add(new BasicNameValuePair("confirm", confirm));
				paramsRegistration.add(new BasicNameValuePair("company", company));
				paramsRegistration.add(new BasicNameValuePair("company_id", company_id));
				paramsRegistration.add(new BasicNameValuePair("address_1", address_1));
				paramsRegistration.add(new BasicNameValuePair("address_2", address_2));
				paramsRegistration.add(new BasicNameValuePair("city", city));
				paramsRegistration.add(new BasicNameValuePair("postcode", postcode));
				paramsRegistration.add(new BasicNameValuePair("country_id", country_id));
				paramsRegistration.add(new BasicNameValuePair("zone_id", zone_id));
				paramsRegistration.add(new BasicNameValuePair("newsletter", newsletter));
				paramsRegistration.add(new BasicNameValuePair("agree","1"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			/*
			 * for registration send data as per require fields firstname,lastname,email,telephone,
			 * fax,password,confirm,company,company_id,address_1,address_2,city,postcode,country_id,
			 * zone_id,newsletter
			 */
			new RegistrationNew().execute();
			// Returns as soon as RegistrationNew is started, so onPostExecute closes the progress
			// dialog before the server has replied. The reply is handled in TheTaskRegistration.
			return null;
		}

		/**
		 * Shows a blocking, indeterminate progress dialog that the user cannot cancel.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setMessage(getResources().getString(R.string.registration_processing));
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.dismiss();
		}
	}

	/*
	* TASK - 03 REGISTRATION , To post the registration request to server
	*/
	class RegistrationNew extends AsyncTask<String, Void, Void> {
		/**
		 * Middle link of the registration chain. It ignores its arguments and starts
		 * TheTaskRegistration with the URL set in the constructor.
		 */
		String responseLogin;
		String url;

		// 1.firstname,2.lastname,3.email,4.telephone,5.fax,6.password,7.confirm,8.company,
		// 9.company_id,10.address_1,11.address_2,12.city,13.postcode,14.country_id,15.zone_id,16.newsletter

		String firstname, lastname, email, telephone, fax, password, confirm,
		company, company_id, address_1, address_2, city, postcode,
		country_id, zone_id, newsletter, agree;

		/**
		 * The registration URL is built from Constants.mainUrl at construction.
		 */
		RegistrationNew() {
			url = Constants.mainUrl+"index.php?route=account/register/webserviceRegister";
		}

		@Override
		protected Void doInBackground(String... arg) {
			new TheTaskRegistration().execute(url);
			return null;
		}
	}

	/**
	 * Posts paramsRegistration to the given URL and reads the reply into one string. If the
	 * request or the read fails, it returns "error".
	 */
	class TheTaskRegistration extends AsyncTask<String, String, String> {
		String json;
		InputStream is;

		@Override
		protected String doInBackground(String... arg) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(arg[0]);
				httpPost.setEntity(new UrlEncodedFormEntity(paramsRegistration));
				final HttpResponse httpResponse = httpClient.execute(httpPost);
				final HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();
				json = sb.toString(); // convert byte stream into string 
				Log.i("Result Registration:",json.toString());

			} catch (Exception e) {
				return "error";
			}
		return json; 
		}

		/**
		 * A reply with result 1 signs the shopper in: customer_id and the address summary are kept
		 * in fields and in the session, and the panels jump ahead. Result 0 means the email is
		 * already taken. Any other result changes nothing, and text that is not JSON, such as
		 * "error", shows the internet-error toast.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject jobj;
			try {

				jobj = new JSONObject(result);
				if (jobj.getInt("result") == 1) {
					// For Email Registration (Result-1)
					JSONObject jobjCustomer = jobj.getJSONObject("customer");
					String userid = jobjCustomer.getString("customer_id");
					// customer_id is kept for CartValueSend, which replaces it with the session
					// USERID whenever that is set.
					customer_id = userid;
					String first_name = jobjCustomer.getString("firstname");
					/* address */
					JSONObject jAddress = jobjCustomer.getJSONObject("address");
					firstnameAdd = jAddress.getString("firstname");
					lastnameAdd = jAddress.getString("lastname");
					address_1Add = jAddress.getString("address_1");
					address_2Add = jAddress.getString("address_2");
					postcodeAdd = jAddress.getString("postcode");
					cityAdd = jAddress.getString("city");
					zoneAdd = jAddress.getString("zone");
					countryAdd = jAddress.getString("country");
					originalAdd = firstnameAdd + " " + lastnameAdd + ", " + address_1Add
							+ ", " + cityAdd + ", " + zoneAdd + ", " + countryAdd;
					Log.e("userid == ", userid);
					Log.e("name == ", first_name);
					sessionM.putData("ORIGINAL_ADDRESS", originalAdd.toString().trim());
					Log.e("address == ", originalAdd.toString().trim());
					sessionM.putData("USERID", userid.toString().trim());
					// success full registration
					Toast.makeText(getActivity().getApplicationContext(),getResources().getString(R.string.extra_login),Toast.LENGTH_SHORT).show();
					// deliveryBillingSame, recorded on account-billing continue, picks the next
					// panel: either the delivery-method step directly, or the delivery panel with
					// the new-address form selected.
					if(deliveryBillingSame){
						Log.i("Billing Same", "Billing Same");
						totalcheckoutLinear.setVisibility(View.GONE);
						totalAccountBillingLinear.setVisibility(View.GONE);
						deliveryOptionLinear.setVisibility(View.GONE);
						totalDeliveryMethodLinear.setVisibility(View.VISIBLE);
						step5Linear.setVisibility(View.GONE);
						step6Linear.setVisibility(View.GONE);
					} else {
						Log.i("Billing not Same", "Billing not Same");
						totalcheckoutLinear.setVisibility(View.GONE);
						totalAccountBillingLinear.setVisibility(View.GONE);
						deliveryOptionLinear.setVisibility(View.VISIBLE);
						deliveryExistAddText.setVisibility(View.GONE);
						deliveryExistAddLinear.setVisibility(View.VISIBLE);
						deliveryNewAddRadioButton.setChecked(true);
						totalDeliveryMethodLinear.setVisibility(View.GONE);
						step5Linear.setVisibility(View.GONE);
						step6Linear.setVisibility(View.GONE);
					}
					// Both paths prefill delivery. The saved-address text gets the new summary,
					// and the form fields get the trimmed registration inputs, with country and
					// region shown by name from Constants.
					deliveryExistAddText.setText(originalAdd);
					Log.i("originalAdd", originalAdd);
					
					
					deliveryFirstNameEditView.setText(regFirstNameEditST);
					deliveryLastNameEditView.setText(regLastNameEditST);
					deliveryCompanyEditView.setText(regCompanyEditST);
					deliveryCompanyIdEditView.setText(regCompanyIdEditST);
					deliveryAddress1EditView.setText(regaddress1EditST);
					deliveryAddress2EditView.setText(regaddress2EditST);
					deliveryCityEditView.setText(regCityEditST);
					deliveryPostCodeEditView.setText(regPostCodeEditST);
					deliveryCountryTextView.setText(Constants.nameCountry);
					deliveryRegionStateTextView.setText(Constants.nameZone);
					
					Log.i("originalAdd", originalAdd);
					
				} else if (jobj.getInt("result") == 0) {
					// For Email Already Check
					regEmailEdit.setError("Email ID already registered!!");
					regEmailEdit.requestFocus();
				}

			} catch (JSONException e) {
				Toast.makeText(getActivity(), getResources().getString(R.string.extra_error_internet), Toast.LENGTH_LONG).show();
			}
		}

	}
	
	/* Forget Password Async Task */
	class ForgetPwd extends AsyncTask<String, Void, Void> {
		/**
		 * Sends the given email to the password-reset endpoint through JSONParser and reports the
		 * reply. onPostExecute dismisses forgetalert on success, so that dialog must be assigned
		 * before this task runs.
		 */
		ProgressDialog pd;
		String forgetEmail;
		String responseLogin;
		String url;
		@Override
		protected Void doInBackground(String... arg) {
			forgetEmail = arg[0];
			Log.e("forgetEmail == ", forgetEmail);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			try {
				params.add(new BasicNameValuePair("email", forgetEmail));
				url = Constants.mainUrl+"app_forgotpass.php";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The request runs on the worker thread, and the reply string is parsed on the UI
			// thread in onPostExecute.
			responseLogin = new JSONParser().makeHttpRequest(url, "POST",
					params);
			Log.e("responseLogin == ", responseLogin.toString());
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(context);
			pd.setMessage(getResources().getString(R.string.extra_loading));
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			JSONObject jobj;
			try {
				jobj = new JSONObject(responseLogin);
				try {
					// The dialog is dismissed inside its own try, so a dismiss failure, such as a
					// window already gone, cannot skip the status check. pd is cleared either way.
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				} catch (IllegalArgumentException localIllegalArgumentException) {
				} catch (Exception localException) {
				} finally {
					pd = null;
				}
				// A status of OK in any case means the reset succeeded; any other status shows the
				// server's message field. A parse error or a missing key falls to the outer catch
				// and shows the connection alert.
				if (jobj.getString("status").equalsIgnoreCase("OK")) {
					Toast.makeText(context,getResources().getString(R.string.extra_forget_pwd_changed),111).show();
					forgetalert.dismiss();
				} else {
					Toast.makeText(context, jobj.getString("message"), 111).show();
				}
			} catch (Exception e) {
				/* Alert for No Internet Connection */
				alert.showAlertDialog(
						getActivity(),
						getResources().getString(R.string.extra_internet_connection_error),
						getResources().getString(R.string.extra_please_connect),
						false, false);
			}

		}

	}
	
	//Cart Loading
	/* Async Task for Cart List Data Loading  */
	
	class CartDataLoad extends AsyncTask<Void, Void, Void> {
		/**
		 * Builds the confirm-step item list on the UI thread. doInBackground does nothing, so all
		 * work happens in onPostExecute. subTot starts at zero for each new task instance.
		 */
		double subTot = 0.00;
		double totAmount;
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// With an empty cart, no rows are added and the three total labels keep their previous
			// text.
			if (Constants.prdList.size() > 0) {
				Log.e("Constants.prdList  == ", Constants.prdList.toString());
				Log.e("Constants.prdList length  == ", String.valueOf(Constants.prdList.size()));
				for (int i = 0; i < Constants.prdList.size(); i++) {
					final LayoutInflater tempLayoutInflater = getActivity().getLayoutInflater();
					// Each product map in Constants.prdList inflates one finalcart_item row. The
					// map must hold heading_title, model, quantity, unit_price and total_price,
					// because toString is called on each value.
					final View latestOfferRow = tempLayoutInflater.inflate(R.layout.finalcart_item, importLayout, false);
					TextView finalprdName = (TextView) latestOfferRow.findViewById(R.id.finalprdName);
					TextView finalprdModel = (TextView) latestOfferRow.findViewById(R.id.finalprdModel);
					TextView finalprdQuantity = (TextView) latestOfferRow.findViewById(R.id.finalprdQuantity);
					TextView finalprdUnitPrice = (TextView) latestOfferRow.findViewById(R.id.finalprdUnitPrice);
					TextView finalprdTotalPrice = (TextView) latestOfferRow.findViewById(R.id.finalprdTotalPrice);
					finalprdName.setText(Constants.prdList.get(i).get("heading_title").toString());
					finalprdModel.setText(Constants.prdList.get(i).get("model").toString());
					finalprdQuantity.setText(Constants.prdList.get(i).get("quantity").toString());
					finalprdUnitPrice.setText(Constants.prdList.get(i).get("unit_price").toString());
					finalprdTotalPrice.setText(Constants.prdList.get(i).get("total_price").toString());
					// total_price passes through Constants.removes before Double.valueOf. The
					// result must parse as a number, or the loop stops with an exception.
					subTot += Double.valueOf(Constants.removes(Constants.prdList.get(i).get("total_price").toString()));
					importLayout.addView(latestOfferRow);
					}
				// A fixed shipping charge of 5.00 is added to the subtotal. Line totals of 100.0
				// and 50.5 give subTot 150.5 and totAmount 155.5, shown as "Rs155.5", with
				// shipping shown as "Rs5".
				totAmount = subTot + 5.00;
				totalAmount.setText("Rs"+String.valueOf(totAmount));
				shippingRate.setText("Rs"+"5");
				subTotalAmount.setText("Rs"+String.valueOf(subTot));
				
			}
		}
	}
	
	/**
	 * Assembles the final order request from the fields set during the checkout steps and from the
	 * cart, sends it, and on success opens Tabcontainer and empties the cart.
	 */
	class CartValueSend extends AsyncTask<Void, Void, Void> {
		String response;
		String url;
		JSONObject jobjPrd;
		JSONArray jArrPrd;
		Toast toast;
		@Override
		protected Void doInBackground(Void... arg) {
			// The order goes to the checkout confirm route as a GET request made through
			// JSONParser with the params list built below.
			url = Constants.mainUrl+"index.php?route=checkout/confirm/webserviceCheckout";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
				params.add(new BasicNameValuePair("guest", String.valueOf(guest)));
				// A non-guest order uses the session USERID when one is present. Otherwise
				// customer_id keeps the value from registration or its empty default.
				if( guest == 0 &&!TextUtils.isEmpty(sessionM.getData("USERID"))){
					customer_id = sessionM.getData("USERID");
				}
				jArrPrd = new JSONArray();
				jobjPrd = new JSONObject();
				
				// Each cart row becomes one JSON object. price and tax_class_id pass through
				// Constants.removes, while total is sent as stored. jobjPrd is re-put with the
				// same growing array on each pass, so it ends as {"product":[...]} holding every
				// item, or {} when the cart is empty.
				for (int k = 0; k < Constants.prdList.size(); k++) {
				    JSONObject itemObj = new JSONObject();
				    itemObj.put("product_id", Constants.prdList.get(k).get("product_id"));
				    itemObj.put("imgPrd", Constants.prdList.get(k).get("imgPrd"));
				    itemObj.put("name", Constants.prdList.get(k).get("heading_title"));
				    itemObj.put("model", Constants.prdList.get(k).get("model"));
				    itemObj.put("price", Constants.removes((String) Constants.prdList.get(k).get("unit_price")));
				    itemObj.put("quantity", Constants.prdList.get(k).get("quantity"));
				    itemObj.put("total", Constants.prdList.get(k).get("total_price")); 
				    itemObj.put("tax_class_id", Constants.removes((String) Constants.prdList.get(k).get("tax_class_id")));
				    // reward must be present in every cart row, because toString is called on it
				    // for the log line.
				    Log.e("reward == <> === ",Constants.prdList.get(k).get("reward").toString());
				    itemObj.put("reward", Constants.prdList.get(k).get("reward"));
				    jArrPrd.put(itemObj);
				    jobjPrd.put("product", jArrPrd);
				}
				
				Log.e("jobjPrd ==== ", jobjPrd.toString());
				Log.e("guest", String.valueOf(guest));
				Log.e("customer_id", customer_id);
				
			 		// Parameters follow the order form: customer, the payment block led by
			 		// exist_payment, the shipping block led by exist_shipping, guest details, the
			 		// methods, products and comment. Blocks for steps the shopper skipped go as
			 		// empty strings.
			 		params.add(new BasicNameValuePair("customer_id", customer_id));
			 		params.add(new BasicNameValuePair("exist_payment", String.valueOf(exist_payment)));
			 		params.add(new BasicNameValuePair("payment_firstname", payment_firstname));
			 		params.add(new BasicNameValuePair("payment_lastname", payment_lastname));
			 		params.add(new BasicNameValuePair("payment_company", payment_company));
			 		params.add(new BasicNameValuePair("payment_address_1", payment_address_1));
			 		params.add(new BasicNameValuePair("payment_address_2", payment_address_2));
			 		params.add(new BasicNameValuePair("payment_city", payment_city));
			 		params.add(new BasicNameValuePair("payment_postcode", payment_postcode));
			 		params.add(new BasicNameValuePair("payment_zone", payment_zone));
			 		params.add(new BasicNameValuePair("payment_zone_id", payment_zone_id));
			 		params.add(new BasicNameValuePair("payment_country", payment_country));
			 		params.add(new BasicNameValuePair("payment_country_id", payment_country_id));
			 		
			 		params.add(new BasicNameValuePair("exist_shipping", String.valueOf(exist_shipping)));
			 		params.add(new BasicNameValuePair("shipping_firstname", shipping_firstname));
			 		params.add(new BasicNameValuePair("shipping_lastname", shipping_lastname));
			 		params.add(new BasicNameValuePair("shipping_company", shipping_company));
			 		params.add(new BasicNameValuePair("shipping_address_1", shipping_address_1));
			 		params.add(new BasicNameValuePair("shipping_address_2", shipping_address_2));
			 		params.add(new BasicNameValuePair("shipping_city", shipping_city));
			 		params.add(new BasicNameValuePair("shipping_postcode", shipping_postcode));
			 		params.add(new BasicNameValuePair("shipping_zone", shipping_zone));
			 		params.add(new BasicNameValuePair("shipping_zone_id", shipping_zone_id));
			 		params.add(new BasicNameValuePair("shipping_country", shipping_country));
			 		params.add(new BasicNameValuePair("shipping_country_id", shipping_country_id));
			 		
			 		
			 		params.add(new BasicNameValuePair("guest_firstname", guest_firstname));
			 		params.add(new BasicNameValuePair("guest_lastname", guest_lastname));
			 		params.add(new BasicNameValuePair("guest_email", guest_email));
			 		params.add(new BasicNameValuePair("guest_telephone", guest_telephone));
			 		params.add(new BasicNameValuePair("guest_fax", guest_fax));
			 		
			 		params.add(new BasicNameValuePair("payment_method", payment_method));
			 		params.add(new BasicNameValuePair("payment_code", payment_code));
			 		params.add(new BasicNameValuePair("shipping_method", shipping_method));
			 		// All products travel as the JSON text of jobjPrd in a single parameter.
			 		params.add(new BasicNameValuePair("products", jobjPrd.toString()));
			 		
			 		params.add(new BasicNameValuePair("comment", comment));
			 		 
				} catch (Exception e1) {
			}
		 Log.e("request array for checkout",params.toString()); 
		 Log.e("response for checkout params:", params.toString());
		 response = new JSONParser().makeHttpRequest(url, "GET",params);
		 Log.e("response for checkout", response.toString());
		
			
			return null;
		}
		
		/**
		 * Success needs a reply whose result, read as a string, equals "1", so both the number 1
		 * and the string "1" count. Anything else, or text that is not JSON, shows the
		 * order-failed toast.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				JSONObject jobj = new JSONObject(response);
				if (jobj.getString("result").equalsIgnoreCase("1")) {
					Toast.makeText(getActivity(), "Order Successfully " , Toast.LENGTH_LONG).show();
					Intent i = new Intent(getActivity(),
							Tabcontainer.class);
					startActivity(i);
					// The cart is cleared after Tabcontainer is started, so the next checkout
					// begins with an empty product list.
					Constants.prdList.clear();
					
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.extra_order_failed), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(getActivity(), getResources().getString(R.string.extra_order_failed), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		
	}
	
	
}
