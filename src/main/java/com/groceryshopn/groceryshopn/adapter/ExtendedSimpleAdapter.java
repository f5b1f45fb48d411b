package com.groceryshopn.groceryshopn.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** The SimpleAdapter that the screens bind their HashMap rows with. */
public class ExtendedSimpleAdapter extends SimpleAdapter {

	public ExtendedSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
