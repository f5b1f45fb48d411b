/*
 * Shows a grid of offer products fetched from a URL passed in the fragment arguments, and lets the
 * user re-sort, page, open, buy or wishlist items. onCreateView builds the request URL and starts
 * LoadProduct. The URL is the base URL plus one of nine sort suffixes, chosen by the index stored
 * in the session under clickImg. LoadProduct posts to that URL off the main thread, parses the
 * products array into the shared prdList, then rebuilds a GridAdapter over it and sets loading to
 * true. onScroll uses loading and the end of the grid to request further pages with tmpUrl.
 * Adapter rows open details, add entries to Constants.prdList or start ADDWishlist.
 */
package com.torvodor.torvodor;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.url.helper.AlertDialogManager;
import com.url.helper.ConnectionDetector;
import com.url.helper.ImageLoader;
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

/**
 * Fragment that also serves as the grid's scroll listener and as the listener for both animations
 * loaded in onCreateView.
 */
public class Specialoffer extends Fragment implements AbsListView.OnScrollListener, Animation.AnimationListener {

	public  GridView gridview;
	public  LinearLayout filterLinear,sortLinear;
	public  View rootView;
	public  int total = 0 ;
	public  int visibleThreshold =  8;
	public  int currentPage  = 0;
	public  int previousTotal  = 0;
	/**
	 * Gate for onScroll paging. LoadProduct.onPostExecute sets it true after each load, and it is
	 * set false just before a new load is queued, so scroll events during a request start no
	 * second one.
	 */
	public  boolean loading  = false;
	public  ConnectionDetector cd;
	public  AlertDialogManager alert;
	public  JSONArray jArrPrd;
	/**
	 * noOfPage is the page number sent with the next LoadProduct; page 1 makes doInBackground
	 * start a fresh prdList. onScroll stops advancing once noOfPage exceeds total_page.
	 */
	public  int noOfPage,per_page,total_page;
	/**
	 * One map per product, with keys such as product_id, thumb, name, price, special, special_main
	 * and reward. LoadProduct writes it on a background thread and GridAdapter reads it on the UI
	 * thread.
	 */
	public  List<Map<String, Object>> prdList;
	/**
	 * url is the base list URL from the arguments. tmpUrl is url plus a sort suffix, built on
	 * restore and on each sort choice, and it is the URL onScroll passes for later pages.
	 */
	public  String  url,tmpUrl;
	public  Context context;
	public  ActionBar actionBar;
	/**
	 * Held so logoutFunc can cancel the previous toast before showing its own.
	 */
	public  Toast toast;
	/**
	 * Replaced by every GridAdapter constructor, so each successful load gets a new loader.
	 */
	public  ImageLoader imageLoader;
	public  Menu menu;
	public  SessionManager sessionM;
	/**
	 * Heading above the grid; only the restore branch of onCreateView sets its text.
	 */
	public  TextView brandName;
	public  String _productName;
	
