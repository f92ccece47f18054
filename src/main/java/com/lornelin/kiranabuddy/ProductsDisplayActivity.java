/*
 * Shows a paged list of products for one category, adding each page the server returns to a shared
 * product list behind a single list adapter. Paging starts in onResume, which resets to page 1. It
 * continues from the scroll listener whenever the list comes to rest at its last row. launchTask
 * advances the page counter and runs GetProductsCommonAsyncTask, and onTaskComplete, the
 * AsyncTaskCompleteListener callback this activity implements, handles each page. The three JSON
 * parsers read the same subcats.products shape into Product objects with one Variants each,
 * skipping items whose AvailQuantity is zero. A separate brand-filter path sends a Volley request
 * with its own page counter, and the loadData flag shared by all paths stops further paging once
 * an empty page arrives.
 */
package com.lornelin.kiranabuddy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lornelin.adapter.ProductsDisplayAdapter;
import com.lornelin.bean.Product;
import com.lornelin.bean.Variants;
import com.lornelin.fragments.ProductsDisplayFragment;
import com.lornelin.interfaces.AsyncTaskCompleteListener;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.CommonMenuActivity;
import com.lornelin.utils.GetProductsCommonAsyncTask;
import com.lornelin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * productsList, appState, dismissProgress and requestCodeFromChild are not declared here, so they
 * are fields and methods inherited from CommonMenuActivity or its ancestors.
 */
public class ProductsDisplayActivity extends CommonMenuActivity implements AsyncTaskCompleteListener<String> {

	public static boolean activityReload = false;
	public static String MyPREFERENCES = "my_preferences";
	/**
	 * Cleared once the server answers with an empty page. After that, scrolling to the end no
	 * longer requests more pages until onResume starts again from page 1.
	 */
	boolean loadData = true;
	/**
	 * Rows requested per page, sent both to the async task and in the filter URL.
	 */
	int pageSize = 10;
	/**
	 * Last page requested by launchTask; it is raised before each request, so after onResume sets
	 * it to 0 the first request asks for page 1.
	 */
	int pageNum = 0;
	/**
	 * Page counter for filter requests, kept apart from pageNum and raised by
	 * makeJsonObjectRequest before it builds each URL.
	 */
	int pageNumberFilter = 0;

	String catId;
	ListView listProducts;
	String custId;
	String cityId;
	ProductsDisplayAdapter adapter;
	String catName;
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * Accumulates one fragment per getFragments call.
	 */
	List<Fragment> fList;
	Toolbar toolbar;

	ImageView filter, sort;
	LinearLayout llFilter, llSortby;
	TextView title, txtfilter, txtsortby;

	SharedPreferences sharedpreferences;
	/**
	 * As a static it is shared by every instance, and it is set back to "s" each time onCreate
	 * runs.
	 */
	public static String priceId;
	StringBuilder builder;
	RelativeLayout layoutFilter;
	TextView txtEmpty;
	int value;

