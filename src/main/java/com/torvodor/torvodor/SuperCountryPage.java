/*
 * Hosts a CountryPage in the activity's content area, adding it on first creation and, after
 * recreation, taking the restored fragment back from that container so the field points at it
 * again.
 */
package com.torvodor.torvodor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SuperCountryPage extends FragmentActivity {

	public CountryPage countryPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			countryPage = new CountryPage();
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content,
							countryPage).commit();
		} else {
			countryPage = (CountryPage) getSupportFragmentManager().findFragmentById(
					android.R.id.content);
		}
	}
}
