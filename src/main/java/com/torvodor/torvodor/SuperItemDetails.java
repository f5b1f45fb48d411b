package com.torvodor.torvodor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SuperItemDetails extends FragmentActivity {

	public TabItem_detailsFragment tabItem_detailsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		
		if (savedInstanceState == null) {
			// Built and shown only on first creation, from the ITEMHREF and ITEMNAME extras.
			// After recreation the field stays null.
			tabItem_detailsFragment = new TabItem_detailsFragment(
					it.getStringExtra("ITEMHREF"),
					it.getStringExtra("ITEMNAME"));
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, tabItem_detailsFragment).commit();
		}
	}
}
