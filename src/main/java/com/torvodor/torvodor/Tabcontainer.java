/*
 * Runs a five-tab shop screen built on a TabHost whose tabs all share the android.R.id.tabcontent
 * frame, so every tab click swaps a fragment into that one frame. Shop, basket, total and checkout
 * pages go through pushFragments on the support fragment manager. Search results and special
 * offers go through the platform fragment manager, each with its URL in the fragment arguments.
 * Basket, total and checkout open only while Constants.prdList holds items. onCreate must run
 * initializeTab before the tab views are fetched by index, and initializeTab is also what sets
 * textCnt, quanCnt and imageView, which tab_addextra_text later writes.
 */
package com.torvodor.torvodor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.url.helper.SessionManager;

public class Tabcontainer extends FragmentActivity {
	/**
	 * initializeTab adds the tabs in this order, so positions 0 to 4, as used by the click
	 * handlers, _tabPos and setTabColor, follow it.
	 */
	static String TAB_A = "Shop";
	static String TAB_B = "Offers";
	static String TAB_C = "Basket";
	static String TAB_D = "Total";
	static String TAB_E = "Checkout";
	public static TabHost mTabHost;
	/**
	 * Static, so it outlives a recreated activity; on recreation onCreate only restores the
	 * highlight from it and pushes no fragment.
	 */
	static int _tabPos;
	ActionBar actionbar;
	/**
	 * textCnt is set by createTabView_dup and quanCnt by createTabView_basket, both during
	 * initializeTab; they stay null until then.
	 */
	public TextView textCnt, quanCnt;
	public Context context;
	public SessionManager sessionM;
	/**
	 * imageView is the total tab's icon, assigned in createTabView_dup; search is the button that
	 * starts a product search.
	 */
	ImageView search,imageView;
	EditText searchbox;

	@Override
	public void onResume() {
		super.onResume();

		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setTitle(getResources().getString(R.string.homePage));
		actionbar.setTitle("Select your favourite category");
		actionbar.setTitle(Html.fromHtml("<font color='#'>Select your favourite category</font>"));
		// Runs on every resume, so the bar stays hidden whenever the activity returns to the
		// foreground, even if a fragment changed it meanwhile.
		actionbar.hide();

	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabcontainer);


		// getActionBar is the platform API from Honeycomb, hence the annotations; it returns null
		// when the theme has no action bar, and the next line would then throw.
		actionbar = getActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#6cab15")));
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id must have setup() called before any addTab.
		mTabHost.setup();
		// Must run before the getChildAt(0..4) calls below, which index the tab views it creates.
		initializeTab();



