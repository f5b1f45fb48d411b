/*
 * Shows the shop's category grid, the subcategories of a chosen category beside it, and opens
 * product listings. onCreateView wires the views and, when a connection is available, starts
 * CategoryData. CategoryData posts to the home web service and turns its "optional" and "category"
 * arrays into rows of listDataHeaderDup, each keeping its children as a JSON string under
 * "childlist". Back on the UI thread those rows feed GridAdapter, and a row with children is
 * handed to SubCatLoad, which rebuilds the shared listTemp for SubGridAdapter. Clicking a row
 * without children, or any subcategory, replaces the tab content with a ProductList built from
 * that row's href and name and puts the step on the back stack.
 */
package com.torvodor.torvodor;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class Shop_cat extends Fragment implements AbsListView.OnScrollListener,
		Animation.AnimationListener {
	public Context context;
	public ImageView menuButton;
	ImageView search;
	TextView categoryTitle;
	/**
	 * listDataHeaderDup holds one row per top-level entry in server order and is indexed by grid
	 * position in the click listener; listTemp holds the rows of the subcategory grid now shown
	 * and is replaced on each SubCatLoad run.
	 */
	public List<Map<String, Object>> listDataHeaderDup,listTemp;
	public Map<String, List<Map<String, Object>>> listDataHeaderHash;
	/**
	 * Scratch map shared by both tasks: each row is a fresh map assigned here, filled, then added
	 * to a list, so the field only ever points at the last row built.
	 */
	public Map<String, Object> listDataChildHash;
	public SessionManager sessionM;
	/**
	 * Created in CategoryData.onPreExecute and set back to null once the load finishes.
	 */
	public ProgressDialog pd;
	public View rootView;
	public TextView nameCat;
	EditText searchbox;
	public ConnectionDetector cd;
	public AlertDialogManager alert;
	public Toast toast;

	// Category
	public GridView categoryList,subCatList;
	
	public GridAdapter gridAdapter;
	public SubGridAdapter subgridAdapter;	
	/**
	 * Screen position recorded by onWindowFocusChanged and read by showPopup.
	 */
	Point p;

	/**
	 * Each adapter constructor replaces this loader, so the most recently built adapter decides
	 * which instance is in use.
	 */
	public ImageLoader imageLoader;

	public Shop_cat() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.shop_category, container, false);
		context = getActivity();
		sessionM = new SessionManager(context);
		cd = new ConnectionDetector(context);
		alert = new AlertDialogManager();

		categoryTitle = (TextView) rootView.findViewById(R.id.categoryTitle);
		menuButton = (ImageView) rootView.findViewById(R.id.menuButton);

		categoryList = (GridView) rootView.findViewById(R.id.categoryList);
		subCatList = (GridView) rootView.findViewById(R.id.subCatList);
		nameCat = (TextView) rootView.findViewById(R.id.nameCat);
		// Must exist before CategoryData starts, because the task appends to this list rather than
		// creating its own.
		listDataHeaderDup = new ArrayList<Map<String, Object>>();

		try {
			// Without a connection no task runs, so both grids stay empty and only the alert
			// appears.
			if (cd.isConnectingToInternet()) {
				new CategoryData().execute();
			} else {
				alert.showAlertDialog(
						context,
						getResources().getString(
								R.string.extra_internet_connection_error),
						getResources().getString(
								R.string.extra_please_connect), false, false);
			}
		} catch (Exception e) {
			Toast.makeText(context,
					getResources().getString(R.string.extra_error_internet),
					111).show();
		}
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 @Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long arg3) {
			 try {
				 // Children were stored as a JSON string, so they are parsed again to choose
				 // between drilling down and opening products; rows from the "optional" array
				 // carry an empty list and always take the product path.
				 JSONArray jArr=new JSONArray(listDataHeaderDup.get(position).get("childlist").toString());
				 if(jArr.length()>0){
					subCatList.setVisibility(View.VISIBLE);
					// Once subcategories are shown the category grid drops to one column and a
					// layout width of 0; nothing in this class restores the earlier column count
					// or width.
					categoryList.setNumColumns(1);
					ViewGroup.LayoutParams params = categoryList.getLayoutParams();  
					params.width = 0; 
					categoryList.setLayoutParams(params);
				 
					nameCat.setText(stripHtml(listDataHeaderDup.get(position).get("CATNAME").toString()));
					// The child JSON goes to SubCatLoad as it came, as in CategoryData.onPostExecute;
					// SubGridAdapter strips the HTML from each name.
					new SubCatLoad().execute(listDataHeaderDup.get(position).get("childlist").toString());
				 }else{
					 nameCat.setText(listDataHeaderDup.get(position).get("CATNAME").toString());
					 // A leaf row opens its products: the row's href becomes the URL argument and
					 // its name the title, and the transaction replaces the tab content and goes
					 // on the back stack so Back returns to this fragment.
					 ProductList fragment = new ProductList();
						Bundle bundle = new Bundle();
						bundle.putString("URL", listDataHeaderDup
								.get(position).get("GROUP_HREF").toString());
						bundle.putString("PRODUCTNAME", listDataHeaderDup
								.get(position).get("CATNAME").toString());
						fragment.setArguments(bundle);

						if (fragment != null) {
							// The session flag clickImg is set to "0" before each product or
							// search screen opens.
							sessionM.putData("clickImg", "0");
							FragmentManager fragmentManager = getActivity()
									.getFragmentManager();
							fragmentManager.beginTransaction()
									.replace(android.R.id.tabcontent, fragment)
									.addToBackStack(null).commit();
						}

						Log.e("GROUP == ", listDataHeaderDup.get(position)
								.get("GROUP_HREF").toString());
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		});

		// Subcategory clicks read listTemp by position, so they rely on listTemp still matching
		// the adapter last set by SubCatLoad.
		subCatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
				public void onItemClick(AdapterView<?> av, View v, int position,
						long arg3) {
				try {
						ProductList fragment = new ProductList();
						Bundle bundle = new Bundle();
						bundle.putString("URL", listTemp
								.get(position).get("CHILD_HREF").toString());
						bundle.putString("PRODUCTNAME", listTemp
								.get(position).get("SUBCATNAME").toString());
						fragment.setArguments(bundle);

						if (fragment != null) {
							sessionM.putData("clickImg", "0");
							FragmentManager fragmentManager = getActivity()
									.getFragmentManager();
							fragmentManager.beginTransaction()
									.replace(android.R.id.tabcontent, fragment)
									.addToBackStack(null).commit();
						}

						Log.e("GROUP == ", listTemp.get(position)
								.get("CHILD_HREF").toString());
					}catch (Exception e) {
					e.printStackTrace();
				}
				}
		});

		

		return rootView;

	}

	/**
	 * The scroll and animation callbacks here and at the end of the class have empty bodies and
	 * exist to satisfy the implemented interfaces.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Drops brackets, braces and quotes and turns escaped slashes back into plain ones, so a thumb
	 * value like ["a\/b.png"] becomes a/b.png.
	 */
	public String replacestr(String btstr) {
		return btstr.replace("[", "").replace("{", "").replace("}", "")
				.replace("\"", "").replace("\\/", "/").replace("]", "");
	}

	/**
	 * fromHtml decodes entities and drops markup first. The regex then removes tags the decoding
	 * exposed, so "&lt;b&gt;Tea" becomes "<b>Tea" and then "Tea". The later replacements only
	 * match double-encoded text, and they delete "&amp;" rather than turning it into "&".
	 */
	public String stripHtml(String html) {
		return Html.fromHtml(html).toString().replaceAll("\\<.*?>", "")
				.replaceAll("&nbsp;", "").replaceAll("&amp;", "")
				.replaceAll("&amp;", "").replaceAll("&lt;p&gt;", "")
				.replaceAll("&lt;/p&gt;", "");
	}

	

	/**
	 * Not an override in a fragment; when called it stores the menu button's screen position
	 * nudged 5 pixels right and down, so a button at (40, 100) gives p = (45, 105).
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		int[] location = new int[2];
		menuButton.getLocationOnScreen(location);

		// Initialize the Point with x, and y positions
		p = new Point();
		p.x = location[0] + 5;
		p.y = location[1] + 5;

	}

	/**
	 * Shows popup_layout in a focusable 350 by 500 window placed 60 pixels right of and below p. p
	 * must already be set by onWindowFocusChanged or p.x throws; with p = (45, 105) the popup
	 * opens at (105, 165).
	 */
	private void showPopup(final Activity context, Point p) {
		int popupWidth = 350;
		int popupHeight = 500;

		// Inflate the popup_layout.xml
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

		// Creating the PopupWindow
		PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		// Some offset to align the popup a bit to the right, and a bit down,
		// relative to button's position.
		int OFFSET_X = 60;
		int OFFSET_Y = 60;

		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

	}

	/**
	 * Opens SearchProducts with the given URL as its "searchUrl" argument, replacing the tab
	 * content and using the back stack like the product screens; any failure is only logged.
	 */
	public void searchProducts(String searchUrl) {
		try {
			SearchProducts fragment = new SearchProducts();
			Bundle bundle = new Bundle();
			bundle.putString("searchUrl", searchUrl);

			fragment.setArguments(bundle);

			if (fragment != null) {
				sessionM.putData("clickImg", "0");
				FragmentManager fragmentManager = getActivity()
						.getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(android.R.id.tabcontent, fragment)
						.addToBackStack(null).commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Loads the top-level categories: the request and parsing run in doInBackground, and every
	 * view update waits for onPostExecute on the UI thread.
	 */
	class CategoryData extends AsyncTask<Void, Void, Void> {
		String response;
		String catId, catName, subCatId, subCatName;
		JSONArray childArr, jArray;
		JSONObject jobj, mainJobj;
		List<Map<String, Object>> listTemp;
		Map<String, Object> mapTemp;
		String url;
		List<Map<String, Object>> totalList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(context);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
			
			listDataHeaderHash = new HashMap<String, List<Map<String, Object>>>();
		}

		@Override
		protected Void doInBackground(Void... arg) {
			url = Constants.mainUrl + "index.php?route=common/home/webServhome" ;
			Log.i("HomePage WebService:", url.toString());
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONParser jsonParser = new JSONParser();

			response = jsonParser.makeHttpRequest(url, "POST",
					params);

			totalList = new ArrayList<Map<String, Object>>();
			Log.e("Category Server response == ", response.toString());

			try {
				// Optional entries are added before the categories, so they take the first grid
				// positions. A parse error stops the loops but keeps the rows already added, and
				// the grid then shows that partial list.
				mainJobj = new JSONObject(response);			
				
				JSONArray jArrOptional=mainJobj.getJSONArray("optional");
				for(int j=0;j<jArrOptional.length();j++){
					JSONObject jObj = jArrOptional.getJSONObject(j);
					listDataChildHash = new HashMap<String, Object>();
					// Optional entries get the fixed id "00", a child count of 0 and an empty
					// children array, so the click listener treats them as leaf rows that open
					// their own href.
					listDataChildHash.put("CATID","00");
					listDataChildHash.put("CATNAME",jObj.getString("name"));
					listDataChildHash.put("CHILD_CNT",0);
					listDataChildHash.put("GROUP_THUMB",jObj.getString("thumb"));
					listDataChildHash.put("GROUP_HREF",jObj.getString("href"));
					JSONArray tmpArr=new JSONArray();
					listDataChildHash.put("childlist",tmpArr.toString());
					listDataHeaderDup.add(listDataChildHash);
				}
				
				jArray = mainJobj.getJSONArray("category");
				for(int i=0;i<jArray.length();i++){
					JSONObject jbjCat = jArray.getJSONObject(i);
					catId = jbjCat.getString("category_id");
					catName = jbjCat.getString("name");
					listDataChildHash = new HashMap<String, Object>();
					listDataChildHash.put("CATID",catId);
					listDataChildHash.put("CATNAME",catName);
					listDataChildHash.put("CHILD_CNT",jbjCat.getInt("child_ct"));
					listDataChildHash.put("GROUP_THUMB",jbjCat.getString("thumb"));
					listDataChildHash.put("GROUP_HREF",jbjCat.getString("href"));
					// Children stay a JSON string until the row is clicked or preselected.
					listDataChildHash.put("childlist",jbjCat.getJSONArray("children").toString());
					
					listDataHeaderDup.add(listDataChildHash);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The adapter keeps a reference to listDataHeaderDup, not a copy; with no rows, get(0)
			// below throws and is caught, so nothing is preselected.
			gridAdapter = new GridAdapter(context,listDataHeaderDup);
			categoryList.setAdapter(gridAdapter);

			 try {
			 // Preselects the first row when at least one row was loaded. If any "optional"
			 // entries exist, row 0 is one of them and has no children, so nothing is
			 // preselected.
			 JSONArray jArr=new JSONArray(listDataHeaderDup.get(0).get("childlist").toString());
			 if(jArr.length()>0){
			 nameCat.setText(stripHtml(listDataHeaderDup.get(0).get("CATNAME").toString()));
			 new SubCatLoad().execute(listDataHeaderDup.get(0).get("childlist").toString());
			 }
			} catch (Exception e) {
			e.printStackTrace();
			}

			// Dismissal comes last; any exception from it is swallowed, and the finally block
			// clears pd in every case.
			try {
				// dismiss the dialog once done
				if ((pd != null) && pd.isShowing())
					pd.dismiss();
			} catch (final IllegalArgumentException e) {
				return;
			} catch (final Exception e) {
				return;
			} finally {
				pd = null;
			}
		}
	}

	/**
	 * Turns one category's children JSON string into subcategory rows in the background, then
	 * binds them to the subcategory grid.
	 */
	class SubCatLoad extends AsyncTask<String, Void, Void> {
		String param;
		JSONArray childArr;
		String subCatId, subCatName;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... arg) {
			try {
				
				param = arg[0];

				childArr=new JSONArray(param);
				// With an empty array listTemp keeps its previous value, so the new adapter wraps
				// whatever list was there before.
				if(childArr.length()>0){
					// A new list is assigned to the fragment's listTemp field instead of clearing
					// the old one, so the list held by an earlier adapter is left untouched.
					listTemp=new ArrayList<Map<String,Object>>();
					for(int j=0;j<childArr.length();j++){
						listDataChildHash=new HashMap<String, Object>();
						JSONObject childjbj=childArr.getJSONObject(j);
						subCatId = childjbj.getString("category_id");
						subCatName = childjbj.getString("name");
						listDataChildHash.put("SUBCATID",subCatId);
						listDataChildHash.put("SUBCATNAME",subCatName);
						listDataChildHash.put("CHILD_THUMB",childjbj.getString("thumb"));
						listDataChildHash.put("CHILD_HREF",childjbj.getString("href"));
						listTemp.add(listDataChildHash);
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

			subgridAdapter = new SubGridAdapter(context,listTemp);
			subCatList.setAdapter(subgridAdapter);
		}
	}

	/**
	 * Binds category rows to cat_box cells: the thumbnail URL is cleaned by replacestr and loaded
	 * through imageLoader, and the name goes through stripHtml.
	 */
	public class GridAdapter extends BaseAdapter {
		List<Map<String, Object>> tmpList = null;
		LayoutInflater inflater;
		View row;

		ImageView catImageG;
		TextView catText_Id;
		String qtyST;

		private Context context;

		public GridAdapter(Context c, List<Map<String, Object>> tmpList) {
			context = c;
			this.tmpList = tmpList;
			imageLoader = new ImageLoader(context);
			Log.e("Step == ", "6");
		}

		public int getCount() {
			System.out.println("PPPPPPPPPath == " + tmpList.size());
			return tmpList.size();
		}

		/**
		 * getItem and getItemId return placeholders; the click listeners read rows straight from
		 * the fragment's lists by position instead.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses convertView when one is given; row and the two child views are adapter fields
			// overwritten on every call.
			if (convertView == null) {

				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.cat_box, parent, false);
			} else {
				row = convertView;
			}

			catImageG = (ImageView) row.findViewById(R.id.catImg_Id);
			catText_Id = (TextView) row.findViewById(R.id.catText_Id);

			catImageG.setScaleType(ImageView.ScaleType.FIT_XY);
			String simg = replacestr((String) tmpList.get(position).get(
					"GROUP_THUMB"));
			imageLoader.DisplayImage(simg, catImageG);

			catText_Id.setText(stripHtml((String) tmpList.get(position).get(
					"CATNAME")));

			return row;
		}
	}
	/********* Sub Cat Start ***********/
	public class SubGridAdapter extends BaseAdapter {

		/**
		 * Same binding as GridAdapter but for subcat_box cells, reading the CHILD_THUMB and
		 * SUBCATNAME keys.
		 */
		List<Map<String, Object>> tmpList = null;

		ImageView catImageG;
		TextView catText_Id;
		String qtyST;

		private Context context;

		public SubGridAdapter(Context c, List<Map<String, Object>> tmpList) {
			context = c;
			this.tmpList = tmpList;
			imageLoader = new ImageLoader(context);
			Log.e("Step == ", "6");
		}

		public int getCount() {
			System.out.println("PPPPPPPPPath == " + tmpList.size());
			return tmpList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			if (row == null) {
				// Inflates through the fragment's activity, so the fragment must be attached when
				// cells are bound.
				LayoutInflater inflater = getActivity().getLayoutInflater();
				row = inflater.inflate(R.layout.subcat_box, null);
			} else {
				row = convertView;
			}
			Log.e("Step == ", "7");

			catImageG = (ImageView) row.findViewById(R.id.subCatImg);
			catText_Id = (TextView) row.findViewById(R.id.subCatText);

			catImageG.setScaleType(ImageView.ScaleType.FIT_XY);
			String simg = replacestr((String) tmpList.get(position).get(
					"CHILD_THUMB"));
			imageLoader.DisplayImage(simg, catImageG);

			catText_Id.setText(stripHtml((String) tmpList.get(position).get(
					"SUBCATNAME")));

			return row;
		}
	}
	/********* Sub Cat End ***********/
	
	@Override
	public void onScroll(AbsListView arg0, int arg1, int visibleItem,
			int totalItem) {

	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
	
	
	
}
