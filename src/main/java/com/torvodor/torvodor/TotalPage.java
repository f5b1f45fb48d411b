/*
 * Shows the Total tab: the cart items from Constants.prdList, each with name, quantity and line
 * price, plus summed quantity and price labels. The sums are computed directly in onCreateView,
 * while the list adapter is attached later in DisplayCart's onPostExecute, with a progress dialog
 * shown in between. lisM refers to the same list object as Constants.prdList, so the page reads
 * the shared cart.
 */
package com.torvodor.torvodor;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.groceryshopn.groceryshopn.adapter.ExtendedSimpleAdapter;
import com.url.helper.SessionManager;

import java.util.List;
import java.util.Map;

public class TotalPage extends Fragment {
	public ListView listCart;
	public RelativeLayout checkoutRelative,voucherRelative;
	public View rootView;
	public ActionBar actionBar;
	public SessionManager sessionM;
	public Context context;
	public List<Map<String, Object>> lisM;
	public TextView total_Quantity,total_Price;
	public ExtendedSimpleAdapter adapter;
	int qtyVal;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context=getActivity();
		sessionM=new SessionManager(getActivity());
		rootView = inflater.inflate(R.layout.totalview, container, false);
		actionBar=getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setTitle(getResources().getString(R.string.totalPage));
		setHasOptionsMenu(true);
		// Assigns the reference, so lisM and Constants.prdList are one list.
		lisM=Constants.prdList;
		listCart = (ListView)rootView.findViewById(R.id.listtotalCart);
		voucherRelative=(RelativeLayout)rootView.findViewById(R.id.voucherRelative);
		checkoutRelative=(RelativeLayout)rootView.findViewById(R.id.checkoutRelative);
		total_Quantity=(TextView)rootView.findViewById(R.id.total_Quantity);
		total_Price=(TextView)rootView.findViewById(R.id.total_Price);
		int quan=0;
		double price=0;
		int k;
		// Example: quantities "2" and "3" with prices "10.5" and "4" show 5 and 14.5. A value that
		// cannot be parsed throws NumberFormatException here, inside onCreateView.
		for(k=0;k<Constants.prdList.size();k++)
		{quan+=Integer.parseInt(String.valueOf(lisM.get(k).get("quantity")));
		price+=Double.parseDouble(String.valueOf(lisM.get(k).get("total_price")));
		}
		total_Quantity.setText(String.valueOf(quan));
		total_Price.setText(String.valueOf(price));

		listCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView prdQty=(TextView)view.findViewById(R.id.prdQuantity);
				RelativeLayout relativeLayout=(RelativeLayout)view.findViewById(R.id.relativeText);
				TextView prdTotPri=(TextView)view.findViewById(R.id.prdTotalPrice);
				LinearLayout linearclick=(LinearLayout)view.findViewById(R.id.mainLinear);
			}
		});

		// AsyncTask.execute must be called on the main thread, which onCreateView runs on.
		new DisplayCart().execute();

		return rootView;



	}

	/**
	 * doInBackground does no work, so the progress dialog stays up only until onPostExecute sets
	 * the adapter on the main thread.
	 */
	class DisplayCart  extends AsyncTask<Void, Void, Void> {

		public ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			// context is the host activity, set in onCreateView, which a ProgressDialog needs in
			// order to show.
			pd = new ProgressDialog(context);
			pd.setMessage(getResources().getString(R.string.extra_loading));
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... arg) {

			
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			
		
			             
			// The key and view id arrays pair by index: heading_title to prdName, quantity to
			// prdQuantity, total_price to prdTotalPrice.
			adapter = new ExtendedSimpleAdapter(getActivity(), lisM,
					R.layout.total_item, new String[] { "heading_title", "quantity",
					"total_price"}, new int[] {
					R.id.prdName, R.id.prdQuantity, R.id.prdTotalPrice });
			listCart.setAdapter(adapter);


			
			
			// dismiss can throw IllegalArgumentException once the dialog's window is detached;
			// both catches discard the error, and finally clears pd either way.
			try {
				//如果上一次的彈出視窗依然顯示著，代表並沒有被關閉過，予以關閉		                
				if (pd != null) {  
					if (pd.isShowing()) {  
						pd.dismiss();  
					}  
				}  


			}  
			catch (IllegalArgumentException ie) {  
			}  
			catch (Exception e) {  
			}  
			finally {  
				pd = null;  
			}  
		}
	}



}
