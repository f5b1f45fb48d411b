/*
 * Hosts a ZonePage in the activity's content area, adding it on first creation and, after
 * recreation, looking up the restored fragment in that container so the field is set again.
 */
package com.torvodor.torvodor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SuperZonePage extends FragmentActivity {

	public ZonePage zonePage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			zonePage = new ZonePage();
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content,
							zonePage).commit();
		} else {
			zonePage = (ZonePage) getSupportFragmentManager().findFragmentById(
					android.R.id.content);
		}
	}
}
