/*
 * Splash screen that loads the country list before entering the app. When a connection is
 * available, CountryFetch posts to the country web service in the background. Then, on the UI
 * thread, it parses the reply as a JSON array and refills Constants.countryList with one map per
 * country holding its id, name and zone list. After the list is filled the activity finishes and
 * starts Tabcontainer with a slide transition; without a connection only an alert is shown and the
 * splash stays open.
 */
package com.torvodor.torvodor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.url.helper.AlertDialogManager;
import com.url.helper.ConnectionDetector;
import com.url.helper.JSONParser;
import com.url.helper.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Page extends Activity{
	
	public Intent Start;
	
	// Session Manager Class
	public SessionManager sessionM;
	public Context context;
	ProgressBar progressBar;

	// Alert Dialog Manager, Connection Detector
	public AlertDialogManager alert;
	public ConnectionDetector cd;
	Map<String, Object> hMap;

	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        
		sessionM = new SessionManager(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		alert = new AlertDialogManager();
        
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		context = this;
        
       
        if (cd.isConnectingToInternet()) {

			new CountryFetch().execute();

		} else {
			alert.showAlertDialog(Splash_Page.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false, false);
		}
        
    }
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/** Get Country List **/
	class CountryFetch extends AsyncTask<Void, Void, Void> {
		String url,name,country_id,responseCountry;
		JSONArray jAray,jArrZone;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg) {

			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			try {
				url = Constants.mainUrl + "index.php?route=checkout/confirm/webserviceCountry";
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONParser jsonParser = new JSONParser();
			// The request runs off the UI thread; the reply is parsed only in onPostExecute, where
			// touching the shared list and starting the next screen are done.
			responseCountry = jsonParser.makeHttpRequest(url, "POST", params);
			
			Log.e("responseCountry == ", responseCountry.toString());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);

			try {
				// If the reply is not a JSON array, or a country lacks one of the read fields, the
				// exception is logged and the app stays on the splash with the progress bar
				// hidden.
				jAray = new JSONArray(responseCountry);
				Constants.countryList.clear();
				for (int i = 0; i < jAray.length(); i++) {

					JSONObject jbj = jAray.getJSONObject(i);
					hMap = new HashMap<String, Object>();
					country_id = jbj.getString("country_id");
					name = jbj.getString("name");
					jArrZone=jbj.getJSONArray("zone");
					
					
					hMap.put("country_id", country_id);
					hMap.put("name", name);
					// Zones are stored as a JSON string, to be parsed again wherever a country's
					// zones are needed.
					hMap.put("zone", jArrZone.toString());
					// The list was cleared above, so another run lists each country once.
					Constants.countryList.add(hMap);
				}
				try {
					// Any exception while leaving the splash or starting Tabcontainer is swallowed
					// without logging.
					finish();  
					Intent Start = new Intent(getApplicationContext(),
							Tabcontainer.class);
			
			    	startActivity(Start);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} catch (Exception e) {
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/** Get Country List **/
}
