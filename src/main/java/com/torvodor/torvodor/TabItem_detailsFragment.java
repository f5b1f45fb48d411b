/*
 * Shows one product fetched from a URL and lets the user add it to the shared cart list, share its
 * link, or add it to a wishlist. onCreateView reads href and adTitle from the arguments, binds
 * views and click listeners, then starts DetailsAD. DetailsAD posts to href off the UI thread,
 * parses the JSON into this fragment's public fields, and then fills the text views, loads the
 * first image and shows the description list. The buy and wishlist handlers read product_id,
 * stock, actualPrice and the other fields DetailsAD sets, so until that task has parsed a response
 * those fields are still null. Cart entries live in the static Constants.prdList, which this code
 * reads and modifies in place.
 */
package com.torvodor.torvodor;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.groceryshopn.groceryshopn.adapter.ExtendedSimpleAdapter;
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
 * Holds the parsed product data as mutable public fields that the background task writes and the
 * click listeners later read.
 */
public class TabItem_detailsFragment extends Fragment{
	public String product_id;
	public RelativeLayout descRelative;
	public RelativeLayout prdRelative;
	public View prdView;
	public View descView;
	public String heading_title;
	public TextView prdNametext;
	public TextView prdCodetext;
	public TextView availId;
	public TextView priceId;
	public TextView currencyId;
	public TextView pointsId;
	public ImageView imgItem;
	public ListView listViewTab;
	public ListView listviewExtra;
	public JSONArray jArrPrd;
	public ConnectionDetector cd;
	public AlertDialogManager alert;
	public List<Map<String, Object>> reviewList;
	public List<Map<String, Object>> descList;
	public ExtendedSimpleAdapter extendedadapter;
	public Toast toast;
	public String imgPrd;
	public String price_currency;
	/**
	 * Text shown in priceId; depending on the "special" flag it holds either the price_currency
	 * string or the special string.
	 */
	public String price;
	public String points;
	/**
	 * Raw stock text from the server; the buy button only adds to the cart when it equals "In
	 * Stock" ignoring case.
	 */
	public String stock;
	public String special;
	public List<Map<String, Object>> listExtra;
	public ExtendedSimpleAdapter extraAdapter;
	public Map<String, Object> hMap;
	public Context context;
	public View rootView;
	public TextView exTaxId;
	public String discounts;
	public String model;
	public String tax;
	public String reward;
	/**
	 * Numeric unit price stored in the cart entry, taken from "price" or "special_main" and parsed
	 * with Double.parseDouble on the next add of the same product.
	 */
	public String actualPrice;
	public LinearLayout linearMail;
	public AlertDialog contactAlert;
	public Button buyNow;
	public ActionBar actionBar;
	public LinearLayout wishListBtn;
	public SessionManager sessionM;
	public String USERID;
	public String href;
	public String adTitle;
	public LinearLayout shareAd;
	public List<Map<String, Object>> arraylist;
	public FragmentTabHost tabHost;