	String urlforoffer;
	/**
	 * animMove plays on a row's product image when Buy is tapped; both animations report to this
	 * fragment's empty listener methods.
	 */
	Animation animMove,animFade;
	/*(non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Animations are loaded before any row exists so the adapter's Buy handler can start
		// animMove on whichever row is tapped.
		animMove=AnimationUtils.loadAnimation(getActivity(), R.anim.move);
		animMove.setAnimationListener(this);
		animFade=AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
		animFade.setAnimationListener(this);
		sessionM=new SessionManager(getActivity());
		// attachToRoot is false because the Fragment framework attaches the returned view itself.
		rootView = inflater.inflate(R.layout.productlist_fragment, container, false);
		context=getActivity();
		cd = new ConnectionDetector(getActivity());
		alert = new AlertDialogManager();
		jArrPrd = new JSONArray();
		prdList = new ArrayList<Map<String, Object>>();
		// The title and up arrow set here are reverted in onPause, which restores the home title
		// and hides the up arrow.
		actionBar = getActivity().getActionBar();
 	    actionBar.setDisplayShowTitleEnabled(true);
 	    actionBar.setDisplayHomeAsUpEnabled(true);
 	    actionBar.setTitle("Shop");
		// Needed for onOptionsItemSelected to receive the home/up item that pops the back stack.
		setHasOptionsMenu(true);
		gridview = (GridView) rootView.findViewById(R.id.listItem);
		gridview.setOnScrollListener(this);
		filterLinear = (LinearLayout) rootView.findViewById(R.id.filterLinear);
		sortLinear = (LinearLayout) rootView.findViewById(R.id.sortLinear);
		brandName = (TextView) rootView.findViewById(R.id.brandName);
		// Sort suffixes appended to the base URL. The index is the value stored under clickImg and
		// follows the same order as imgId in the sort dialog. For example, index 3 gives
		// &sort=p.price&order=ASC and ticks priceL2HImg. Index 0 adds no sort parameters.
		final String[] extraUrl = {"","&sort=pd.name&order=ASC","&sort=pd.name&order=DESC"
			,"&sort=p.price&order=ASC","&sort=p.price&order=DESC"
			,"&sort=rating&order=DESC","&sort=rating&order=ASC"
			,"&sort=p.model&order=ASC","&sort=p.model&order=DESC"};
		// A fresh creation reads offerUrl and loads page 1 with no sort suffix. A recreation reads
		// URL and PRODUCTNAME instead and reapplies the stored sort index.
		if(savedInstanceState==null)
		{
			// The arguments must carry offerUrl: url.toString() on the next line throws if it is
			// absent.
			url = getArguments().getString("offerUrl");
			Log.i("url:",url.toString());
			noOfPage = 1;
			// Without a connection no request is made and only an alert appears, so the grid stays
			// empty until a sort choice or recreation loads it.
			if(cd.isConnectingToInternet())
			{
				new LoadProduct().execute(url,String.valueOf(noOfPage));
			}
			else
			{
				alert.showAlertDialog(getActivity(),getResources().getString(R.string.extra_internet_connection_error), getResources().getString(R.string.extra_please_connect), false,false);
			}
			
		}
		else
		{
			url = getArguments().getString("URL");
			_productName = getArguments().getString("PRODUCTNAME");
			// Integer.valueOf throws NumberFormatException if the stored value is not a decimal
			// integer, and the index must lie within 0 to 8 to fit extraUrl.
			tmpUrl = url + extraUrl[Integer.valueOf(sessionM.getData("clickImg"))];
			System.out.println("url 1 ========== "+tmpUrl);
			System.out.println("_productName 1 ========== "+_productName);
			// Turns the HTML-escaped product name into plain text for the heading.
			brandName.setText(stripHtml(_productName));
			// Kept false until this first load finishes, so onScroll cannot request page 2
			// meanwhile.
			loading = false;
			noOfPage = 1;
			if(cd.isConnectingToInternet())
			{
				new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
			}
			else
			{
				alert.showAlertDialog(getActivity(),getResources().getString(R.string.extra_internet_connection_error), getResources().getString(R.string.extra_please_connect), false,false);
			}
			
		}
		
		 setHasOptionsMenu(true); 
		 filterLinear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			// Opens a dialog with nine sort rows. Each row stores its index under clickImg, moves
			// the tick to the matching image, rebuilds tmpUrl and reloads from page 1.
			sortLinear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Tick images in the same order as extraUrl, so one stored index selects both
					// the tick and the URL suffix.
					final int[] imgId = {R.id.defaultImg,R.id.nameAscImg,R.id.nameDescImg
										,R.id.priceL2HImg,R.id.priceH2LImg
										,R.id.ratingHighestImg,R.id.ratingLowestImg
										,R.id.modelAscImg,R.id.modelDescImg};
					// Inflated with a null root because the view is placed in an AlertDialog
					// rather than a parent layout.
					final View displaySelectView = getActivity().getLayoutInflater().inflate(R.layout.sort_selection, null);
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setView(displaySelectView);
					final AlertDialog displayAlert = dialog.create();
					displayAlert.show();
					RelativeLayout defaultRelative = (RelativeLayout) displaySelectView.findViewById(R.id.defaultRelative);
					RelativeLayout nameAsc = (RelativeLayout) displaySelectView.findViewById(R.id.nameAsc);
					RelativeLayout nameDesc = (RelativeLayout) displaySelectView.findViewById(R.id.nameDesc);
					RelativeLayout priceL2H = (RelativeLayout) displaySelectView.findViewById(R.id.priceL2H);
					RelativeLayout priceH2L = (RelativeLayout) displaySelectView.findViewById(R.id.priceH2L);
					RelativeLayout ratingHighest = (RelativeLayout) displaySelectView.findViewById(R.id.ratingHighest);
					RelativeLayout ratingLowest = (RelativeLayout) displaySelectView.findViewById(R.id.ratingLowest);
					RelativeLayout modelAsc = (RelativeLayout) displaySelectView.findViewById(R.id.modelAsc);
					RelativeLayout modelDesc = (RelativeLayout) displaySelectView.findViewById(R.id.modelDesc);
					// Makes the tick for the current sort visible when the dialog opens, using the
					// same stored index as the URL.
					ImageView imgTmp = (ImageView) displaySelectView.findViewById(imgId[Integer.valueOf(sessionM.getData("clickImg"))]);
					imgTmp.setVisibility(View.VISIBLE);
					
					// The nine row handlers differ only in the index they store. Each writes its
					// index to the session first and reads it back, so the ticks, tmpUrl and later
					// paging all use that one stored value.
					defaultRelative.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imgTmp;
							sessionM.putData("clickImg", "0");
							// Shows the tick at the chosen index and hides the other eight; after
							// choosing index 0, only defaultImg remains visible.
							for(int i=0;i<imgId.length;i++){
								if(i==(Integer.valueOf(sessionM.getData("clickImg"))))
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.VISIBLE);
								}
								else
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.GONE);
								}
							}
							// Rebuilt from the base url rather than appended to, so earlier sort
							// suffixes never accumulate.
							tmpUrl = "";
							tmpUrl = url + extraUrl[Integer.valueOf(sessionM.getData("clickImg"))];
							System.out.println("url 1  : "+tmpUrl);
							System.out.println("_productName 1  : "+_productName);
							// Resetting paging makes doInBackground see page 1 and replace
							// prdList, so rows in the new order are not appended after rows in the
							// old order.
							loading = false;
							noOfPage = 1;
							new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
							// The dialog closes while LoadProduct's own progress dialog covers the
							// reload.
							displayAlert.dismiss();
						}
					});
					nameAsc.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imgTmp;
							// Index 1 selects pd.name ascending.
							sessionM.putData("clickImg", "1");
							for(int i=0;i<imgId.length;i++){
								if(i==(Integer.valueOf(sessionM.getData("clickImg"))))
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.VISIBLE);
								}
								else
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.GONE);
								}
							}
							tmpUrl = "";
							tmpUrl = url + extraUrl[Integer.valueOf(sessionM.getData("clickImg"))];
							System.out.println("url 1  : "+tmpUrl);
							System.out.println("_productName 1  : "+_productName);
							noOfPage = 1;
							loading = false;
							new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
							displayAlert.dismiss();
						}
					});
					nameDesc.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imgTmp;
							// Index 2 selects pd.name descending.
							sessionM.putData("clickImg", "2");
							for(int i=0;i<imgId.length;i++){
								if(i==(Integer.valueOf(sessionM.getData("clickImg"))))
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.VISIBLE);
								}
								else
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.GONE);
								}
							}
							tmpUrl = "";
							tmpUrl = url + extraUrl[Integer.valueOf(sessionM.getData("clickImg"))];
							System.out.println("url 1  : "+tmpUrl);
							System.out.println("_productName 1  : "+_productName);
							loading = false;
							noOfPage = 1;
							new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
							displayAlert.dismiss();
						}
					});
					priceL2H.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imgTmp;
							// Index 3 selects p.price ascending.
							sessionM.putData("clickImg", "3");
							for(int i=0;i<imgId.length;i++){
								if(i==(Integer.valueOf(sessionM.getData("clickImg"))))
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.VISIBLE);
								}
								else
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.GONE);
								}
							}
							tmpUrl = "";
							tmpUrl = url + extraUrl[Integer.valueOf(sessionM.getData("clickImg"))];
							System.out.println("url 1  : "+tmpUrl);
							System.out.println("_productName 1  : "+_productName);
							loading = false;
							noOfPage = 1;
							new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
							displayAlert.dismiss();
						}
					});
					priceH2L.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imgTmp;
							// Index 4 selects p.price descending.
							sessionM.putData("clickImg", "4");
							for(int i=0;i<imgId.length;i++){
								if(i==(Integer.valueOf(sessionM.getData("clickImg"))))
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.VISIBLE);
								}
								else
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.GONE);
								}
							}
							tmpUrl = "";
							tmpUrl = url + extraUrl[Integer.valueOf(sessionM.getData("clickImg"))];
							System.out.println("url 1  : "+tmpUrl);
							System.out.println("_productName 1  : "+_productName);
							loading = false;
							noOfPage = 1;
							new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
							displayAlert.dismiss();
						}
					});
					ratingHighest.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imgTmp;
							// Index 5 selects rating descending, highest first.
							sessionM.putData("clickImg", "5");
							for(int i=0;i<imgId.length;i++){
								if(i==(Integer.valueOf(sessionM.getData("clickImg"))))
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.VISIBLE);
								}
								else
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.GONE);
								}
							}
							tmpUrl = "";
							tmpUrl = url + extraUrl[Integer.valueOf(sessionM.getData("clickImg"))];
							System.out.println("url 1  : "+tmpUrl);
							System.out.println("_productName 1  : "+_productName);
							loading = false;
							noOfPage = 1;
							new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
							displayAlert.dismiss();
						}
					});
					ratingLowest.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imgTmp;
							// Index 6 selects rating ascending.
							sessionM.putData("clickImg", "6");
							for(int i=0;i<imgId.length;i++){
								if(i==(Integer.valueOf(sessionM.getData("clickImg"))))
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.VISIBLE);
								}
								else
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.GONE);
								}
							}
							tmpUrl = "";
							tmpUrl = url + extraUrl[Integer.valueOf(sessionM.getData("clickImg"))];
							System.out.println("url 1  : "+tmpUrl);
							System.out.println("_productName 1  : "+_productName);
							loading = false;
							noOfPage = 1;
							new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
							displayAlert.dismiss();
						}
					});
					modelAsc.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imgTmp;
							// Index 7 selects p.model ascending.
							sessionM.putData("clickImg", "7");
							for(int i=0;i<imgId.length;i++){
								if(i==(Integer.valueOf(sessionM.getData("clickImg"))))
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.VISIBLE);
								}
								else
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.GONE);
								}
							}
							tmpUrl = "";
							tmpUrl = url + extraUrl[Integer.valueOf(sessionM.getData("clickImg"))];
							System.out.println("url 1  : "+tmpUrl);
							System.out.println("_productName 1  : "+_productName);
							loading = false;
							noOfPage = 1;
							new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
							displayAlert.dismiss();
						}
					});
					modelDesc.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imgTmp;
							// Index 8 selects p.model descending.
							sessionM.putData("clickImg", "8");
							for(int i=0;i<imgId.length;i++){
								if(i==(Integer.valueOf(sessionM.getData("clickImg"))))
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.VISIBLE);
								}
								else
								{
									imgTmp = (ImageView) displaySelectView.findViewById(imgId[i]);
									imgTmp.setVisibility(View.GONE);
								}
							}
							tmpUrl = "";
							tmpUrl = url + extraUrl[Integer.valueOf(sessionM.getData("clickImg"))];
							System.out.println("url 1  : "+tmpUrl);
							System.out.println("_productName 1  : "+_productName);
							loading = false;
							noOfPage = 1;
							new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
							displayAlert.dismiss();
						}
					});
				}
			});
		
		return rootView;
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}
	/**
	 * Runs repeatedly while the grid scrolls. When the last load has finished and the last visible
	 * cell is the final item, it advances noOfPage and fetches that page with tmpUrl. Example:
	 * firstVisibleItem 4 plus visibleItemCount 8 equals totalItemCount 12, so page 2 is requested.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.e("firstVisibleItem", String.valueOf(firstVisibleItem));
		Log.e("visibleItemCount", String.valueOf(visibleItemCount));
		Log.e("totalItemCount", String.valueOf(totalItemCount));
		Log.e("previousTotal", String.valueOf(previousTotal));
		Log.e("visibleThreshold", String.valueOf(visibleThreshold));
		Log.e("scroll", String.valueOf(loading));
		if (loading) {
			int lastInScreen = firstVisibleItem+visibleItemCount;
			if(lastInScreen == totalItemCount)
			{
				noOfPage = noOfPage+1;
				// A request is made only while noOfPage is at most total_page.
				if(noOfPage<=total_page){
			        // Cleared before execute, so further bottom-of-list scroll events do nothing
			        // until onPostExecute sets it true again.
			        loading = false;
			        Log.e("Calling THREAD WITHIN=== 09876 ", "Calling thread ====5678");
	        			// An exception from starting the task shows the connection-error toast
	        			// instead of propagating out of the scroll callback.
	        			try {
				        	new LoadProduct().execute(tmpUrl,String.valueOf(noOfPage));
						} catch (Exception e) {
							Toast.makeText(getActivity(),getResources().getString(R.string.extra_error_internet), 111).show();
						}
		   
			       Log.e("scroll loading1111111111111111====", "1");
				}
			}
		 }
		}
	/**
	 * Html.fromHtml decodes entities first, so double-escaped markup becomes real tags that the
	 * regex then removes. Example: &lt;b&gt;Tea&lt;/b&gt; decodes to <b>Tea</b>, and the lazy
	 * <.*?> match leaves Tea. The literal replacements then drop leftover nbsp and amp entities
	 * and escaped paragraph tags.
	 */
	public String stripHtml(String html) {
	    return Html.fromHtml(html).toString().replaceAll("\\<.*?>", "")
				.replaceAll("&nbsp;", "")
				.replaceAll("&amp;", "")
				.replaceAll("&amp;", "")
				.replaceAll("&lt;p&gt;", "")
				.replaceAll("&lt;/p&gt;", "");
	}
	
