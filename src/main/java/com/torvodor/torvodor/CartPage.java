/*
 * Shows the cart on the basket tab: each map in Constants.prdList becomes one finalcart_item row,
 * its five keys bound by position to the five row TextViews.
 */
package com.torvodor.torvodor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.groceryshopn.groceryshopn.adapter.ExtendedSimpleAdapter;

/**
 * Basket tab: the cart's rows from Constants.prdList.
 */
public class CartPage extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cartpage, container, false);
		ListView listCart = (ListView) rootView.findViewById(R.id.listCart);
		// Keys and ids pair by index, so adding a column means adding a key and a view id at the
		// same position in both arrays.
		listCart.setAdapter(new ExtendedSimpleAdapter(getActivity(), Constants.prdList,
				R.layout.finalcart_item, new String[] { "heading_title", "model",
						"unit_price", "quantity", "total_price" }, new int[] {
						R.id.finalprdName, R.id.finalprdModel, R.id.finalprdUnitPrice,
						R.id.finalprdQuantity, R.id.finalprdTotalPrice }));
		return rootView;
	}
}