	/**
	 * Binds views, reads the category from the launching intent and wires the filter, sort and
	 * scroll handlers; no products are fetched here because onResume, which follows onCreate,
	 * requests the first page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.products_display);
		priceId = "s";

		dismissProgress();

		requestCodeFromChild = 2003;
		listProducts = (ListView) findViewById(R.id.listProducts);
		// Gives productsList a value before any response arrives; onResume replaces it with a
		// fresh list.
		productsList = new ArrayList<>();
		layoutFilter = (RelativeLayout) findViewById(R.id.layoutFilter);
		txtEmpty = (TextView) findViewById(R.id.txtEmptyProducts);
		custId = appState.getCustId();
		cityId = appState.getCityId();

		fList = new ArrayList<Fragment>();

		// CAT_ID is read only when CAT_NAME is present; otherwise catId and catName stay null and
		// the toolbar title is set to null.
		if (getIntent().getStringExtra("CAT_NAME") != null) {

			Intent i = getIntent();
			catName = i.getStringExtra("CAT_NAME");
			catId = i.getStringExtra("CAT_ID");
			// Copied into appState so code reading appState.getCatId() sees the category shown
			// here.
			appState.setCatId(catId);
			Log.d("CAT_NAMEPP", catName);
			Log.d("CAT_IDPP", catId);
			Log.d("CAT_IDAPP", appState.getCatId());
		}

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		title = (TextView) toolbar.findViewById(R.id.toolbartitle);
		title.setText(catName);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		filter = (ImageView) findViewById(R.id.imageView_filter);
		txtfilter = (TextView) findViewById(R.id.txtfilter);
		sort = (ImageView) findViewById(R.id.imageView_sort);
		txtsortby = (TextView) findViewById(R.id.txtsortby);

		llFilter = (LinearLayout) findViewById(R.id.ll_filter);
		llSortby = (LinearLayout) findViewById(R.id.ll_sortby);
		appState.setProductsReloadFlag(true);
		appState.saveData();

		llFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ProductsDisplayActivity.this, Filtering.class);
				// Started for a result with request code 2, while the sort screen below is started
				// without one.
				startActivityForResult(i, 2);

			}
		});

		llSortby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ProductsDisplayActivity.this, Sorting.class);
				startActivity(i);

			}
		});

		// Load the next page once the list has stopped scrolling at its end
		listProducts.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With a threshold of 1, the next page loads only when the last row is visible:
				// for 10 rows, getLastVisiblePosition() must reach 9, since 9 >= 10 - 1.
				int threshold = 1;
				int count = listProducts.getCount();

				if (scrollState == SCROLL_STATE_IDLE) {
					if (listProducts.getLastVisiblePosition() >= count - threshold) {
						// loadData is false after an empty page, so resting at the end again sends
						// no request until onResume sets it back to true.
						if (loadData) {
							if (ProductsDisplayActivity.this.appState.getNetworkCheck()) {
								launchTask(Utils.DOMAIN_NAME);
							} else {
								// Without a network the list and filter bar are hidden and the
								// empty view shows the message.
								listProducts.setVisibility(View.GONE);
								 txtEmpty.setVisibility(View.VISIBLE);
								layoutFilter.setVisibility(View.GONE);
								 txtEmpty.setText("No Network Connection");
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Restarts paging from the first page every time the activity resumes, including right after
	 * onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("onResume", "onResume");
		// Customer and city ids are read again from appState on each resume instead of keeping the
		// onCreate values.
		custId = appState.getCustId();
		cityId = appState.getCityId();

		if (appState.getNetworkCheck()) {
            // A fresh list drops the rows of the previous pass; the parsers append to whatever
            // list this field holds, so without it page 1 would be added after the old rows.
            productsList = new ArrayList<Product>();
			Log.d("productsOnresume", "productsOnresume" + custId);
			pageNum = 0;
			loadData = true;
			launchTask(Utils.DOMAIN_NAME);
		} else {
			listProducts.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.VISIBLE);
            layoutFilter.setVisibility(View.GONE);
			txtEmpty.setText("No Network Connection");
		}
	}


	/**
	 * Appends each product with a nonzero AvailQuantity from subcats.products to the productsList
	 * field and returns that same list, not a new one. A JSONException stops parsing at the
	 * failing item and prints it; products appended before it stay in the list.
	 */
	private List<Product> parsejson(String res) {
		try {
			JSONObject jsonarray = new JSONObject(res);
			JSONObject object1 = jsonarray.getJSONObject("subcats");
			JSONArray prodArray = object1.getJSONArray("products");
			for (int j = 0; j < prodArray.length(); j++) {
				Product product = new Product();
				JSONObject object = prodArray.getJSONObject(j);
				product.setProdId(object.getString("ProdId"));
				product.setVeg(object.getString("Veg"));
				product.set_ProdDesc(object.getString("ProductDescription"));
				// AvailQuantity is parsed from its string form here and read again with getInt
				// below; products with 0 get this far but are never added.
				product.setAvailQuantity(Integer.parseInt(object.getString("AvailQuantity")));
				if (object.getInt("AvailQuantity") != 0) {
					// On Android, getString on a JSON null returns the text "null", so that text
					// maps to a quantity of 0; a missing Quantity key throws and ends parsing.
					if(object.getString("Quantity") != null && !object.getString("Quantity").equals("null")) {
						product.setQuantity(Integer.parseInt(object.getString("Quantity")));
					}else {
						product.setQuantity(0);
					}
					product.set_ProdName(object.getString("brandprodname"));
					product.setBrandId(object.getString("BrandId"));
					product.setWishList(object.getString("wishlst"));
					product.setAvgrating(object.getString("avgrating"));
					product.setShopperCount(object.getString("ShoppersCount"));
					// Spaces in the image path become %20 so the path can be used as a URL.
					product.setImagePath(object.getString("ProductPath").replaceAll(" ", "%20"));

					// Variant is a single object, so each product gets exactly one Variants in its
					// list.
					JSONObject variantsArray = object.getJSONObject("Variant");
					List<String> variants = new ArrayList<String>();
					List<Variants> variantsList = new ArrayList<Variants>();

						Variants vars = new Variants();
						vars.setMRP(variantsArray.getDouble("ProdMRP"));
						// With a sale price, offer and savings come from MRP minus sale price: MRP
						// 50 and sale 45 give savings 5 and an offer; a sale price equal to or
						// above MRP gives no offer and leaves savings unset.
						if(!variantsArray.isNull("ProdSalesPrice")) {
							vars.setPrice(variantsArray.getDouble("ProdSalesPrice"));
							product.setProdSalePrice(variantsArray.getDouble("ProdSalesPrice"));
							if (variantsArray.getDouble("ProdMRP") > variantsArray.getDouble("ProdSalesPrice")) {
								product.setIsOffer(true);
								product.setSavings(variantsArray.getDouble("ProdMRP") - variantsArray.getDouble("ProdSalesPrice"));
							} else {
								product.setIsOffer(false);
							}
							if (variantsArray.getDouble("ProdMRP") > variantsArray.getDouble("ProdSalesPrice")) {
								vars.setSavings(variantsArray.getDouble("ProdMRP") - variantsArray.getDouble("ProdSalesPrice"));
								vars.setIsOffer(true);
							} else {
								vars.setIsOffer(false);
							}
						} else {
							// Without a sale price, the MRP is used as the price and no offer is
							// marked.
							vars.setPrice(variantsArray.getDouble("ProdMRP"));
							product.setProdSalePrice(variantsArray.getDouble("ProdMRP"));
							product.setIsOffer(false);
							vars.setIsOffer(false);
						}
						vars.setWishList(variantsArray.getString("wishlst"));
						vars.setStock(variantsArray.getBoolean("IsAvailable"));
					product.setMRP(variantsArray.getDouble("ProdMRP"));
						product.setWishList(variantsArray.getString("wishlst"));
						product.setStock(variantsArray.getBoolean("IsAvailable"));
						// The UOM names list is attached empty; nothing is added to it here.
						product.setUomNamesList(variants);
						product.setVariantsList(variantsList);
						// Written once per kept product, so appState ends up with the totalcount
						// of the last kept item on the page.
						appState.setTotalProdCount(object.getInt("totalcount"));
						variantsList.add(vars);
						productsList.add(product);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return productsList;

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * Adds one ProductsDisplayFragment at index 0 holding prod to fList and returns fList, so
	 * repeated calls keep adding fragments to the same list.
	 */
	private List<Fragment> getFragments(ArrayList<Product> prod, int count) {

		Log.d("getFragments@@", "getFragments@@");
		fList.add(ProductsDisplayFragment.newInstance(0, prod));

		return fList;
	}


	/**
	 * The toolbar's up arrow, android.R.id.home, is handled the same as the back button.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * Handles each page of products and also the filter request's error path. "[]" means no more
	 * pages and only clears loadData, leaving shown rows in place; other non-empty text is parsed,
	 * appended and redrawn. An empty string shows the empty view, and null shows "Unable to
	 * connect to Server".
	 */
	@Override
	public void onTaskComplete(String response) {

		Log.d("isEmpty11", "isEmpty11" + response);
		if (response != null && (response.equals("[]"))) {
			loadData = false;
			Log.d("isEmpty", "isEmpty");
		}

		else if (response != null && response != "ERROR" && !response.isEmpty()) {
            // parsejson returns the same productsList it appended to, so this assignment keeps the
            // field pointing at that list.
            productsList = parsejson(response);
			Log.d("ProductsList", "ProductsList" + productsList.size());
			if (productsList != null) {

				listProducts.setVisibility(View.VISIBLE);
				txtEmpty.setVisibility(View.GONE);
				// The adapter is created once, on the first page; later pages pass the current
				// list to refreshData, which after onResume is a new list object.
				if (adapter ==null) {
					int position = listProducts.getLastVisiblePosition();
					adapter = new ProductsDisplayAdapter(ProductsDisplayActivity.this, productsList);
					listProducts.setAdapter(adapter);
					// The last visible position is read before setAdapter and applied after it, so
					// the list opens at that row.
					listProducts.setSelectionFromTop(position, 0);
				} else {
					Log.d("notifyDataSetChanged", "notifyDataSetChanged");
					adapter.refreshData(productsList);
					adapter.notifyDataSetChanged();
				}

			} else {
				listProducts.setVisibility(View.GONE);
				txtEmpty.setVisibility(View.VISIBLE);

			}
		}

		else if (response != null && response.isEmpty()) {
			listProducts.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.VISIBLE);

		}

		else if (response != null && response.equals("ERROR")) {
			listProducts.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.VISIBLE);
			txtEmpty.setText("Unable to connect to Server");
		}

		else {
			listProducts.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.VISIBLE);
			txtEmpty.setText("Unable to connect to Server");
		}
	}

	/**
	 * Handles a sorted page like onTaskComplete but parses with parsejsonsortbypricelist. On "[]"
	 * the empty view is shown only if paging was still on and no product is loaded, that is, the
	 * first page was empty; loadData is then cleared either way. A successful page shows the list
	 * but does not hide the empty view.
	 */
	public void sortFiltterList(String response) {

		if (response != null && response.equals("[]")) {
			if(loadData && productsList.size() == 0) {
				txtEmpty.setVisibility(View.VISIBLE);
			}
			loadData = false;
		} else if (response != null && response != "ERROR" && response != "[]") {

			parsejsonsortbypricelist(response);

			Log.v("sortList344", response);

			listProducts.setVisibility(View.VISIBLE);

			if (adapter ==null) {
				int position = listProducts.getLastVisiblePosition();
                adapter = new ProductsDisplayAdapter(ProductsDisplayActivity.this, productsList);
				listProducts.setAdapter(adapter);
				listProducts.setSelectionFromTop(position, 0);
			} else {
				Log.d("notifyDataSetChanged", "notifyDataSetChanged");
				adapter.refreshData(productsList);
				adapter.notifyDataSetChanged();
			}

		} else {

			listProducts.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Parses like parsejson, except that Quantity is read from the Variant object instead of the
	 * product object. Results are appended to productsList and the same list is returned.
	 */
	private List<Product> parsejsonsortbypricelist(String res) {
		try {
			JSONObject jsonarray = new JSONObject(res);
			JSONObject object1 = jsonarray.getJSONObject("subcats");
			JSONArray prodArray = object1.getJSONArray("products");

			for (int j = 0; j < prodArray.length(); j++) {
				Product product = new Product();
				JSONObject object = prodArray.getJSONObject(j);
				product.setProdId(object.getString("ProdId"));
				product.setVeg(object.getString("Veg"));
				product.set_ProdDesc(object.getString("ProductDescription"));
				product.setAvailQuantity(Integer.parseInt(object.getString("AvailQuantity")));
				if (object.getInt("AvailQuantity") != 0) {
					product.set_ProdName(object.getString("brandprodname"));
					product.setBrandId(object.getString("BrandId"));
					product.setWishList(object.getString("wishlst"));
					product.setAvgrating(object.getString("avgrating"));
					product.setShopperCount(object.getString("ShoppersCount"));
					product.setImagePath(object.getString("ProductPath").replaceAll(" ", "%20"));

					JSONObject variantsArray = object.getJSONObject("Variant");
					List<String> variants = new ArrayList<String>();
					List<Variants> variantsList = new ArrayList<Variants>();

						Variants vars = new Variants();
						vars.setMRP(variantsArray.getDouble("ProdMRP"));
					// The "null" text check applies to Variant.Quantity here; a missing key throws
					// and ends parsing for the rest of the page.
					if(variantsArray.getString("Quantity") != null && !variantsArray.getString("Quantity").equals("null")) {
						product.setQuantity(Integer.parseInt(variantsArray.getString("Quantity")));
					} else {
					  product.setQuantity(0);
					}
						if(!variantsArray.isNull("ProdSalesPrice")) {
							vars.setPrice(variantsArray.getDouble("ProdSalesPrice"));
							product.setProdSalePrice(variantsArray.getDouble("ProdSalesPrice"));
							if (variantsArray.getDouble("ProdMRP") > variantsArray.getDouble("ProdSalesPrice")) {
								product.setIsOffer(true);
								product.setSavings(variantsArray.getDouble("ProdMRP") - variantsArray.getDouble("ProdSalesPrice"));
							} else {
								product.setIsOffer(false);
							}
							if (variantsArray.getDouble("ProdMRP") > variantsArray.getDouble("ProdSalesPrice")) {
								vars.setSavings(variantsArray.getDouble("ProdMRP") - variantsArray.getDouble("ProdSalesPrice"));
								vars.setIsOffer(true);
							} else {
								vars.setIsOffer(false);
							}
						} else {
							vars.setPrice(variantsArray.getDouble("ProdMRP"));
							product.setProdSalePrice(variantsArray.getDouble("ProdMRP"));
							product.setIsOffer(false);
							vars.setIsOffer(false);
						}
						vars.setWishList(variantsArray.getString("wishlst"));
						vars.setStock(variantsArray.getBoolean("IsAvailable"));
					product.setMRP(variantsArray.getDouble("ProdMRP"));
						product.setWishList(variantsArray.getString("wishlst"));
						product.setStock(variantsArray.getBoolean("IsAvailable"));
						product.setUomNamesList(variants);
						product.setVariantsList(variantsList);
						appState.setTotalProdCount(object.getInt("totalcount"));
						variantsList.add(vars);
                    	productsList.add(product);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return productsList;

	}

	/**
	 * Raises pageNum before building the task, so each call asks for the page after the last one
	 * requested.
	 */
	public void launchTask(String url) {

		pageNum++;
		GetProductsCommonAsyncTask task = new GetProductsCommonAsyncTask(this, this, pageSize, pageNum);
		task.execute(url);

	}

	/**
	 * Requests one page of products filtered by brand: SortFilter fills BrandId, and
	 * pageNumberFilter is raised first, so the first call asks for page 1 with pagesize 10. On
	 * success the response text goes to onTaskCompleteFilter; on failure the error message is
	 * shown in a toast and "[]" is passed to onTaskComplete, which stops further paging.
	 */
	private void makeJsonObjectRequest(String SortFilter, String custId, String vendId, String catId) {
		pageNumberFilter++;
		String url = Utils.DOMAIN_NAME + Utils.FILTER_BRANDS + "BrandId=" + SortFilter + "&CustId=" + custId + "&VendId=" + vendId + "&CatId=" + catId
				+ "&pagesize=" + pageSize + "&page=" + pageNumberFilter;

		Log.d("FilterUrlbrand", "FilterUrlbrand" + url);

		JsonObjectRequest req = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("Filterresponse", "Filterresponse" + response.toString());
				dismissProgress();
				onTaskCompleteFilter(response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
				dismissProgress();
				onTaskComplete("[]");

			}
		});

		// A 90000 ms timeout with one retry and backoff multiplier 1.0, so Volley gives the retry
		// 90000 + 90000 × 1.0 = 180000 ms.
		req.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));

		// add it to the RequestQueue
		ApplicationController.getInstance().addToRequestQueue(req);
	}

	/**
	 * Handles a filter page like onTaskComplete, but "{}" marks the end and parsejsonFilter does
	 * the parsing. The response arrives as JSONObject.toString(), so an empty object matches "{}".
	 * When the adapter is first created here, no scroll position is restored.
	 */
	public void onTaskCompleteFilter(String response) {

		Log.d("Filter.Response", "Filter.Response" + response);
		if (response != null && response.equals("{}")) {
			loadData = false;
		} else if (response != null && response != "ERROR" && response != "{}") {

			parsejsonFilter(response);

			txtEmpty.setVisibility(View.GONE);

			listProducts.setVisibility(View.VISIBLE);

			if (adapter == null) {
				int position = listProducts.getLastVisiblePosition();
                adapter = new ProductsDisplayAdapter(ProductsDisplayActivity.this, productsList);
				adapter.notifyDataSetChanged();
				listProducts.setAdapter(adapter);

			} else {
				Log.d("notifyDataSetChanged", "notifyDataSetChanged");
				adapter.refreshData(productsList);
				adapter.notifyDataSetChanged();
			}

		} else {

			listProducts.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Parses like parsejsonsortbypricelist, with Quantity taken from the Variant object, appending
	 * to productsList and logging the whole list after each kept product.
	 */
	private List<Product> parsejsonFilter(String res) {
		try {
			JSONObject jsonarray = new JSONObject(res);
			JSONObject object1 = jsonarray.getJSONObject("subcats");
			JSONArray prodArray = object1.getJSONArray("products");

			for (int j = 0; j < prodArray.length(); j++) {
				Product product = new Product();
				JSONObject object = prodArray.getJSONObject(j);
				product.setProdId(object.getString("ProdId"));
				product.setVeg(object.getString("Veg"));
				product.set_ProdDesc(object.getString("ProductDescription"));
				product.setAvailQuantity(Integer.parseInt(object.getString("AvailQuantity")));
				if (object.getInt("AvailQuantity") != 0) {
					product.set_ProdName(object.getString("brandprodname"));
					product.setBrandId(object.getString("BrandId"));
					product.setWishList(object.getString("wishlst"));
					product.setAvgrating(object.getString("avgrating"));
					product.setShopperCount(object.getString("ShoppersCount"));
					product.setImagePath(object.getString("ProductPath").replaceAll(" ", "%20"));

					JSONObject variantsArray = object.getJSONObject("Variant");
					List<String> variants = new ArrayList<String>();
					List<Variants> variantsList = new ArrayList<Variants>();

						Variants vars = new Variants();
						vars.setMRP(variantsArray.getDouble("ProdMRP"));
					if(variantsArray.getString("Quantity") != null && !variantsArray.getString("Quantity").equals("null")) {
						product.setQuantity(Integer.parseInt(variantsArray.getString("Quantity")));
					} else {
						product.setQuantity(0);
					}
						if(!variantsArray.isNull("ProdSalesPrice")) {
							vars.setPrice(variantsArray.getDouble("ProdSalesPrice"));
							product.setProdSalePrice(variantsArray.getDouble("ProdSalesPrice"));
							if (variantsArray.getDouble("ProdMRP") > variantsArray.getDouble("ProdSalesPrice")) {
								product.setIsOffer(true);
								product.setSavings(variantsArray.getDouble("ProdMRP") - variantsArray.getDouble("ProdSalesPrice"));
							} else {
								product.setIsOffer(false);
							}
							if (variantsArray.getDouble("ProdMRP") > variantsArray.getDouble("ProdSalesPrice")) {
								vars.setSavings(variantsArray.getDouble("ProdMRP") - variantsArray.getDouble("ProdSalesPrice"));
								vars.setIsOffer(true);
							} else {
								vars.setIsOffer(false);
							}
						} else {
							vars.setPrice(variantsArray.getDouble("ProdMRP"));
							product.setProdSalePrice(variantsArray.getDouble("ProdMRP"));
							product.setIsOffer(false);
							vars.setIsOffer(false);
						}
						vars.setWishList(variantsArray.getString("wishlst"));
						vars.setStock(variantsArray.getBoolean("IsAvailable"));
					product.setMRP(variantsArray.getDouble("ProdMRP"));
						product.setWishList(variantsArray.getString("wishlst"));
						product.setStock(variantsArray.getBoolean("IsAvailable"));
						product.setUomNamesList(variants);
						product.setVariantsList(variantsList);
						appState.setTotalProdCount(object.getInt("totalcount"));
						variantsList.add(vars);
                    	productsList.add(product);
					Log.v("filterproductsList", productsList.toString());
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return productsList;

	}
}
