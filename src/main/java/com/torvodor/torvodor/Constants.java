package com.torvodor.torvodor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Values shared by the screens: the shop's address, the country list, the cart and the picked
 * country and region.
 */
public class Constants {

	/** The shop server's base URL, ending in "/"; the system property mainUrl points it elsewhere. */
	public static String mainUrl = System.getProperty("mainUrl", "http://localhost:8080/shop/");

	public static List<Map<String, Object>> countryList = new ArrayList<Map<String, Object>>();
	/** The cart: one row a product. */
	public static List<Map<String, Object>> prdList = new ArrayList<Map<String, Object>>();

	public static int posCountry, posZone, shipping_cost;
	public static String idCountry = "", nameCountry = "", idZone = "", nameZone = "";

	/** The number in a price text: "Rs 1,040.50" gives 1040.5. */
	public static double removes(String pricewiths) {
		return Double.parseDouble(pricewiths.replaceAll("[^0-9.\\-]", ""));
	}
}