	/**
	 * Strips JSON brackets, braces and quotes and turns escaped \/ into /. Trace: ["img\/a.jpg"]
	 * loses [ and the quotes to give img\/a.jpg], the slash is unescaped, and removing ] leaves
	 * img/a.jpg.
	 */
	public String replacestr(String btstr) {
		btstr = btstr.replace("[", "");
		btstr = btstr.replace("{", "");
		btstr = btstr.replace("}", "");
		btstr = btstr.replace("\"", "");
		btstr = btstr.replace("\\/", "/");
		btstr =btstr.replace("]", "");

		return btstr;
	}
	
	/**
	 * Fetches one page. The args are the URL and the page number as a string. onPreExecute shows a
	 * blocking progress dialog, doInBackground posts and parses into the shared prdList, and
	 * onPostExecute dismisses the dialog, rebinds the grid and re-enables paging. A new instance
	 * is created for every load because an AsyncTask runs only once.
	 */
	class LoadProduct extends AsyncTask<String,Void,Void>{
		String prdUrl,response;
		int pageNo;
		JSONObject jObj,tmpJobj;
		JSONArray jArrayPrd = new JSONArray();	
		Map<String, Object> prdMap;
		/**
		 * Set true when the response does not parse, result is not 1, or the products array is
		 * empty.
		 */
		boolean urlError = false;
		ProgressDialog pd;
		/**
		 * Created in onPostExecute only when the fetch succeeded.
		 */
		public GridAdapter gridAdapter;
		
		
		
