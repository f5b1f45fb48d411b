package com.url.helper;

import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends a request to the shop server and returns the response body; "" when there is none.
 */
public class JSONParser {

	/** POST sends the params form-encoded; GET adds them to the URL's query. */
	public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			HttpUriRequest request;
			if (method.equals("POST")) {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = httpPost;
			} else {
				String query = URLEncodedUtils.format(params, "UTF-8");
				request = new HttpGet(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
			}
			return EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.e("JSONParser", "request failed: " + url, e);
			return "";
		}
	}

	public String makeHttpGET(String url, String method) {
		return makeHttpRequest(url, method, java.util.Collections.<NameValuePair>emptyList());
	}
}
