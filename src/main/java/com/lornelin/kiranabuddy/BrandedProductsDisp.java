/*
 * Lists products for a set of brand ids passed in the launching intent, fetched ten per page from
 * a filter endpoint with Volley. onResume resets paging and asks for page 1, and the scroll
 * listener asks for the next page whenever scrolling stops with the footer spinner in view. Every
 * response, or "{}" on error, goes to onTaskComplete, which either ends paging on "{}" or lets
 * parsejson append in-stock products to the shared productsList and hands that list to the
 * adapter. pageNum, loadData and productsList are the state these methods share, and onResume puts
 * all three back to their starting values.
 */
package com.lornelin.kiranabuddy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lornelin.adapter.ProductsDisplayAdapter;
import com.lornelin.bean.BeanBrand;
import com.lornelin.bean.Product;
import com.lornelin.bean.Variants;
import com.lornelin.interfaces.AsyncTaskFilterListner;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.CommonMenuActivity;
import com.lornelin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandedProductsDisp extends CommonMenuActivity implements AsyncTaskFilterListner<String>{

	String searchString;
	/**
	 * Grows across pages as parsejson appends to it; onResume replaces it with an empty list
	 * before reloading page 1.
	 */
	ArrayList<Product> productsList=null;
	ListView listProducts;
	ProductsDisplayAdapter adapter;
	Toolbar toolbar;
	TextView title;
	LinearLayout layout;
	BeanBrand bean;
	ArrayList<String> brandIds;
	String brandId="";
	String[] arr;
    StringBuilder builder;
	/**
	 * Stays true until a "{}" response arrives; while false, reaching the footer only hides the
	 * spinner instead of requesting.
	 */
	boolean loadData=true;
	ProgressBar loadProgress;
	int pageSize=10;
	/**
	 * Holds the last page requested: makeJsonObjectRequest increments it before building the URL,
	 * so 0 means none asked yet and the first request is page 1.
	 */
	int pageNum=0;
	TextView txtEmpty;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_display1); 
		
		dismissProgress();
		appState.setProductsReloadFlag(false);
		productsList=new ArrayList<Product>();
		listProducts=(ListView)findViewById(R.id.listProducts);
		loadProgress=new ProgressBar(this);
		loadProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#00635E"), PorterDuff.Mode.MULTIPLY);
		loadProgress.setVisibility(View.GONE);				
    	
		// Added as a footer before any adapter is set, so it counts in listProducts.getCount() and
		// sits as the last row, which the scroll check below relies on.
		listProducts.addFooterView(loadProgress);
		txtEmpty =(TextView)findViewById(R.id.txtEmptyProducts);
		
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		title = (TextView) toolbar.findViewById(R.id.toolbartitle);
		title.setText("Filtering");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		
		Intent intent=getIntent();
		// The launching intent must carry an ArrayList<String> under "IDS"; brandIds.size() just
		// below needs it non-null.
		brandIds=(ArrayList<String>) intent.getSerializableExtra("IDS");
		Log.d("BrandIdlist", "BrandIdlist"+brandIds);
		arr=new String[brandIds.size()];
		builder=new StringBuilder();
		
		// Joins every id with a trailing comma, e.g. ["3","7"] gives "3,7,", which is sent as the
		// BrandId query value.
		for (String s : brandIds) 
		{			
			brandId=s+","; 
			builder.append(s+",");
		}
		searchString=builder.toString();
		
	
				
		listProducts.setOnScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged (AbsListView view, int scrollState) {
					// count includes the footer, so with 10 products count is 11 and the check
					// passes once position 10, the spinner row, is visible after scrolling
					// settles.
					int threshold = 1;
					int count = listProducts.getCount();
					if (scrollState == SCROLL_STATE_IDLE) {
						if ((listProducts.getLastVisiblePosition() >= count - threshold)) {
						if(loadData == true){
 
							// Load the next page
							if(appState.getNetworkCheck() == true){
								loadProgress.setVisibility(View.VISIBLE);
								makeJsonObjectRequest(searchString, appState.getCustId(), appState.getVendId(), appState.getCatId());
							}
							else{
								// Offline, the list is swapped for the empty-text view rather than
								// showing a spinner that would never finish.
								listProducts.setVisibility(View.GONE);
								txtEmpty.setVisibility(View.VISIBLE);
								txtEmpty.setText("No Network Connection");
								}
	
																}
						
						else
						{
							// After the last page the footer spinner is hidden and no request is
							// made.
							loadProgress.setVisibility(View.GONE);
						}
					}
				}
			}	
	 
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				 
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first page is loaded here rather than in onCreate, and again on every return to the
		// screen; a fresh list, pageNum 0 and loadData true restart paging from page 1.
		if(appState.getNetworkCheck() == true){
			productsList=new ArrayList<Product>();
			pageNum=0;
			loadData=true;
		makeJsonObjectRequest(searchString,appState.getCustId(),appState.getVendId(),appState.getCatId());
		}
		else{
			txtEmpty.setVisibility(View.VISIBLE);
			listProducts.setVisibility(View.GONE);
			txtEmpty.setText("No Network Connection");
		}
		
	}
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {

		    boolean returnVal = true;

		    switch (item.getItemId()) {
		    case android.R.id.home:
		    	onBackPressed();
		     break;
		    default:
		     returnVal = super.onOptionsItemSelected(item);
		     break;
		   }

		  return returnVal;
		}
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}
		
	private void makeJsonObjectRequest(String SortFilter, String custId, String vendId, String catId) {
		// Incremented before the request is sent, so a failed request still advances the page;
		// only page 1 shows the blocking progress, later pages use the footer spinner.
		pageNum++;
		if(pageNum==1){
			showProgress();
		}
		// For ids "3,7," and the second page this ends in
		// "BrandId=3,7,&CustId=...&VendId=...&CatId=...&pagesize=10&page=2".
		String url = Utils.DOMAIN_NAME + Utils.FILTER_BRANDS + "BrandId="+SortFilter+"&CustId=" + custId + "&VendId=" + vendId + "&CatId=" + catId+ "&pagesize="+pageSize+"&page="+pageNum;
		Log.d("FilterUrl", "FilterUrl"+url);
	    JsonObjectRequest req = new JsonObjectRequest(url, null,
	            new Response.Listener<JSONObject>() {
	 
	                @Override
					public void onResponse(JSONObject response) {
	                    Log.d("Filterresponse", "Filterresponse"+response.toString());
	                    dismissProgress();
	                    onTaskComplete(response.toString());
	                }
	            }, new Response.ErrorListener() {
	                @Override
					public void onErrorResponse(VolleyError error) {
	                	// A timeout or an error status carries no message, and a toast without text throws.
	                	Toast.makeText(getApplicationContext(), error.getMessage() != null ? error.getMessage() : getString(R.string.server_response), Toast.LENGTH_SHORT).show();
	                    dismissProgress();
	                    // A failed page ends paging as the empty page "{}" does, rather than being
	                    // skipped; onResume starts again at page 1.
	                    onTaskComplete("{}");
	                }
	            });
	 
	 
	    // 90 second socket timeout per attempt, with Volley's default retry count and backoff
	    // multiplier.
	    int MY_SOCKET_TIMEOUT_MS = 90000;
	    req.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
	    ApplicationController.getInstance().addToRequestQueue(req);
	}
	
	@Override
	public void onTaskComplete(String response) {
		Log.d("Filter.Response", "Filter.Response"+response);
		// "{}" means there are no more pages, so paging stops and the footer spinner goes away.
		if(response !=null && response.equals("{}")){
    		loadData = false;
    		loadProgress.setVisibility(View.GONE);
    	}else if(response !=null && response != "ERROR" && response != "{}"){
				// parsejson appends to productsList in place, so its return value is not needed; a
				// page whose items are all out of stock or whose products array is empty adds
				// nothing yet keeps loadData true.
				parsejson(response);
				
				txtEmpty.setVisibility(View.GONE);
				listProducts.setVisibility(View.VISIBLE);
				
				if(adapter == null){
					// First data only: the adapter is created once and the row last visible before
					// it was attached is restored.
					int position= listProducts.getLastVisiblePosition();
					adapter = new ProductsDisplayAdapter(this, productsList);
					listProducts.setAdapter(adapter);
					listProducts.setSelectionFromTop(position, 0);
				}else{
					Log.d("notifyDataSetChanged", "notifyDataSetChanged");
					// Later pages, and reloads after onResume replaced productsList with a new
					// object, hand the current list to the adapter before notifying it.
					adapter.refreshData(productsList);
			        adapter.notifyDataSetChanged();
				}
		}else{
			listProducts.setVisibility(View.GONE);
			// A null response hides the list and shows the empty-text view.
			txtEmpty.setVisibility(View.VISIBLE);
		}	

	}
	
	/**
	 * Reads subcats.products and appends one Product per item whose AvailQuantity is non-zero;
	 * items with 0 are skipped, so a page of 10 may add fewer rows.
	 */
	private ArrayList<Product> parsejson(String res){
		Product product = null;
		
		 try {
				JSONObject object=new JSONObject(res);
				JSONObject obj = object.getJSONObject("subcats");
				JSONArray jArray1 = obj.getJSONArray("products");				
						for (int j = 0 ; j < jArray1.length() ; j++) {
							product = new Product();
							JSONObject temp = jArray1.getJSONObject(j);
							product.setProdId(temp.getString("ProdId"));
							product.setVeg(temp.getString("Veg"));
							product.set_ProdDesc(temp.getString("ProductDescription"));
							
							// AvailQuantity is parsed from its string form for the product and
							// read again as an int for the stock test.
							product.setAvailQuantity(Integer.parseInt(temp.getString("AvailQuantity")));
							if(temp.getInt("AvailQuantity") !=  0){
								product.set_ProdName(temp.getString("brandprodname"));
								product.setBrandId(temp.getString("BrandId"));
								product.setWishList(temp.getString("wishlst"));
								product.setAvgrating(temp.getString("avgrating"));
								product.setShopperCount(temp.getString("ShoppersCount"));
								product.setImagePath(temp.getString("ProductPath").replaceAll(" ", "%20"));
								// Variant is a single JSON object, not an array, so each product
								// gets a one-element variants list and an empty unit-name list.
								JSONObject variantsArray = temp.getJSONObject("Variant");
								List<String> variants = new ArrayList<String>();
								List<Variants> variantsList = new ArrayList<Variants>();
								Variants vars=new Variants();
				                    vars.setMRP(variantsArray.getDouble("ProdMRP"));
				                    // org.json's getString returns the text "null" for a JSON
				                    // null, which maps to quantity 0.
				                    if (variantsArray.getString("Quantity") != null && !variantsArray.getString("Quantity").equals("null")) {
										product.setQuantity(Integer.parseInt(variantsArray.getString("Quantity")));
									} else {
										product.setQuantity(0);
									}
								// With a sale price, that price is used and the item is an offer
								// only when MRP exceeds it: MRP 50 and sale 45 give savings 5,
								// equal prices give no offer. Without one, the MRP is the price
								// and there is no offer.
								if(!variantsArray.isNull("ProdSalesPrice")){
				                    vars.setPrice(variantsArray.getDouble("ProdSalesPrice"));
				                    product.setProdSalePrice(variantsArray.getDouble("ProdSalesPrice"));
									
									if(variantsArray.getDouble("ProdMRP")  > variantsArray.getDouble("ProdSalesPrice")){
										product.setIsOffer(true);
										product.setSavings(variantsArray.getDouble("ProdMRP")  - variantsArray.getDouble("ProdSalesPrice"));
									}else{
										product.setIsOffer(false);
									}
									if(variantsArray.getDouble("ProdMRP")  > variantsArray.getDouble("ProdSalesPrice")){
				                    vars.setSavings(variantsArray.getDouble("ProdMRP")  - variantsArray.getDouble("ProdSalesPrice"));
				                    vars.setIsOffer(true);
									}else{
										vars.setIsOffer(false);
									}
								}else{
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
								// Overwritten for every in-stock item, so the last item's
								// totalcount is the value that stays.
								appState.setTotalProdCount(temp.getInt("totalcount"));
								variantsList.add(vars);		
								productsList.add(product);
							}}
				        } catch (JSONException e) {
				            e.printStackTrace();
				        }
		return productsList;
		
		}

   
}
