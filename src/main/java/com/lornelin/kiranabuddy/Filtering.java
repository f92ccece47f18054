/*
 * Shows a filter screen with Brand and Price tabs, each loading its options from the server into a
 * fragment. Tapping a tab highlights it, greys the other and, when the network is up, starts a
 * fresh BrandFilter or PriceFilter task; onCreate also starts a brand load. Each task shows
 * progress, fetches the raw text with HttpURLConnection in doInBackground and parses the JSON
 * array into BeanBrand objects. Back on the main thread it replaces R.id.contentFragment with
 * Brand_Fragment or Price_Fragment. The parsed lists live in the items and pricelist_items fields,
 * which are what the fragments receive.
 */
package com.lornelin.kiranabuddy;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.bean.BeanBrand;
import com.lornelin.fragments.Brand_Fragment;
import com.lornelin.fragments.Price_Fragment;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filtering extends BaseActivity {

	TextView Brand, Price,title;
	/**
	 * Reused as a scratch object by both parse methods; a fresh bean is made for each entry.
	 */
	BeanBrand bean;
	/**
	 * items holds the brand list and pricelist_items the price list. Each is replaced by a new
	 * list on every parse.
	 */
	ArrayList<BeanBrand> items;
	List<BeanBrand> pricelist_items;
	Toolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filtering);
		dismissProgress();

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		Brand = (TextView) findViewById(R.id.tv_brand);
		Price = (TextView) findViewById(R.id.tv_price);
		
		// Brand starts as the selected tab, matching the brand load started just below.
		Brand.setBackgroundColor(getResources().getColor(R.color.list_item_title));
		
		if(appState.getNetworkCheck()){
			new BrandFilter().execute();
		}else{
			Toast.makeText(this, getResources().getString(R.string.plz_check_network_connection),Toast.LENGTH_LONG).show();
		}
		
		Brand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Brand.setBackgroundColor(getResources().getColor(R.color.list_item_title));
				Price.setBackgroundColor(getResources().getColor(R.color.filter_background));
				if(appState.getNetworkCheck()){
					new BrandFilter().execute();
				}else{
					Toast.makeText(Filtering.this, getResources().getString(R.string.plz_check_network_connection),Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		Price.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Price.setBackgroundColor(getResources().getColor(R.color.list_item_title));
				Brand.setBackgroundColor(getResources().getColor(R.color.filter_background));
				if(appState.getNetworkCheck()){
					new PriceFilter().execute();
				}else{
					Toast.makeText(Filtering.this, getResources().getString(R.string.plz_check_network_connection),Toast.LENGTH_LONG).show();
				}
			
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	class BrandFilter extends AsyncTask<String, Void, List<BeanBrand>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected List<BeanBrand> doInBackground(String... uri) {
			String Brandfilterresponse = null;
			ArrayList<BeanBrand> Brandfilterresult = null;

			Brandfilterresponse = getBrands();

			// No response means no parse, so the task returns null and no fragment is shown.
			if (!(Brandfilterresponse == null)) {
				Brandfilterresult = parsejson(Brandfilterresponse);
			}

			return Brandfilterresult;
		}

		@Override
		protected void onPostExecute(List<BeanBrand> result) {
			super.onPostExecute(result);
			dismissProgress();
			// A non-null result is the same list as the items field, which is what the fragment is
			// given.
			if (result != null) {
					Fragment fragment = new Brand_Fragment(Filtering.this,
							items);
					FragmentManager fm = getFragmentManager();
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.replace(R.id.contentFragment, fragment);
					// Lets the replace go through even if the activity saved its state while
					// loading.
					transaction.commitAllowingStateLoss();
				Log.d("result", "" + result);
			}
		}
	}

	class PriceFilter extends AsyncTask<String, Void, List<BeanBrand>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected List<BeanBrand> doInBackground(String... uri) {

			// The key goes into the query as SellerSettingKey=PriceFilter.
			String response = getPriceDetails("PriceFilter");
			Log.d("doInBackgroundPrice", "doInBackgroundPrice" + response);

			// As for the brands: with no response the result stays null, and onPostExecute only
			// hides the progress.
			return response == null ? null : parsejsonPrice(response);

		}

		@Override
		protected void onPostExecute(List<BeanBrand> result) {
			super.onPostExecute(result);
			dismissProgress();
			if (result != null) {
				// pricelist_items is the same list as result, filled by parsejsonPrice.
				Fragment fragment = new Price_Fragment(Filtering.this,pricelist_items);
				FragmentManager fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace(R.id.contentFragment, fragment);
				// As on the Brand path, the replace goes through even if the activity saved its
				// state while loading.
				transaction.commitAllowingStateLoss();
				Log.d("result in onPostExecute", ""+result);
			}
		}

		private String getPriceDetails(String pricefilter) {
			InputStream in = null;
			String resultPriceList = null;
			HttpURLConnection conn = null;

			try {
				URL url = new URL(Utils.DOMAIN_NAME + Utils.SORTINGnFILTER
						+ "SellerSettingKey=" + pricefilter);
				Log.d("filterURL", "" + url);
				conn = (HttpURLConnection) url.openConnection();
				Log.d("getResponseCode","getResponseCode"+ conn.getResponseCode());

				// getInputStream throws for HTTP error statuses. This inner catch only logs that,
				// so in stays null and the code still goes on to readStream.
				try {
					in = new BufferedInputStream(conn.getInputStream());
				} catch (Exception e) {
					Log.d("Exception","Exception"+ e);
				}
				Log.d("Pricelist", "Pricelist"+ in);
				resultPriceList = Utils.readStream(in);
				Log.d("Pricelist Response", "Pricelist Response"+ resultPriceList);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// If the URL or openConnection failed, conn is still null and disconnect throws;
				// this catch keeps that from escaping.
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return resultPriceList;
		}
		private List<BeanBrand> parsejsonPrice(String res) {
			try {
				// The list is created before parsing, so bad JSON yields an empty or partly filled
				// list rather than null, and the fragment is still shown.
				pricelist_items = new ArrayList<BeanBrand>();
				JSONArray arr = new JSONArray(res);

				for (int i = 0; i < arr.length(); i++) {
					bean = new BeanBrand();
					JSONObject reader = arr.getJSONObject(i);
					// Each entry needs both keys, because getString throws on a missing one and
					// ends the loop. For example {"SellerSettingValue":"Low to
					// High","SellerSettingId":"2"} gives priceName "Low to High" and priceID "2".
					String priceValue = reader.getString("SellerSettingValue");
					String priceId = reader.getString("SellerSettingId");
					bean.setPriceName(priceValue);
					bean.setPriceID(priceId);

					pricelist_items.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return pricelist_items;
		}
	}

	/**
	 * Maps each entry to a BeanBrand, with BrandName as its name and BrandId as its value. For
	 * example [{"BrandName":"Rice","BrandId":"7"}] yields one bean with name "Rice" and value "7".
	 * As in the price parser, the list exists before parsing, so a JSON error returns what was
	 * read so far.
	 */
	private ArrayList<BeanBrand> parsejson(String res) {

		try {
			items = new ArrayList<BeanBrand>();

			JSONArray arr = new JSONArray(res);

			for (int i = 0; i < arr.length(); i++) {
				bean = new BeanBrand();
				JSONObject reader = arr.getJSONObject(i);
				String BrandName = reader.getString("BrandName");
				String BrandId = reader.getString("BrandId");

				bean.setBrandName(BrandName);
				bean.setBrandValue(BrandId);

				items.add(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;

	}

	/**
	 * Runs on the BrandFilter worker thread and issues a GET built from the current category and
	 * vendor ids in appState. It returns the body text, or null when a step throws before
	 * readStream returns.
	 */
	private String getBrands() {
		InputStream in = null;
		String response = null;
		HttpURLConnection conn = null;
		try {

			URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_BRANDS+ "CatId=" + appState.getCatId() + "&VendId=" + appState.getVendId());
			Log.d("Login Response", "Login Response" + url);
			conn = (HttpURLConnection) url.openConnection();

			Log.d("getResponseCode", "getResponseCode" + conn.getResponseCode());

			try {
				in = new BufferedInputStream(conn.getInputStream());
			} catch (Exception e) {
				Log.d("Exception", "Exception" + e);
			}
			Log.d("ShopsInputStream", "ShopsInputStream" + in);

			response = Utils.readStream(in);

			Log.d("ShopsList Response", "ShopsList Response" + response);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * The toolbar's up arrow acts as Back, and other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