	/**
	 * Empty constructor needed when the framework recreates the fragment; href and adTitle then
	 * come only from the arguments bundle.
	 */
	public TabItem_detailsFragment() {
	}
	/**
	 * Writes the values both into fields and into a new arguments bundle, so onCreateView can read
	 * them back whichever constructor built the fragment.
	 */
	TabItem_detailsFragment(String href, String adTitle) {
		this.href=href;
		this.adTitle=adTitle;
		setArguments(new Bundle());
		getArguments().putString("href", href);
		getArguments().putString("adTitle", adTitle);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// the arguments outlive the fragment, which the system builds again empty
		href=getArguments().getString("href");
		adTitle=getArguments().getString("adTitle");
		sessionM = new SessionManager(getActivity());
		rootView = inflater.inflate(R.layout.tabdetail_item_page, container,false);
		context=getActivity();
		jArrPrd=new JSONArray();
		// Read once here; the wishlist listener reads the session again at click time instead of
		// using this copy.
		USERID=sessionM.getData("USERID");
		actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Shop");
		// Without this flag the fragment would not get onOptionsItemSelected calls for the home
		// button.
		setHasOptionsMenu(true);
		cd = new ConnectionDetector(context);
		alert = new AlertDialogManager();
		prdCodetext=(TextView)rootView.findViewById(R.id.prdCode);
		prdNametext=(TextView)rootView.findViewById(R.id.prdName);
		availId=(TextView)rootView.findViewById(R.id.availId);
		priceId=(TextView)rootView.findViewById(R.id.priceId);
		currencyId=(TextView) rootView.findViewById(R.id.currencyId);
		pointsId=(TextView)rootView.findViewById(R.id.pointsId);
		imgItem=(ImageView)rootView.findViewById(R.id.imgItem);
		listViewTab=(ListView)rootView.findViewById(R.id.listViewTab);
		shareAd=(LinearLayout) rootView.findViewById(R.id.shareAd);
		buyNow=(Button) rootView.findViewById(R.id.buyNow);
		wishListBtn=(LinearLayout)rootView.findViewById(R.id.wishListBtn);
		descRelative=(RelativeLayout)rootView.findViewById(R.id.descRelative);
		prdRelative=(RelativeLayout)rootView.findViewById(R.id.prdRelative);
		prdView=rootView.findViewById(R.id.prdView);
		descView=rootView.findViewById(R.id.descView);
		// Description tab: swaps the visible panel and rebinds the list from descList each time it
		// is clicked.
		descRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prdView.setVisibility(View.GONE);
				descView.setVisibility(View.VISIBLE);
				// descList stays null until DetailsAD has parsed a response, so an early click
				// only switches panels and leaves the list as it was.
				if(descList==null || descList.isEmpty()){
					return;
				}
				System.out.println("check temp == "+descList.get(0).get("description").toString());
				// The layout is chosen from the first entry alone: if its description is "", every
				// row binds only "title" into descriptionPrdtemp; otherwise both title and
				// description are bound.
				if(TextUtils.isEmpty(descList.get(0).get("description").toString())){
					extendedadapter = new ExtendedSimpleAdapter(context, descList,
							R.layout.describe_row_temp, new String[]{"title"}, new int[]{R.id.descriptionPrdtemp});
				}else{
					extendedadapter = new ExtendedSimpleAdapter(context, descList,
							R.layout.describe_row, new String[]{"title", "description"}, new int[]{R.id.titlePrd, R.id.descriptionPrd});
				}
				
				listViewTab.setAdapter(extendedadapter);
			}
		});
		prdRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prdView.setVisibility(View.VISIBLE);
				descView.setVisibility(View.GONE);
			}
		});
		// The shared text is built from href, and the chooser is only offered while a connection
		// is reported.
		shareAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String imgLink = "Check out this ad from "+href;
				Log.e("changeADtitle=== ",adTitle);
				if(cd.isConnectingToInternet()){
					Intent myIntent = new Intent();
					myIntent.setAction(Intent.ACTION_SEND);
					myIntent.putExtra(Intent.EXTRA_TEXT,imgLink);
					myIntent.setType("text/plain");
					startActivity(Intent.createChooser(myIntent, "Share via"));
				}else{
					Toast.makeText(context,
							getResources().getString(R.string.extra_error_internet),
							11).show();
				}
			}
		});
		buyNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// equalsIgnoreCase returns false for a null stock, so a click before the details
				// load takes the else branch and hides the button.
				if("In Stock".equalsIgnoreCase(stock)){
					boolean check = false;
					// Increase the quantity if the product is already in the cart
					for (int i =0; i < Constants.prdList.size(); i++) {
						// Matches on product_id; a cart entry whose product_id is null would throw
						// here before any comparison.
						if(((String) Constants.prdList.get(i).get("product_id")).equalsIgnoreCase(product_id)){
							check = true;
							double Price=Double.parseDouble(Constants.prdList.get(i).get("unit_price").toString());
							int qty=Integer.parseInt(String.valueOf(Constants.prdList.get(i).get("quantity")));
							Toast.makeText(context,
									"Product is added to the Cart!", 50).show();
							// Example: unit_price "2.5" and quantity "2" give qty 3 and
							// total_price "7.5"; both are written back as strings.
							qty=qty+1;
							double Pricetmp=Price*qty;
							Log.e("qty ==>> ", String.valueOf(qty));
							Log.e("Pricetmp ==>> ", String.valueOf(Pricetmp));
							Constants.prdList.get(i).put("quantity", String.valueOf(qty));
							Constants.prdList.get(i).put("total_price", String.valueOf(Pricetmp));
							// Stops at the first match, so check stays true only when an entry was
							// found; the else resetting it matters only before a match.
							break;
						}else{
							check = false;
						}
					}
					// New entry starts at quantity "1" with total_price equal to the unit price;
					// the keys must match those the loop above reads.
					if(!check){
						try {
							Map<String, Object> mapPrd =new HashMap<String, Object>();
							mapPrd.put("imgPrd", imgPrd);
							mapPrd.put("heading_title", heading_title);
							mapPrd.put("model", model);
							mapPrd.put("unit_price", actualPrice);
							mapPrd.put("quantity", String.valueOf(1));
							mapPrd.put("total_price", actualPrice);
							mapPrd.put("product_id", product_id);
							mapPrd.put("tax_class_id", tax);
							mapPrd.put("reward", reward);
							Constants.prdList.add(mapPrd);
							Log.e("prdList ==== ", Constants.prdList.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						Toast.makeText(context,"Product is added to the Cart!",50).show();
					}
					((Tabcontainer) getActivity()).tab_addextra_text();
				}else{
					// Once hidden, the button stays hidden for the life of this view.
					buyNow.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "The Product id ou of stock", Toast.LENGTH_LONG).show();
				}
			}
		});
		wishListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isEmpty treats both a null and an empty USERID as logged out.
				if(TextUtils.isEmpty(sessionM.getData("USERID"))){
					toast=Toast.makeText(context,getResources().getString(R.string.extra_need_tologin_first),111);
					toast.show();
				}else{
					if (cd.isConnectingToInternet()) {
						// Passed as args[0] and args[1]; ADDWishlist reads them in that order.
						new ADDWishlist().execute(sessionM.getData("USERID"),product_id);
					}else{
						alert.showAlertDialog(context,
								getResources().getString(R.string.extra_internet_connection_error),
								getResources().getString(R.string.extra_please_connect),
								false,false);
					}
				}
			}
		});
		// The task receives href, but doInBackground uses the field href for the request and keeps
		// the argument only as adID.
		try {
			if (cd.isConnectingToInternet()) {
				new DetailsAD().execute(href);
			}else{
				alert.showAlertDialog(context,
						getResources().getString(R.string.extra_internet_connection_error),
						getResources().getString(R.string.extra_please_connect),
						false,false);
			}
		} catch (Exception e) {
			Toast.makeText(context,getResources().getString(R.string.extra_error_internet),111).show();
		}
		return rootView;
	}
	
	/**
	 * Html.fromHtml decodes entities and drops tags; the regexes then remove leftover
	 * angle-bracket spans, matched non-greedily so "<b>x</b>" loses each tag separately, plus the
	 * listed literal entity texts.
	 */
	public String stripHtml(String html) {
	    return Html.fromHtml(html).toString()
	            .replaceAll("\\<.*?>","")
				.replaceAll("&nbsp;", "")
				.replaceAll("&amp;"," & ")
				.replaceAll("&amp;","")
				.replaceAll("&lt;p&gt;", "")
				.replaceAll("&lt;/p&gt;", "");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The home arrow pops this fragment off the back stack; the method reports every item as
	    // handled by returning true.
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
	 * An AsyncTask runs once, so each load creates a new instance; its results go into the outer
	 * fragment's fields, not its own.
	 */
	class DetailsAD extends AsyncTask<String, Void, Void> {
		public ProgressDialog pdialog;
		String response;
		String adID;
		String url;
		public JSONObject tab;
		int count;
		public JSONArray extraArr;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user and is only dismissed in onPostExecute.
			pdialog = new ProgressDialog(context);
			pdialog.setMessage(getResources().getString(R.string.extra_loading));
			pdialog.setCancelable(false);
			pdialog.setIndeterminate(true);
			pdialog.show();
		}
		@Override
		protected Void doInBackground(String... arg) {
			adID=arg[0];
			url=href;
			Log.e("url == ", url.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONParser jsonParser = new JSONParser();
			// POST with an empty parameter list; the whole request is described by the URL.
			response = jsonParser.makeHttpRequest(url, "POST", params);
			Log.e("Individual Response ======= ", response.toString());
			// Both lists are replaced on every run, so a repeated load does not append to old
			// images.
			arraylist=new ArrayList<Map<String,Object>>();
			imageArrayList=new ArrayList<String>();
			try {
				// All parsing sits in one try: a missing required key throws JSONException and
				// skips every later step, leaving those fields null or at their earlier values.
				JSONObject jsonObject = new JSONObject(response);
					heading_title=jsonObject.getString("heading_title");
					model=jsonObject.getString("model");
					points=jsonObject.getString("points");
					stock=jsonObject.getString("stock");
					// The string "false" means no special offer: the display takes price_currency
					// and the cart takes price; any other value shows the special text and uses
					// special_main for the cart.
					if(jsonObject.getString("special").equalsIgnoreCase("false")){
						price=jsonObject.getString("price_currency");
						Log.e("Message:",price+"special not 0");
						actualPrice=jsonObject.getString("price");
					}else{
						price=jsonObject.getString("special");	
						Log.e("Message:",price+"special 0");
						actualPrice=jsonObject.getString("special_main");
					}
					tax=jsonObject.getString("tax");
					discounts=jsonObject.getString("discounts");
					product_id=jsonObject.getString("product_id");
					// A null or absent reward becomes "0" so the cart entry always carries a
					// value.
					if(jsonObject.isNull("reward")){
						reward="0";
					}else{
						reward=jsonObject.getString("reward");
					}

					// The "tab" object holds both the review array and the description array.
					tab=jsonObject.getJSONObject("tab");
					JSONArray reviewArr=tab.getJSONArray("allreviews");
					reviewList = new ArrayList<Map<String, Object>>();
					for (int j = 0; j < reviewArr.length(); j++) {
						Map<String, Object> reviewMap = new HashMap<String, Object>();
						JSONObject jobjReview = reviewArr.getJSONObject(j);
						reviewMap.put("author", jobjReview.getString("author"));
						reviewMap.put("text", jobjReview.getString("text"));
						// rating is read as an int, so a non-numeric rating throws and stops the
						// rest of the parse.
						reviewMap.put("rating", jobjReview.getInt("rating"));
						reviewMap.put("reviews", jobjReview.getString("reviews"));
						reviewMap.put("date_added", jobjReview.getString("date_added"));
						reviewList.add(reviewMap);
					}
					JSONArray descArr=tab.getJSONArray("description");
					descList= new ArrayList<Map<String,Object>>();
					for (int j = 0; j < descArr.length(); j++) {
						Map<String, Object> descMap = new HashMap<String, Object>();
						JSONObject jobjDesc = descArr.getJSONObject(j);
						descMap.put("title", jobjDesc.getString("title"));
						descMap.put("description", jobjDesc.getString("description"));
						descList.add(descMap);
					}

					// Every popup URL is collected; the first one is also kept in imgPrd for the
					// cart entry.
					JSONArray imagesArray = jsonObject.getJSONArray("images");
					for (int i = 0; i < imagesArray.length(); i++) {
						JSONObject jbj = imagesArray.getJSONObject(i);
						imageArrayList.add(jbj.getString("popup"));
						if(i==0){
							imgPrd=jbj.getString("popup");
						}
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				prdNametext.setText(heading_title);
				prdCodetext.setText(model);
				availId.setText(stock);
				currencyId.setText(price_currency);
				priceId.setText(price);
				pointsId.setText(points);
				availId.setText(stock);
				Log.e("imageArrayList count == ", String.valueOf(imageArrayList.size()));
				Log.e("imageArrayList == ", String.valueOf(imageArrayList));
				// Only the first image is loaded, into imgItem; count and the screen size are
				// computed but not used for display.
				if(imageArrayList.size()>0){
					count = imageArrayList.size();
					DisplayMetrics metrics = context.getResources().getDisplayMetrics();
					int width = metrics.widthPixels;
					int height = metrics.heightPixels;
					Log.i("Width: ", ""+width);
					Log.i("Height: ", ""+height);
					new ImageLoader(context).DisplayImage(imageArrayList.get(0), imgItem); 
				}
				// The screen opens on the description panel, same as a click on descRelative.
				prdView.setVisibility(View.GONE);
				descView.setVisibility(View.VISIBLE);
				// With an empty or null descList this throws; the outer catch then dismisses the
				// dialog and shows the connection error toast.
				System.out.println("check == "+descList.get(0).get("description").toString());
				if(TextUtils.isEmpty(descList.get(0).get("description").toString())){
					extendedadapter = new ExtendedSimpleAdapter(context, descList,
							R.layout.describe_row_temp, new String[]{"title"}, new int[]{R.id.descriptionPrdtemp});
				}else{
					extendedadapter = new ExtendedSimpleAdapter(context, descList,
							R.layout.describe_row, new String[]{"title", "description"}, new int[]{R.id.titlePrd, R.id.descriptionPrd});
				}
				listViewTab.setAdapter(extendedadapter);
				// Dismissal is guarded and the reference is cleared in finally whatever happens,
				// so the outer catch is the only other path that dismisses it.
				try {
					if ((pdialog != null) && pdialog.isShowing()) {
						pdialog.dismiss();
					}
				} catch (final IllegalArgumentException e) {
				} catch (final Exception e) {
				} finally {
					pdialog = null;
				}
			} catch (Exception e) {
				pdialog.dismiss();
				Toast.makeText(context,getResources().getString(R.string.extra_error_internet),111).show();
			}
		}
	}
	ImagePagerAdapter adapter;
	public ArrayList<String> imageArrayList;
	
	/**
	 * Pager adapter that builds one ImageView page per URL, loading each through ImageLoader.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		ArrayList<String> all_poster_list=new ArrayList<String>();
		public ImagePagerAdapter(ArrayList<String> all_poster_list_temp) {
			this.all_poster_list=all_poster_list_temp;
		}
		@Override
		public int getCount() {
			return all_poster_list.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the ImageView itself, so identity
			// comparison is enough.
			return view == ((ImageView) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Context context = TabItem_detailsFragment.this.context;
			ImageView imageView = new ImageView(context);
			try {
				imageView.setBackgroundResource(R.drawable.shape);
				imageView.setTag(position);
				Log.e("position", String.valueOf(position));
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				int width = metrics.widthPixels;
				int height = metrics.heightPixels;
				Log.i("Width: ", ""+width);
				Log.i("Height: ", ""+height);
				String imgurl=all_poster_list.get(position);
				new ImageLoader(context).DisplayImage(imgurl, imageView);
				((ViewPager) container).addView(imageView, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageView;
		}
		@Override
		public float getPageWidth(int position) {
			return 1f;
		}
		/**
		 * Removes the same ImageView that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}
	}
	/**
	 * Adds the product to the user's wishlist with a GET whose query string carries user and
	 * product id.
	 */
	class ADDWishlist extends AsyncTask<String, Void, Void> {
		public ProgressDialog pdialog;
		String response;
		String productID;
		String url;
		String userID;
		Toast toast;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... args) {
			JSONParser jsonParser;
			userID=args[0];
			// Both ids are concatenated into the query as given, without encoding.
			productID=args[1];
			url = Constants.mainUrl + "index.php?route=account/wishlist/webserviceWishadd&user_id="
					+ userID
					+ "&product_id="
					+ productID;
			Log.e("url ==++ == ", url);
			jsonParser = new JSONParser();
			// The raw response text is parsed later, on the UI thread.
			response = jsonParser.makeHttpGET(url,"GET");
			Log.e("response == ", response);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (toast != null) {
				toast.cancel();
			}
			try {
				JSONObject jobj = new JSONObject(response);
				// Only a "result" of 1 counts as success; any other number shows the failure text,
				// and a missing key throws JSONException, which is caught and shows nothing.
				if (jobj.getInt("result") == 1) {
					toast = Toast.makeText(
							context, "Added to wishlist..",
							111);
					toast.show();
				} else {
					toast = Toast.makeText(
							context, "Could not add to wishlist..",
							111);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
