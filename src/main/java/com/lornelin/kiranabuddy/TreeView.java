/*
 * Shows the product catalogue as a two-level expandable list. On each onResume where the network
 * check passes, GetProductsAsync runs getProductTree on a background thread. onPostExecute passes
 * a real reply to parseJson, which fills listGroupItems with categories and listChild with a
 * subcategory list for each category. It then binds both lists to the ExpandableListView through
 * ProductCatalogueAdapter. Empty replies show a toast, and failures also put a connection message
 * in the empty-state text view.
 */
package com.lornelin.kiranabuddy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.ProductCatalogueAdapter;
import com.lornelin.bean.Catalog;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeView extends BaseActivity {
    /**
     * treeview starts at 1 and becomes 0 once a non-empty catalogue has been bound; nothing in
     * this class sets it back.
     */
    public static int treeview = 1;

    ArrayList<String> list = new ArrayList<String>();

    ProductCatalogueAdapter adapter;

    /**
     * listGroupItems and listChild are filled in step, so listChild entry n is the
     * ArrayList<Catalog> of subcategories for group n.
     */
    ArrayList<Catalog> listGroupItems;

    ArrayList<Object> listChild;
    ExpandableListView expandableListView;
    TextView tv, title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_view);
        dismissProgress();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tv = (TextView) findViewById(R.id.txtOrdersEmptyMsg);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("Products Catalog");
        expandableListView = (ExpandableListView) findViewById(R.id.lvProductCatalog);
        // Passing null removes the default expand and collapse arrow.
        expandableListView.setGroupIndicator(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        {
            // Because the fetch happens in onResume, the catalogue is downloaded again and the
            // adapter rebuilt every time the screen returns to the foreground.
            if (appState.getNetworkCheck()) {
                new GetProductsAsync().execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public class GetProductsAsync extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            return getProductTree();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgress();
            if (s != null && s != "ERROR" && !s.isEmpty()) {
                parseJson(s);
                // Only a non-empty group list is bound; a valid but empty JSON array leads to the
                // no-products toast.
                if (!listGroupItems.isEmpty()) {
                    adapter = new ProductCatalogueAdapter(TreeView.this, listGroupItems, listChild);
                    expandableListView.setAdapter(adapter);
                    // Records that the catalogue has been shown at least once.
                    TreeView.treeview = 0;
                } else {
                    Toast.makeText(TreeView.this, R.string.no_products_available, Toast.LENGTH_SHORT).show();
                }
            } else if (s != null && s.isEmpty()) {
                Toast.makeText(TreeView.this, R.string.no_products_available, Toast.LENGTH_SHORT).show();
            } else {
                // A null reply and an "ERROR" reply both show the same connection message.
                if (s != null && s.equals("ERROR")) {
                    tv.setText("Unable to connect to server");
                    Toast.makeText(TreeView.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    tv.setText("Unable to connect to server");
                    Toast.makeText(TreeView.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Issues a GET, the HttpURLConnection default, to DOMAIN_NAME plus GET_PRODUCT_TREE_VIEW. It
     * returns the body as text, or "ERROR" for a non-200 status or any exception.
     */
    public String getProductTree() {
        HttpURLConnection conn = null;
        String response = null;

        try {
            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_PRODUCT_TREE_VIEW);
            conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout, 30000 ms, is set; no read timeout is set here.
            conn.setConnectTimeout(30000);

            // getInputStream throws for error statuses, so those reach the catch and also yield
            // "ERROR".
            InputStream in = new BufferedInputStream(conn.getInputStream());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = Utils.readStream(in);

            } else
                response = "ERROR";


        } catch (Exception ex) {
            ex.printStackTrace();
            response = "ERROR";
        } finally {
            try {
                // conn is still null if building the URL or opening the connection failed; the
                // exception from this call is then caught and printed.
                conn.disconnect();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Both lists are rebuilt from scratch, so a reload replaces the catalogue rather than
     * appending to it. The input must be a top-level array of categories, each with Id, Name,
     * ImagePath and an items array of subcategories that also carry ProdCount.
     */
    public void parseJson(String s) {
        try {
            listGroupItems = new ArrayList<Catalog>();
            listChild = new ArrayList<>();
            JSONArray arr = new JSONArray(s);
            for (int i = 0; i < arr.length(); i++) {
                Catalog catalog = new Catalog();
                ArrayList<Catalog> listChildItems = new ArrayList<Catalog>();
                JSONObject obj = arr.getJSONObject(i);
                catalog.setCatId(obj.getString("Id"));
                catalog.setCatName(obj.getString("Name"));
                // Spaces in the image path become %20 before URL1 is prepended; for example,
                // "img/fresh fruit.png" becomes URL1 + "img/fresh%20fruit.png".
                catalog.setImagePath(Utils.URL1 + obj.getString("ImagePath").replaceAll(" ", "%20"));
                listGroupItems.add(catalog);
                JSONArray arrayJson = obj.getJSONArray("items");
                for (int j = 0; j < arrayJson.length(); j++) {
                    Catalog catalog1 = new Catalog();
                    JSONObject jObj1 = arrayJson.getJSONObject(j);
                    catalog1.setCatId(jObj1.getString("Id"));
                    catalog1.setCatName(jObj1.getString("Name"));
                    catalog1.setProdCount(jObj1.getString("ProdCount"));
                    catalog1.setImagePath(Utils.URL1 + jObj1.getString("ImagePath").replaceAll(" ", "%20"));
                    listChildItems.add(catalog1);
                }
                // The child list is added only after its inner loop completes, so its position in
                // listChild matches its group's position in listGroupItems.
                listChild.add(listChildItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