		@Override
		protected Void doInBackground(String... args) {
			// The page number arrives as a string and Integer.valueOf converts it; a non-numeric
			// value throws here, outside the try block.
			prdUrl = args[0];
			pageNo = Integer.valueOf(args[1]);
			// The first page starts a new list
			if(pageNo == 1)
				prdList = new ArrayList<Map<String, Object>>();
			Log.e("url Special ProductList == ", prdUrl.toString());
			// The POST carries no form fields; all query data is already in the URL.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			response = new JSONParser().makeHttpRequest(prdUrl, "POST", params);
			Log.e("Product listing for offer======= ", response.toString());
			try{
				jObj = new JSONObject(response);
				// result is read as a string and parsed, so both "1" and 1 count as success. A
				// non-numeric value throws and is caught as urlError.
				if(Integer.valueOf(jObj.getString("result")) == 1){
					jArrayPrd = jObj.getJSONArray("products");
					if(jArrayPrd.length()>0)
					{
						for(int p=0;p<jArrayPrd.length();p++)
						{
							tmpJobj = jArrayPrd.getJSONObject(p);
							prdMap = new HashMap<String, Object>();
							
							// get throws JSONException for an absent key. That aborts the rest of
							// the page and sets urlError, but rows already added to prdList
							// remain.
							prdMap.put("product_id", tmpJobj.get("product_id"));
							prdMap.put("thumb", tmpJobj.get("thumb"));
							prdMap.put("name", tmpJobj.get("name"));
							prdMap.put("description", tmpJobj.get("description"));
							prdMap.put("model", tmpJobj.get("model"));
							prdMap.put("price", tmpJobj.get("price"));
							prdMap.put("price_currency", tmpJobj.get("price_currency")); //Currency
							// If either special or special_main is the string false, both are
							// stored as "0". The adapter's strike-through and the cart's price
							// choice both treat "0" as no special price.
							if(tmpJobj.get("special").toString().equalsIgnoreCase("false") || tmpJobj.get("special_main").toString().equalsIgnoreCase("false"))
							{
								prdMap.put("special", "0");
								prdMap.put("special_main", "0");
							}
							else
							{
								prdMap.put("special", tmpJobj.get("special"));
								prdMap.put("special_main", tmpJobj.get("special_main"));
							}
							prdMap.put("tax", tmpJobj.get("tax"));
							prdMap.put("rating", tmpJobj.get("rating"));
							prdMap.put("reviews", tmpJobj.get("reviews"));
							prdMap.put("href", tmpJobj.get("href"));
							// isNull is true for an absent key or a JSON null, so reward defaults
							// to "0" in either case.
							if(tmpJobj.isNull("reward")) {
							    prdMap.put("reward", "0");
			                }
			                else {
			                   prdMap.put("reward", tmpJobj.get("reward"));
			                }
							// Appended rather than replacing, so pages after the first extend the
							// same list.
							prdList.add(prdMap);
						}
						urlError = false;
					}else
					{
						// An empty products array counts as an error even when result is 1, so a
						// page past the end shows the no-data toast.
						urlError = true;
					}
				}
				else
				{
					urlError = true;
				}
			}catch(Exception e){
				urlError = true;
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot dismiss it before onPostExecute does.
			pd = new ProgressDialog(context);
			pd.setMessage(getResources().getString(R.string.extra_loading));
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try
			{	        
				// Dismissal is guarded and any exception it throws is swallowed; pd is nulled in
				// every case.
				if (pd!=null && pd.isShowing()) 
				  {
				    pd.dismiss();
				  }
			}catch (IllegalArgumentException e) 
			{  

	        }
			catch (Exception e) 
			{	        }
			finally
			{
				pd=null;
            } 
			Log.e("Step == ", "1");
			// The position is captured before rebinding because setAdapter resets the grid's
			// scroll. setSelection(currentPosition+1) then brings the first newly loaded cell into
			// view. Example: last visible 11 gives selection 12.
			int currentPosition = gridview.getLastVisiblePosition();
			if(urlError)
			{
				Log.e("Step == ", "2");
				Toast.makeText(getActivity(),getResources().getString(R.string.extra_no_data_found), 111).show();
			}
			else{
				Log.e("Step == ", "3");
				// The adapter wraps prdList itself, so it shows every page loaded since the last
				// page-1 reset.
				gridAdapter = new GridAdapter(context, prdList);
				gridAdapter.notifyDataSetChanged();
			}
			Log.e("Step == ", "4");
			// Re-arms onScroll so reaching the bottom again can request the next page.
			loading = true;
			gridview.setAdapter(gridAdapter);
			gridview.setSelection(currentPosition+1);
			Log.e("Step == ", "5");
			
			
		}
		
	}
	
