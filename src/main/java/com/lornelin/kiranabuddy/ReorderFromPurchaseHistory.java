/*
 * Shows the products of a past order and lets the user add all of them to the cart again. onCreate
 * takes the order from the "order_model" intent extra, stores its vendor in appState and lists its
 * products through ReorderAdapter. The reorder button turns each product into JSON with Gson,
 * joins them into one array string and posts it on a background thread. A "true" reply refreshes
 * the cart count and opens MyPurchaseHistoryProducts, and any other reply shows an error toast.
 * The click handler and the adapter share one ReorderSubmitProductsModel instance.
 */
package com.lornelin.kiranabuddy;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.lornelin.bean.OrdersModel;
import com.lornelin.bean.ProductsModel;
import com.lornelin.bean.ReorderSubmitProductsModel;
import com.lornelin.utils.BaseActivity;
import com.lornelin.webservice.WebServiceGetCartCount;
import com.lornelin.webservice.WebServiceReorderPurchaseHistory;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class ReorderFromPurchaseHistory extends BaseActivity {
    OrdersModel ordersModel;

    TextView title;
    Toolbar toolbar;

    ListView listView;
    TextView orderNumber, btnReorder;
    JSONObject obj;
    List<ProductsModel> productsModelList;

    ReorderAdapter reorderAdapter;
    /**
     * Reused for every product. Customer and vendor stay the same, while product id and quantity
     * are overwritten for each row.
     */
    ReorderSubmitProductsModel reorderSubmitProductsModel;

    RequestQueue queue;

    /**
     * The request body sent to the server, rebuilt on every click of the reorder button.
     */
    String reorderItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reorder_from_purchase_history);
        dismissProgress();
        // Requires the extras and the "order_model" parcelable to be present. There is no fallback
        // when they are missing.
        ordersModel = getIntent().getExtras().getParcelable("order_model");
        // Makes the order's vendor the app's current vendor as soon as the screen opens.
        appState.setVendId(ordersModel.getVendorId());
        appState.setVendName(ordersModel.getVendorName());
        Log.v("ordermodelll", ordersModel.getOrderNumber());
        reorderSubmitProductsModel = new ReorderSubmitProductsModel();

        listView = (ListView) findViewById(R.id.lv_purchase_history_products);
        orderNumber = (TextView) findViewById(R.id.tv_reorder_order_number);
        btnReorder = (TextView) findViewById(R.id.btn_reorder);
        productsModelList = ordersModel.getProductsModel();
        orderNumber.setText(ordersModel.getOrderNumber());
        reorderAdapter = new ReorderAdapter(this, productsModelList);
        listView.setAdapter(reorderAdapter);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("My Purchase History");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        reorderSubmitProductsModel.setCustid(appState.getCustId());
        reorderSubmitProductsModel.setVendorid(ordersModel.getVendorId());

        btnReorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build a JSON array with one entry per product of the order
                for (int i = 0; i < productsModelList.size(); i++) {
                    reorderSubmitProductsModel.setCustid(appState.getCustId());
                    reorderSubmitProductsModel.setProdid(productsModelList.get(i).getProductId());
                    reorderSubmitProductsModel.setVendorid(ordersModel.getVendorId());
                    reorderSubmitProductsModel.setQuantity(productsModelList.get(i).getTotalQty());
                    // toJson runs before the next pass changes the shared model, so each string
                    // holds exactly one product. Two products give two objects joined by a comma,
                    // and the brackets added after the loop turn them into "[{...},{...}]".
                    String jsonData = new Gson().toJson(reorderSubmitProductsModel);
                    Log.e("jsonnn", jsonData);
                    // The first product replaces whatever a previous click left in reorderItems,
                    // so repeated clicks don't pile up.
                    if (i == 0) {
                        reorderItems = jsonData;
                    } else {
                        reorderItems = reorderItems+","+jsonData;
                    }

                }
                reorderItems = "[" + reorderItems+ "]";
                Log.e("prdlistItemns", reorderItems);
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        showProgress();
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        Log.d("JSONDATA", "JSONDATA" + reorderItems);
                        WebServiceReorderPurchaseHistory reorderObj = new WebServiceReorderPurchaseHistory();
                        // Runs off the main thread, and the returned string is passed to
                        // onPostExecute.
                        return reorderObj.reOrder(reorderItems);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        dismissProgress();
                        Log.v("reorder_response", s);

                        // Only the text "true", in any letter case, counts as success. null or any
                        // other reply shows the out_of_order message.
                        if (s != null && s.equalsIgnoreCase("true")) {

                           WebServiceGetCartCount getCount=new WebServiceGetCartCount();
                            // Refreshes the cart count for this order's vendor before moving on.
                            getCount.getCartCount(ReorderFromPurchaseHistory.this,appState.getCustId(),ordersModel.getVendorId());

                            Toast.makeText(ReorderFromPurchaseHistory.this, "Products are added to cart sucessfully", Toast.LENGTH_SHORT).show();
                            Log.v("vendorid123",ordersModel.getVendorId());
                            appState.setVendId(ordersModel.getVendorId());
                            appState.setVendName(ordersModel.getVendorName());
                            Log.v("vendorid1234",appState.getVendId());
                            Intent i = new Intent(ReorderFromPurchaseHistory.this, MyPurchaseHistoryProducts.class);
                            startActivity(i);

                        } else {
                            dismissProgress();
                            Toast.makeText(ReorderFromPurchaseHistory.this, R.string.out_of_order, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation starts MyPurchaseHistoryProducts as a new activity instead of
                // finishing this one. The back key keeps the default behaviour.
                Intent intent = new Intent(ReorderFromPurchaseHistory.this, MyPurchaseHistoryProducts.class);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Rows are built from productsModelList by position. getItem and getItemId return null and 0
     * for every row.
     */
    public class ReorderAdapter extends BaseAdapter {

        List<ProductsModel> productsModelList;
        Context context;

        public ReorderAdapter(Context context, List<ProductsModel> productsModelList) {
            this.context = context;
            this.productsModelList = productsModelList;
        }

        @Override
        public int getCount() {
            return productsModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // A row is inflated only when no recycled view is offered. The ViewHolder stored as
            // the tag avoids repeated findViewById calls.
            if (convertView == null) {
                LayoutInflater inflaters = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflaters.inflate(R.layout.reorder_from_purchase_history_adaptor_view, null);
                viewHolder = new ViewHolder();

                viewHolder.txtProdName = (TextView) convertView.findViewById(R.id.tv_reorder_product_name);
                viewHolder.txtProductId = (TextView) convertView.findViewById(R.id.tv_reorder_product_id);
                viewHolder.txtQty = (TextView) convertView.findViewById(R.id.tv_reorder_qty);
                convertView.setTag(viewHolder);

                // This writes into the shared submit model only when a row is inflated. The
                // reorder click sets these fields again for every product before serializing, so
                // the values left here are not what gets sent.
                reorderSubmitProductsModel.setProdid(productsModelList.get(position).getProductId());
                reorderSubmitProductsModel.setQuantity(productsModelList.get(position).getTotalQty());


            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Text is set on every call, recycled row or not, so a reused row shows the product at
            // its new position.
            viewHolder.txtProdName.setText("Product Name : " + productsModelList.get(position).getProductName());
            viewHolder.txtProductId.setText(productsModelList.get(position).getProductId());
            viewHolder.txtQty.setText("Quantity : " + productsModelList.get(position).getTotalQty());
            return convertView;
        }

        class ViewHolder {
            TextView txtProdName, txtProductId, txtQty;
        }
    }
}
