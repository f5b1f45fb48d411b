package com.torvodor.torvodor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SuperItemDetails extends FragmentActivity {

	public TabItem_detailsFragment tebItem_detailsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		
		if (savedInstanceState == null) {
			// Built and shown only on first creation, from the ITEMHREF and ITEMNAME extras.
			// After recreation the field stays null.
			tebItem_detailsFragment = new TabItem_detailsFragment(
					it.getStringExtra("ITEMHREF"),
					it.getStringExtra("ITEMNAME"));
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, tebItem_detailsFragment).commit();
		}
	}
}
