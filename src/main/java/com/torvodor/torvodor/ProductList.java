package com.torvodor.torvodor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Products of a category, titled with its name. Its arguments are "URL" and "PRODUCTNAME", which
 * SearchProducts reads in its second branch.
 */
public class ProductList extends SearchProducts {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, new Bundle());
	}
}