		// Fresh start: clear the support back stack and show Shop on tab 0. On recreation the
		// system restores the fragments itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			_tabPos = 0;
			mTabHost.setCurrentTab(_tabPos);
			pushFragments(_tabPos, TAB_A, new Shop_cat());

		}else {
			setTabColor(_tabPos, mTabHost);

		}
		context=this;

		search=(ImageView)findViewById(R.id.homeButton);
		searchbox=(EditText)findViewById(R.id.searchbox);
		// Used by searchProducts and specialOffer to store "clickImg".
		sessionM=new SessionManager(context);
		

		// Setting a click listener on a tab view replaces TabHost's own tab switching, so each
		// handler calls setCurrentTab and loads its page itself.
		mTabHost.getTabWidget().getChildAt(0)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				_tabPos = 0;
				
				mTabHost.setCurrentTab(_tabPos);
				pushFragments(_tabPos, TAB_A, new Shop_cat());
			}
		});
		mTabHost.getTabWidget().getChildAt(1)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The offers page goes to the platform manager rather than through pushFragments,
				// so the support stack is emptied here and the highlight set directly.
				Tabcontainer.this.getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				_tabPos=1;
				mTabHost.setCurrentTab(_tabPos);
				
				specialOffer(Constants.mainUrl+"index.php?route=common/home/SpecialProductList");
				setTabColor(_tabPos, mTabHost);
			}
		});
		
		mTabHost.getTabWidget().getChildAt(2)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Basket, total and checkout need at least one cart item; with an empty cart the
				// current tab and page stay as they are and only a toast appears.
				if(Constants.prdList.size()>0){

				_tabPos = 2;
				mTabHost.setCurrentTab(_tabPos);
				pushFragments(_tabPos, TAB_C, new CartPage());
			}
				else{
					Toast.makeText(getApplicationContext(), "Empty cart!!!", 111).show();
				}
			
			}
		});
		mTabHost.getTabWidget().getChildAt(3)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if(Constants.prdList.size()>0){
				_tabPos = 3;
				mTabHost.setCurrentTab(_tabPos);
				pushFragments(_tabPos, TAB_D, new TotalPage());
			}
				else{
					Toast.makeText(getApplicationContext(), "Empty cart!!!", 111).show();
				}
			}
		});
		mTabHost.getTabWidget().getChildAt(4)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if(Constants.prdList.size()>0){

				_tabPos = 4;
				mTabHost.setCurrentTab(_tabPos);
				
				pushFragments(_tabPos, TAB_E, new CheckOut());
			}
				else{
					Toast.makeText(getApplicationContext(), "Empty cart!!!", 11).show();
				}
			}
		});



		

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				

				// An empty box skips the search but still hides the keyboard below.
				if(searchbox.getText().toString().length()>0){
					String searchquery=searchbox.getText().toString();

					// Uri.encode escapes the query, so "green tea" is sent as "green%20tea".
					String urlplusquery=Constants.mainUrl+"/index.php?route=product/search/webservproductsearch&search="+Uri.encode(searchquery);
					searchProducts(urlplusquery);

					searchbox.setText("");
				}
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				// getCurrentFocus can be null when no view has focus; the check avoids calling
				// getWindowToken on null.
				inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

	}

	/**
	 * Recomputes cart totals from Constants.prdList and updates the badges on the basket and total
	 * tabs. Each "quantity" is parsed as an int and each "total_price" passed through
	 * Constants.removes. Example: two items with quantities 2 and 1 whose prices give 40.0 and
	 * 15.5 yield quan 3, textCnt "RS 55.5", quanCnt "3", and the total tab's icon hidden.
	 */
	public void tab_addextra_text(){
		System.out.println("Testiiiinnngggg.....");

		int quan=0;
		double price=0;
		int k;
		for(k=0;k<Constants.prdList.size();k++)
		{quan+=Integer.parseInt(String.valueOf(Constants.prdList.get(k).get("quantity")));
		price+=Constants.removes(String.valueOf(Constants.prdList.get(k).get("total_price")));
		}
		if(quan>0){
			textCnt.setVisibility(View.VISIBLE);
			textCnt.setText("RS "+String.valueOf(price));
			quanCnt.setText(String.valueOf(quan));
			imageView.setVisibility(View.INVISIBLE);
		}
		// With an empty cart price stays 0.0; the icon is shown and the amount label hidden.
		if(quan==0){
			textCnt.setText(String.valueOf(price));
			quanCnt.setText(String.valueOf(quan));
			imageView.setVisibility(View.VISIBLE);
			textCnt.setVisibility(View.INVISIBLE);
		}
	}
	// Method to add the tab
	public void initializeTab() {
		// Tab Menu Section
		TabHost.TabSpec spec = mTabHost.newTabSpec(TAB_A);
		// Every tab's content is the same shared frame; the visible page is whichever fragment was
		// last replaced into it.
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		spec.setIndicator(createTabView(R.drawable.shop_ic, TAB_A));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(TAB_B);
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		spec.setIndicator(createTabView(R.drawable.offers_ic, TAB_B));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(TAB_C);
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		// The basket and total tabs use their own layouts, whose count label, amount label and
		// icon are kept in fields.
		spec.setIndicator(createTabView_basket(R.drawable.basket, TAB_C));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(TAB_D);
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		spec.setIndicator(createTabView_dup(R.drawable.money_ic, TAB_D));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(TAB_E);
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		spec.setIndicator(createTabView(R.drawable.checkout, TAB_E));
		mTabHost.addTab(spec);
		
	}

	private View createTabView(final int id, final String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_icon);
		imageView.setImageDrawable(getResources().getDrawable(id));
		TextView tv = (TextView) view.findViewById(R.id.tab_text);
		tv.setText(text);
		return view;
	}

	/**
	 * Unlike createTabView, stores views in fields, so calling it again would point imageView and
	 * textCnt at the new view.
	 */
	private View createTabView_dup(final int id, final String text) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.tabs_icon_dup, null);
		imageView = (ImageView) view.findViewById(R.id.tab_icon_dup);
		imageView.setImageDrawable(getResources().getDrawable(id));
		TextView tv = (TextView) view.findViewById(R.id.tab_text_dup);
		tv.setText(text);
		textCnt = (TextView) view.findViewById(R.id.countText);
		return view;
	}
	private View createTabView_basket(final int id, final String text) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.tabs_icon_basket, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_icon_bas);
		imageView.setImageDrawable(getResources().getDrawable(id));
		TextView tv = (TextView) view.findViewById(R.id.tab_text_bas);
		tv.setText(text);
		quanCnt = (TextView) view.findViewById(R.id.countTextBas);
		return view;
	}


	
	// Manages the Tab changes, synchronizing it with Pages; the platform manager's pages
	// (lists, offers, search, details) are closed first
	public void pushFragments(int pos, String tag, Fragment fragment) {
		// Each call adds one support back stack entry, so entries build up across tab clicks; only
		// the Offers tab clears this stack.
		getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction(); 
		ft.replace(android.R.id.tabcontent, fragment);
		ft.setCustomAnimations(R.anim.left_to_right, R.anim.right_to_left);
		
		setTabColor(pos, mTabHost);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	
	public void pushFragments_MES(String tag, Fragment fragment) {
	}

	/**
	 * Gives tab pos the selected colour and all others the list background. Example: pos 2 of 5
	 * colours child 2 and resets 0, 1, 3 and 4; a pos outside 0..4 leaves every tab unselected.
	 */
	public void setTabColor(int pos, TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			if (i ==pos) {
				tabhost.getTabWidget().getChildAt(i)
				.setBackgroundColor(Color.parseColor("#000000")); //background selected tab 
			} else {
				tabhost.getTabWidget().getChildAt(i)
				.setBackgroundColor(getResources().getColor(R.color.list_background)); //background unselected tabs
			}
		}
	}




	@Override
	public void onBackPressed() {
		
		// Only the platform manager's stack, which holds the search and offer pages, is checked
		// here. When it is empty, super handles the support stack filled by pushFragments; its
		// first page is not popped, Back then leaves the app.
		android.app.FragmentManager fm = getFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			Log.i("MainActivity", "popping backstack");
			fm.popBackStack();
		} else if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			finish();
		} else {
			Log.i("MainActivity", "nothing on backstack, calling super");
			super.onBackPressed();
		}
	}


	/**
	 * Shows a SearchProducts fragment in the tab frame through the platform manager, with the URL
	 * under "searchUrl". Any exception is printed and the current page stays.
	 */
	public void searchProducts(String searchUrl)
	{
		try{
			android.app.Fragment newContent = new SearchProducts();

			Bundle bundle=new Bundle();
			bundle.putString("searchUrl", searchUrl);
			newContent.setArguments(bundle);
			if (newContent != null) {
				// "clickImg" is reset to "0" before each search page is shown.
				sessionM.putData("clickImg", "0");
				android.app.FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
				.replace(android.R.id.tabcontent, newContent).addToBackStack(null).commit();

			}
		}
		catch (Exception e) {e.printStackTrace();}

	}

	/**
	 * Same pattern as searchProducts, for the Specialoffer fragment with its URL under "offerUrl".
	 */
	public void specialOffer(String offerUrl)
	{
		try{
			android.app.Fragment newContent = new Specialoffer();

			Bundle bundle=new Bundle();
			bundle.putString("offerUrl", offerUrl);
			newContent.setArguments(bundle);
			if (newContent != null) {
				sessionM.putData("clickImg", "0");
				android.app.FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
				.replace(android.R.id.tabcontent, newContent).addToBackStack(null).commit();

			}
		}
		catch (Exception e) {e.printStackTrace();}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}


}
