/*
 * Lists the zones of the country at Constants.posCountry by parsing that entry's "zone" JSON text
 * off the main thread. Tapping a row stores the zone's position, id, name and country id in
 * Constants fields and finishes the host activity, so whoever started that activity reads the
 * choice from Constants. The cross image finishes the activity without changing those fields.
 */
package com.torvodor.torvodor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.groceryshopn.groceryshopn.adapter.ExtendedSimpleAdapter;
import com.url.helper.AlertDialogManager;
import com.url.helper.ConnectionDetector;
import com.url.helper.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZonePage extends Fragment {

	public View rootView;
	public Context context;
	public ListView listViewZone;
	public List<Map<String, Object>> listZone;
	public ExtendedSimpleAdapter adapter;
	public SessionManager sessionM;
	public ImageView crossImg;
	public AlertDialogManager alert;
	public ConnectionDetector cd;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context=getActivity();
		sessionM=new SessionManager(getActivity());
		cd = new ConnectionDetector(context);
		 alert = new AlertDialogManager();
		rootView = inflater.inflate(R.layout.zonepage, container, false);
		listViewZone=(ListView)rootView.findViewById(R.id.listViewZone);
		
		// Filled by ZoneFetch off the main thread; rows appear only once onPostExecute attaches
		// the adapter, so clicks cannot index it earlier.
		listZone=new ArrayList<Map<String,Object>>();
		
		crossImg=(ImageView)rootView.findViewById(R.id.crossImage1);
		crossImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
				
			}
		});
		new ZoneFetch().execute();
		
		listViewZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter shows listZone unfiltered, so the row position indexes listZone
				// directly.
				Constants.posZone=position;
				// Casts hold because ZoneFetch stores every value with getString.
				Constants.idZone=(String)listZone.get(position).get("zone_id");
				Constants.nameZone=(String)listZone.get(position).get("zoneName");
				Constants.idCountry=(String)listZone.get(position).get("country_id");
				
				Log.e("zoneListId:",Constants.idZone.toString() );
				Log.e("zoneListName:",Constants.nameZone.toString() );
				
				// Finishes without a result intent; the choice is passed only through the
				// Constants fields.
				getActivity().finish();
			
			}
		});
		
		return rootView;

	}

	
	class ZoneFetch extends AsyncTask<Void, Void, Void> {

		String url,country_id,name,responseCountry;
		JSONArray jAray,jArrZone;
		Map<String, Object> mapZone;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			

		}

		@Override
		protected Void doInBackground(Void... arg) {

			
			try {
				// The "zone" value must be a String holding a JSON array. Example:
				// [{"zone_id":"5","country_id":"2","name":"North","code":"NO","status":"1"}] gives
				// one row with zoneName "North" and zoneCode "NO".
				JSONArray jArrzone=new JSONArray((String) Constants.countryList.get(Constants.posCountry).get("zone"));
				Log.e("ZoneList:",jArrzone.toString());
				
				
				for (int j = 0; j < jArrzone.length(); j++) {
					
					JSONObject jbj=jArrzone.getJSONObject(j);
					
					mapZone = new HashMap<String, Object>();
					// getString throws JSONException when a key is missing; the loop then stops,
					// and rows added before it stay in listZone.
					mapZone.put("zone_id", jbj.getString("zone_id"));
					mapZone.put("country_id", jbj.getString("country_id"));
					mapZone.put("zoneName", jbj.getString("name"));
					mapZone.put("zoneCode", jbj.getString("code"));
					mapZone.put("status", jbj.getString("status"));
					listZone.add(mapZone);
				}
				
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try{
				// zoneName fills zoneText and zoneCode fills zoneIdText; any exception while
				// building the list is printed rather than thrown.
				adapter = new ExtendedSimpleAdapter(getActivity(), listZone,
						R.layout.zone_row, new String[] { "zoneName","zoneCode"},
						new int[] { R.id.zoneText,R.id.zoneIdText});

				listViewZone.setAdapter(adapter);
				
	
			}catch(Exception e){e.printStackTrace();}
		}
	}


}