	/**
	 * Binds each product map to a gallery_item_row cell and wires the row tap to open details, Buy
	 * to add to Constants.prdList, and the wishlist button to ADDWishlist. getItem and getItemId
	 * return null and 0, so all handlers work from the position alone.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context context;
		List<Map<String, Object>> tmpList;
		double unitprice;
		String qtyST;
		/**
		 * These view fields are reassigned on every getView call, so they refer only to the row
		 * bound most recently; click handlers capture position and final locals instead.
		 */
		TextView currencyTextViewG,specialProduct,priceTextViewG,brandNameTextViewG;
		Button buttonBuy,buttonWishList;
		public GridAdapter(Context c,  List<Map<String, Object>> tmpList) {
			context = c;
			this.tmpList = tmpList;
			imageLoader = new ImageLoader(context);
			Log.e("Step == ", "6");
		}
		public int getCount() {
			System.out.println("PPPPPPPPPath == "+tmpList.size());
			return tmpList.size();
		}
		
		public Object getItem(int position) {
			return null;
		}
		
		public long getItemId(int position) {
		    return 0;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when the grid offers one, so every visual property set below
			// must be set in both branches.
			View row=convertView;
			if (row == null)
				row = getActivity().getLayoutInflater().inflate(R.layout.gallery_item_row, null);
			Log.e("Step == ", "7");
			final ImageView itemImageG = (ImageView) row.findViewById(R.id.itemImageG);
			final ImageView itemImageGCopy = (ImageView) row.findViewById(R.id.itemImagecopy);
			currencyTextViewG=(TextView)row.findViewById(R.id.currencyTextViewG);
			specialProduct = (TextView) row.findViewById(R.id.specialPrice);
			brandNameTextViewG=(TextView)row.findViewById(R.id.brandNameTextViewG);
			buttonBuy = (Button) row.findViewById(R.id.buttonBuy);
			buttonWishList = (Button) row.findViewById(R.id.buttonWishList);
		
			 // The thumb value is cleaned by replacestr before loading. The same image goes into
			 // both the visible view and the copy that Buy reveals.
			 String simg = replacestr((String) tmpList.get(position).get("thumb"));
			 imageLoader.DisplayImage(simg, itemImageG);
			 imageLoader.DisplayImage(simg, itemImageGCopy);
			 
			currencyTextViewG.setText((String) tmpList.get(position).get("price_currency"));
			// A special other than "0" or "false" shows the special price and strikes through the
			// regular one. Otherwise the strike flag is cleared, which matters because a recycled
			// cell keeps its previous item's paint flags.
			if(!(tmpList.get(position).get("special").toString().equalsIgnoreCase("0") || tmpList.get(position).get("special").toString().equalsIgnoreCase("false")))
			{
				specialProduct.setVisibility(View.VISIBLE);
				currencyTextViewG.setPaintFlags(currencyTextViewG.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
				specialProduct.setText("  "+(String) tmpList.get(position).get("special"));
			}
			else
			{
				currencyTextViewG.setPaintFlags(currencyTextViewG.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				specialProduct.setVisibility(View.GONE);
			}
			brandNameTextViewG.setText(stripHtml((String) tmpList.get(position).get("name")));
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(cd.isConnectingToInternet())
					{
						Fragment fragment;
						Log.e("Item href", String.valueOf(tmpList.get(position).get("href")));
						Log.e("arraylist Size=== ", String.valueOf(tmpList.size()));
						// The details fragment receives the product's href and name, both
						// converted with String.valueOf.
						fragment = new TabItem_detailsFragment(String.valueOf(tmpList.get(position).get("href")),String.valueOf(tmpList.get(position).get("name")));
						if (fragment != null) {
							//reset the sort selection
							sessionM.putData("clickImg", "0");
							FragmentManager fragmentManager = getActivity().getFragmentManager();
							// Replaces the tab content and adds the transaction to the back stack,
							// so back or up returns to this grid; onPause resets the action bar on
							// the way out.
							fragmentManager.beginTransaction().replace(android.R.id.tabcontent, fragment).addToBackStack(null).commit();
						}
					}
					else
					{
						alert.showAlertDialog(getActivity(),getResources().getString(R.string.extra_internet_connection_error), getResources().getString(R.string.extra_please_connect), false,false);
					}
				}
			});
			// The unit price is special_main when present and not "0" or "false", otherwise price.
			// If the product_id is already in Constants.prdList, quantity is incremented and
			// total_price becomes unit price times the new quantity; otherwise a new entry with
			// quantity 1 is appended. Example: price 10, special_main 8 and existing quantity 2
			// give quantity 3 and total_price 24.0.
			buttonBuy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The image animates while the copy becomes visible and the original is
						// hidden.
						itemImageG.startAnimation(animMove);
						itemImageGCopy.setVisibility(View.VISIBLE);
						itemImageG.setVisibility(View.GONE);
						boolean check = false;
						double Price = 0;
						if(tmpList.get(position).get("special_main") == null || tmpList.get(position).get("special_main").toString().equalsIgnoreCase("0") || tmpList.get(position).get("special_main").toString().equalsIgnoreCase("false"))
						{
							Price = Double.parseDouble(tmpList.get(position).get("price").toString());
						}
						else
						{
							Price = Double.parseDouble(tmpList.get(position).get("special_main").toString());
						}
						double totalPrice = Price;
						// check is reset on each non-matching entry, and the loop breaks on a
						// match, so after the loop check is true only if some entry matched.
						for(int i=0;i<Constants.prdList.size();i++)
						{
							if(((String) Constants.prdList.get(i).get("product_id")).equalsIgnoreCase((String) tmpList.get(position).get("product_id")))
							{
								check = true;
								Toast.makeText(context,"Product is added to the Cart!", 50).show();
								int quantityTmp = Integer.valueOf((String) Constants.prdList.get(i).get("quantity"));
								int qty = quantityTmp + 1;
								double Pricetmp = Price * qty;
								Log.e("qty ==>> ", String.valueOf(qty));
								Log.e("Pricetmp ==>> ", String.valueOf(Pricetmp));
								Constants.prdList.get(i).put("quantity", String.valueOf(qty));
								Constants.prdList.get(i).put("total_price", String.valueOf(Pricetmp));
								break;
							}
							else
							{
								check = false;
							}
						}
						if(!(check))
						{
							try{
								Map<String, Object> mapPrd = new HashMap<String, Object>();
								mapPrd.put("imgPrd", (String) tmpList.get(position).get("thumb"));
								mapPrd.put("heading_title", (String) tmpList.get(position).get("name"));
								mapPrd.put("model", (String) tmpList.get(position).get("model"));
								// Same price rule as above; special_main wins unless it is null,
								// "0" or "false".
								if(tmpList.get(position).get("special_main")==null || tmpList.get(position).get("special_main").toString().equalsIgnoreCase("0") || tmpList.get(position).get("special_main").toString().equalsIgnoreCase("false"))
									{
										unitprice = Double.parseDouble(tmpList.get(position).get("price").toString()); 
									}
									else 
									{	
										unitprice= Double.parseDouble(tmpList.get(position).get("special_main").toString());
										Log.i("unit Price new:", String.valueOf(unitprice));
									}
									mapPrd.put("unit_price", String.valueOf(unitprice));
								mapPrd.put("quantity", String.valueOf(1));
								// price_currency stores the display price string, which is the
								// special price when one applies.
								if(tmpList.get(position).get("special")==null || tmpList.get(position).get("special").toString().equalsIgnoreCase("0") || tmpList.get(position).get("special").toString().equalsIgnoreCase("false"))
								{
									mapPrd.put("price_currency", (String) tmpList.get(position).get("price"));
								}
								else
								{
									mapPrd.put("price_currency", (String) tmpList.get(position).get("special"));
								}
								// For a new entry with quantity 1, total_price equals the unit
								// price.
								mapPrd.put("total_price", String.valueOf(totalPrice));
								mapPrd.put("product_id", String.valueOf(tmpList.get(position).get("product_id")));
								mapPrd.put("tax_class_id", String.valueOf(tmpList.get(position).get("tax")));
								mapPrd.put("reward", String.valueOf(tmpList.get(position).get("reward")));
								Constants.prdList.add(mapPrd);
								Log.e("prdList ==== ", Constants.prdList.toString());
							}catch(Exception e){
								e.printStackTrace();
							}
							Toast.makeText(context,"Product is added to the Cart!", 50).show();
						}
						((Tabcontainer) getActivity()).tab_addextra_text();
						
						
					}
				});
				buttonWishList.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Wishlisting requires a USERID in the session; without one, only a toast
						// asking the user to log in appears.
						if(TextUtils.isEmpty(sessionM.getData("USERID")))
						{
							Toast.makeText(getActivity(),getResources().getString(R.string.extra_need_tologin_first), 111).show();
						}
						else
						{
							if(cd.isConnectingToInternet())
							{
								String prd_id = (String) tmpList.get(position).get("product_id");
								System.out.println("prd_id ==== "+prd_id);
								// The user id and product id are passed in that order, matching
								// args[0] and args[1] in doInBackground.
								new ADDWishlist().execute(sessionM.getData("USERID"),prd_id);
								}
						else
						{
							alert.showAlertDialog(getActivity(),getResources().getString(R.string.extra_internet_connection_error), getResources().getString(R.string.extra_please_connect), false,false);
						}
							}
					}
				});
			return row;
		}
	}

	
	 //--------------------------Logout Function--------------------
	
	void logoutFunc(){
		// Asks for confirmation. Yes removes USERID and USERNAME from the session, replaces any
		// earlier toast and starts Tabcontainer; No only closes the dialog.
		try{
			new AlertDialog.Builder(context)
		    .setTitle(getResources().getString(R.string.extra_logout_text)) 
		    .setMessage(getResources().getString(R.string.extra_logout_added)) 
		    .setIcon(R.drawable.success) 
		    .setPositiveButton(getResources().getString(R.string.extra_yes), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		        	sessionM.remove("USERID");
					sessionM.remove("USERNAME");
					if(toast!=null)
					{
						toast.cancel();
					}
					toast = Toast.makeText(getActivity(),getResources().getString(R.string.extra_logout), 111);
					toast.show();
					Intent myIntent = new Intent(context, Tabcontainer.class); 
	            	startActivity(myIntent);
		        }
		   })
		    .setNegativeButton(getResources().getString(R.string.extra_no), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		        }
		   })
		    .show();
		} catch(Exception e){
			Toast.makeText(getActivity(),getResources().getString(R.string.extra_error_internet), 111).show();
		}
	}
		 //--------------------------Logout Function ends ---------------------
	
	class ADDWishlist extends AsyncTask<String, Void, Void>
	 {
		 /**
		  * This url shadows the fragment's url field and is built in doInBackground.
		  */
		 String response,url,userID,productID;
		 Toast toast;
		 public ProgressDialog pdialog;
		 @Override
		 protected void onPreExecute()
		 {
		 super.onPreExecute();
		 
		 }
		 @Override
		 protected Void doInBackground(String... args)
		 {
		userID = args[0];
		productID = args[1];
		 // The user id and product id are passed as query parameters, and the POST body is empty.
		 url=Constants.mainUrl+"index.php?route=account/wishlist/webserviceWishadd&user_id="+userID+"&product_id="+productID;
		 Log.e("url ==++ == ", url);
		 List<NameValuePair> params = new ArrayList<NameValuePair>();	
		 response = new JSONParser().makeHttpRequest(url, "POST", params);
		 Log.e("response == ", response);
		 
		 return null;
		 }
		 @Override
		 protected void onPostExecute(Void result)
		 {
		 super.onPostExecute(result);
		 if(toast!= null)
			 toast.cancel();
			try {
				JSONObject jObj = new JSONObject(response);
				// getInt also accepts a numeric string, so result "1" counts as success. A
				// non-JSON response is caught and printed, and no toast appears.
				if(jObj.getInt("result")==1)
				{
					toast = Toast.makeText(getActivity(),"Added to wishlist..", 111);
					toast.show();
				}
			else
				{
					toast = Toast.makeText(getActivity(),"Could not add to wishlist..", 111);
					toast.show();
				
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		 }
		 }

	/**
	 * Reverts the action bar changes made in onCreateView so the screen underneath shows the home
	 * title without an up arrow.
	 */
	@Override
	public void onPause() {
		super.onPause();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.homePage));
	}
	 
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	     super.onCreateOptionsMenu(menu, inflater);
    }
	   /**
	    * The home item pops this fragment off the back stack. Every item returns true, so the
	    * selection is reported as handled.
	    */
	   @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	switch (item.getItemId()) {
			case android.R.id.home:
				getFragmentManager().popBackStack();
				break;
			default:
				break;
			}
		    return true;    
	    }

	/**
	 * The animation callbacks take no action; the Buy handler swaps the image visibility as soon
	 * as the animation starts.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	}
