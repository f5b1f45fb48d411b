/*
 * Runs on the zonepage layout and reuses its listViewZone list and zone_row rows to show each
 * country map's name key; the choice leaves this screen only through the static Constants fields.
 */
package com.torvodor.torvodor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.groceryshopn.groceryshopn.adapter.ExtendedSimpleAdapter;

/**
 * Lists the countries of Constants.countryList. Picking one stores its position, id and name in
 * Constants, clears the region picked before and finishes the activity.
 */
public class CountryPage extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.zonepage, container, false);
		ListView listViewCountry = (ListView) rootView.findViewById(R.id.listViewZone);
		listViewCountry.setAdapter(new ExtendedSimpleAdapter(getActivity(),
				Constants.countryList, R.layout.zone_row, new String[] { "name" },
				new int[] { R.id.zoneText }));

		rootView.findViewById(R.id.crossImage1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		listViewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Constants.posCountry = position;
				// Each row map must hold country_id and name as Strings, since any other type
				// fails the cast; a missing key stores null.
				Constants.idCountry = (String) Constants.countryList.get(position).get("country_id");
				Constants.nameCountry = (String) Constants.countryList.get(position).get("name");
				// Clearing the region here means a region of the previous country never stays
				// paired with the newly picked one.
				Constants.idZone = "";
				Constants.nameZone = "";
				getActivity().finish();
			}
		});
		return rootView;
	}
}
