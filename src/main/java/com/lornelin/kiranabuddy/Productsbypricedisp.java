/*
 * Shows a paged list of products filtered by a price setting, loading more pages from the server
 * as the user scrolls. onResume resets the paging state and requests the first page. The scroll
 * listener asks for the next page whenever the list settles at its last row. Each Volley reply
 * goes to onTaskComplete, which parses products into the shared productsList through parsejson and
 * then creates or refreshes the adapter. An empty "[]" reply, which the error handler also sends,
 * ends paging by clearing loadData; the price, customer, vendor and category ids for every request
 * are read from appState.
 */
package com.lornelin.kiranabuddy;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lornelin.adapter.ProductsDisplayAdapter;
import com.lornelin.bean.BeanBrand;
import com.lornelin.bean.Product;
import com.lornelin.bean.Variants;
import com.lornelin.interfaces.AsyncTaskPriceFilterListner;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.CommonMenuActivity;
import com.lornelin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Productsbypricedisp extends CommonMenuActivity implements AsyncTaskPriceFilterListner<String> {


    BeanBrand bean;
    ListView listProducts;
    ArrayList<String> list;
    ProductsDisplayAdapter adapter;
    Toolbar toolbar;
    TextView title, txtEmpty;
    /**
     * Cleared once a page comes back empty or a request fails. While false, reaching the end of
     * the list only hides the footer spinner and sends no request.
     */
    boolean loadData = true;
    ProgressBar loadProgress;
    int pageSize = 10;
    /**
     * Number of the last page requested. makeJsonObjectRequest increments it before building the
     * URL, so starting from 0 the first request asks for page 1.
     */
    int pageNum = 0;


    /**
     * Accumulates products across pages: parsejson appends to it and the adapter is given this
     * list. onCreate and onResume replace it with an empty list.
     */
    ArrayList<Product> productsList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_display1);
        dismissProgress();
        this.productsList = new ArrayList();
        this.listProducts = (ListView) findViewById(R.id.listProducts);
        loadProgress = new ProgressBar(this);
        loadProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#00635E"), PorterDuff.Mode.MULTIPLY);
        loadProgress.setVisibility(View.GONE);
        // The spinner is added as a footer row, so it sits below the last product and is counted
        // by getCount.
        listProducts.addFooterView(loadProgress);

        list = new ArrayList<String>();
        txtEmpty = (TextView) findViewById(R.id.txtEmptyProducts);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);

        // Sorting.sortscreen is a static flag set elsewhere. A positive value picks the "Sorting"
        // title, and resetting it to 0 here makes the next opening show "Filtering" unless the
        // flag is set again.
        if (Sorting.sortscreen > 0)
            title.setText("Sorting");
        else
            title.setText("Filtering");
        Sorting.sortscreen = 0;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        appState.setProductsReloadFlag(false);
        // The price id is kept in appState because onResume and the scroll listener both read it
        // from there, so every page uses the same filter.
        appState.setPriceId(getIntent().getStringExtra("PRICE_ID1"));


        // Load the next page when the list comes to rest at its end
        this.listProducts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                int threshold = 1;
                // count includes the footer spinner row. With 10 products plus the footer, count
                // is 11, so the last visible position must reach 10 (the footer itself) before a
                // load starts.
                int count = listProducts.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (listProducts.getLastVisiblePosition() >= count
                            - threshold) {
                        if (loadData) {
                            if (appState.getNetworkCheck()) {
                                loadProgress.setVisibility(View.VISIBLE);

                                // makeJsonObjectRequest increments pageNum, so each time the list
                                // settles at its end the next page is requested.
                                makeJsonObjectRequest(appState.getPriceId(), appState.getCustId(), appState.getVendId(), appState.getCatId());
                            } else {
                                listProducts.setVisibility(View.GONE);
                                txtEmpty.setVisibility(View.VISIBLE);
                                txtEmpty.setText("No Network Connection");
                            }
                        } else
                            loadProgress.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }


        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen restarts paging: a fresh list, the page counter back to 0 so
        // the next request is page 1, and loading re-enabled. The first load of the screen also
        // happens here, because onResume follows onCreate.
        if (appState.getNetworkCheck()) {
            this.productsList = new ArrayList();
            pageNum = 0;
            loadData = true;
            makeJsonObjectRequest(appState.getPriceId(), appState.getCustId(), appState.getVendId(), appState.getCatId());
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            listProducts.setVisibility(View.GONE);
            txtEmpty.setText("No Network Connection");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Expects an object holding "subcats", which holds a "products" array. Each product with a
     * nonzero AvailQuantity is appended to productsList, and that same list is returned. A product
     * with quantity 0 is built and then dropped. A JSONException stops parsing, and products
     * already added from the page stay in the list.
     */
    private ArrayList<Product> parsejson(String res) {


        //convert json into bean class
        try {
            JSONObject jObj = new JSONObject(res);
            JSONObject getSubCats = jObj.getJSONObject("subcats");
            JSONArray prodArray = getSubCats.getJSONArray("products");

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
                    // Spaces in the image path are percent-encoded so the path can be used as part
                    // of a URL.
                    product.setImagePath(object.getString("ProductPath").replaceAll(" ", "%20"));

                    JSONObject variantsArray = object.getJSONObject("Variant");

                    List<String> variants = new ArrayList<>();
                    List<Variants> variantsList = new ArrayList<>();
                    // Each kept product gets exactly one Variants entry, built from its "Variant"
                    // object.
                    Variants vars = new Variants();

                    vars.setMRP(variantsArray.getDouble("ProdMRP"));

                    // A Quantity given as the text "null" is stored as 0 instead of being passed
                    // to parseInt, which would throw on it.
                    if (variantsArray.getString("Quantity") != null && !variantsArray.getString("Quantity").equals("null")) {
                        product.setQuantity(Integer.parseInt(variantsArray.getString("Quantity")));
                    } else {
                        product.setQuantity(0);
                    }


                    // With a sale price, an offer is flagged only when the MRP is higher. For
                    // example, MRP 50 and sale price 45 give savings of 5, while an equal or
                    // higher sale price sets no savings. Without a sale price, the MRP is used as
                    // the price and no offer is set.
                    if (!variantsArray.isNull("ProdSalesPrice")) {
                        vars.setPrice(variantsArray.getDouble("ProdSalesPrice"));
                        product.setProdSalePrice(variantsArray.getDouble("ProdSalesPrice"));
                        if (variantsArray.getDouble("ProdMRP") > variantsArray.getDouble("ProdSalesPrice")) {
                            product.setIsOffer(true);
                            product.setSavings(variantsArray.getDouble("ProdMRP") - variantsArray.getDouble("ProdSalesPrice"));
                        } else
                            product.setIsOffer(false);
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
                    // The total count is written once for every kept product, so appState ends up
                    // with the value from the last one parsed.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * pageNum is incremented before the URL is built, so requests go out as pages 1, 2, 3 and so
     * on. The full-screen progress is shown only for page 1; later pages rely on the footer
     * spinner. The SortFilter argument is sent as SellerSettingId. With a null body Volley sends a
     * GET, and both callbacks run on the main thread.
     */
    private void makeJsonObjectRequest(String SortFilter, String custId, String vendId, String catId) {
        pageNum = pageNum + 1;
        if (pageNum == 1)
            showProgress();
        String url = Utils.DOMAIN_NAME + Utils.GET_PRODUCTSByPriceFilter + "SellerSettingId=" + SortFilter + "&CustId=" + custId + "&VendId=" + vendId +
                "&CatId=" + catId + "&pagesize=" + pageSize + "&page=" + pageNum;
        Log.d("FilterUrl", "FilterUrl" + url);
        JsonObjectRequest req = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject res) {
                        dismissProgress();
                        onTaskComplete(res.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                // A failure is reported as "[]", so an error ends paging the same way an empty
                // page does.
                onTaskComplete("[]");

            }
        });
        ApplicationController.getInstance().addToRequestQueue(req);
    }

    @Override
    public void onTaskComplete(String res) {


        // An empty page hides the footer and stops further loading. The empty message appears only
        // if no product has been loaded at all.
        if (res != null && res.equals("[]")) {
            this.loadProgress.setVisibility(View.GONE);
            if (loadData) {
                if (productsList.size() == 0)
                    this.txtEmpty.setVisibility(View.VISIBLE);
            }
            loadData = false;

        } else if (res != null && (res != "ERROR" && res != "[]")) {
            parsejson(res);
            listProducts.setVisibility(View.VISIBLE);
            // The adapter is created once and then reused. Later pages, and the new list that
            // onResume creates, are passed in through refreshData.
            if (adapter == null) {
                int position = listProducts.getLastVisiblePosition();
                adapter = new ProductsDisplayAdapter(this, productsList);
                listProducts.setAdapter(adapter);
                // Scrolls back to the position read before setAdapter.
                listProducts.setSelectionFromTop(position, 0);
            } else {
                Log.d("notifyDataSetChanged", "notifyDataSetChanged");
                adapter.refreshData(productsList);
                adapter.notifyDataSetChanged();
            }
        } else {

            // Reached only when res is null.
            listProducts.setVisibility(View.GONE);
            txtEmpty.setVisibility(View.VISIBLE);
        }

    }


}
