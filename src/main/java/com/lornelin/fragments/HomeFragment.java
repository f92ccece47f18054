/*
 * Shows the current vendor's product catalog as a grouped list. When the view is built it reads
 * the vendor and customer from the application state, sets the toolbar title, and, once per saved
 * flag, downloads all product names into the local database. onResume, only right after the view
 * was built, refreshes the cart count and runs GetProductsAsync, which fetches the catalog JSON on
 * a background thread through Authenticate. parseJson turns that JSON into two index-aligned lists
 * of groups and children that feed HomeAdapter; failures and empty results instead show a message
 * in the empty-state text.
 */
package com.lornelin.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lornelin.adapter.HomeAdapter;
import com.lornelin.bean.Catalog;
import com.lornelin.bean.Item;
import com.lornelin.db.DataBaseHelper;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceGetCartCount;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onPause, so returning to an existing view does not reload
     * the catalog; only a newly built view does.
     */
    boolean execureServiceCall = false;
    ApplicationController appState;
    String custId, vendId,vendName;
    ArrayList<String> list = new ArrayList<>();
   ListView expandableListView;
    ArrayList<Object> listChild;
    ArrayList<Catalog> listGroupItems;
    HomeAdapter adapter;
    TextView emptyData, title;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        final Toolbar toolbar = (Toolbar)rootView.findViewById(R.id.tool_bar);
        appState  = ((ApplicationController)getActivity().getApplicationContext());
        vendId = appState.getVendId();
        vendName = appState.getVendName();
        // The download runs only while the application state says the names are not yet inserted;
        // the flag is set when the download finishes.
        if(!appState.isSearchDataInserted()) {
            downloadProductNames(vendId);
        }
        custId = appState.getCustId();
        emptyData = (TextView) rootView.findViewById(R.id.txtOrdersEmptyMsg);

        title = (TextView)toolbar.findViewById(R.id.toolbartitle);
        title.setText(vendName);
        expandableListView = rootView.findViewById(R.id.lvProductCatalog);
        execureServiceCall = true;
        return rootView;
    }

    /**
     * Requests the vendor's products as a JSON array and inserts one row per element through
     * DataBaseHelper. After the last element the inserted flag is set and saved, so later views
     * skip the download. Errors are ignored and an empty array never reaches the last index, so in
     * both cases the flag stays false and the download runs again the next time the view is built.
     */
    public void downloadProductNames(String id) {
        final DataBaseHelper dataBaseHelper = new DataBaseHelper(getContext());
        String url = Utils.DOMAIN_NAME + Utils.PRODUCT_NAME_BY_VENDOR + "VendId=" + id;
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obje = (JSONObject) response
                                        .get(i);
                                Item item = new Item(obje.getString("ProductID"),
                                        obje.getString("ProductName"));
                                dataBaseHelper.insertProducts(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // This check sits outside the try, so the flag is still set when the
                            // last element fails to parse.
                            if (i == response.length() - 1) {
                                appState.setSearchDataInserted(true);
                                appState.saveData();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The request goes on the application's shared Volley queue, which delivers the response
        // on the main thread.
        ApplicationController.getInstance().addToRequestQueue(req);

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts the fragment into options-menu callbacks, which makes onCreateOptionsMenu run.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
   @Override
    public void onResume() {
        super.onResume();
        if (execureServiceCall) {
            // Without network neither the cart count nor the catalog is requested; only a toast is
            // shown.
            if (appState.getNetworkCheck()) {
                WebServiceGetCartCount cartCount = new WebServiceGetCartCount();
                cartCount.getCartCount(getActivity(), custId,vendId);
                GetProductsAsync getProductsAsync = new GetProductsAsync();
                getProductsAsync.execute();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
            }
        }
   }

    @Override
    public void onPause() {
        super.onPause();
        execureServiceCall = false;
    }

    /**
     * Shows the activity's progress indicator, downloads the catalog off the main thread, then
     * fills the list or shows a message; every result branch dismisses the progress indicator.
     */
    public class GetProductsAsync extends AsyncTask<String, Void, String> {

        public GetProductsAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity) getActivity()).showProgress();

        }

        @Override
        protected String doInBackground(String... args) {
            String response = Authenticate(vendId);
            Log.d("RESSS", "RESSS" + response);
            return response;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The user left the screen, or it was re-created, before the catalog arrived: nothing
            // is left to fill.
            if (getActivity() == null) {
                return;
            }
            // Outcomes: text that parses into at least one group fills the list; a parse with no
            // groups or an empty body shows "we will update the data soon"; "ERROR" from
            // Authenticate shows the connection message; null shows "No Vendors Found"; the
            // literal text "null" falls through to the final connection message.
            if (response != null && response != "ERROR" && !response.isEmpty() && !response.equals("null")) {
                parseJson(response);
                if (listGroupItems != null && listGroupItems.size() > 0) {
                    ((BaseActivity) getActivity()).dismissProgress();
                    // The adapter is built only when both lists exist, since it pairs group i with
                    // child entry i.
                    if (listGroupItems != null && listChild != null) {
                        adapter = new HomeAdapter(
                                getActivity(), listGroupItems, listChild);
                        expandableListView.setAdapter(adapter);
                    }

                } else {
                    ((BaseActivity) getActivity()).dismissProgress();
                    emptyData.setVisibility(View.VISIBLE);
                    emptyData.setText("we will update the data soon");
                }
            } else if (response != null && response.isEmpty()) {
                ((BaseActivity) getActivity()).dismissProgress();
                emptyData.setVisibility(View.VISIBLE);
                emptyData.setText("we will update the data soon");

            } else if (response != null && response.equals("ERROR")) {
                ((BaseActivity) getActivity()).dismissProgress();
                emptyData.setVisibility(View.VISIBLE);
                emptyData.setText("Unable to connect to server");

            } else if (response == null) {
                ((BaseActivity) getActivity()).dismissProgress();
                emptyData.setVisibility(View.VISIBLE);
                emptyData.setText("No Vendors Found");
            } else {
                ((BaseActivity) getActivity()).dismissProgress();
                emptyData.setVisibility(View.VISIBLE);
                emptyData.setText("Unable to connect to server");

            }

        }

    }

    /**
     * Performs a GET for the vendor catalog and returns the body on HTTP 200 and "ERROR" for any
     * other status or any exception, including a failed connect or a failed read. Only the connect
     * phase is bounded, at 30 000 ms.
     */
    public String Authenticate(String vendId) {
        HttpURLConnection conn = null;
        InputStream in = null;
        String response = null;
        try {
            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_VENDOR_CATALOG + "VendId=" + vendId);

            Log.d("GET_PRODUCT_TREE_VIEW", url + "");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            in = new BufferedInputStream(conn.getInputStream());
            Log.d("GET_PRODUCT_TREE_VIEW", "GET_PRODUCT_TREE_VIEW" + in);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = Utils.readStream(in);
            } else {
                response = "ERROR";
            }
            Log.d("Login Response", "Login Response" + in);
        } catch (Exception e) {
            e.printStackTrace();
            response = "ERROR";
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
     * Fills listGroupItems and listChild so index i of each belongs to the same category. A
     * category with an empty items array gets null at its index, e.g.
     * [{…"items":[]},{…"items":[a,b]}] gives two groups and children [null,[a,b]]. The lists are
     * replaced at the start, so a JSONException part way leaves only the categories read before
     * it. A missing "items" key also throws and stops the loop.
     */
    public void parseJson(String jsonString) {
        try {
            listGroupItems = new ArrayList<Catalog>();
            listChild = new ArrayList<>();
            JSONObject obj;
            JSONArray jsonarray = new JSONArray(jsonString);

            for (int i = 0; i < jsonarray.length(); i++) {
                Catalog catalog = new Catalog();
                ArrayList<Catalog> listChildItems = new ArrayList<>();

                obj = jsonarray.getJSONObject(i);
                catalog.setCatId(obj.getString("Id"));
                catalog.setCatName(obj.getString("Name"));
                if(obj.getString("ImagePath") !=null) {
                    // Spaces are encoded so the path can be used as a URL, e.g. "rice bag.png"
                    // becomes "rice%20bag.png".
                    catalog.setImagePath(obj.getString("ImagePath").replaceAll(" ", "%20"));
                }else
                {
                    catalog.setImagePath(null);
                }
                Log.d("PATHH", "PATHH" + catalog.getImagePath());


                listGroupItems.add(catalog);
                JSONArray jsonarray1 = obj.getJSONArray("items");
                Log.d("ChildAraaylength", "ChildAraaylength" + jsonarray1.length());
                Log.d("jsonarray22", "jsonarray22" + jsonarray1.toString());
                if (jsonarray1 != null && jsonarray1.length() != 0) {
                    if (jsonarray1 != null) {
                        for (int j = 0; j < jsonarray1.length(); j++) {
                            Catalog product = new Catalog();
                            JSONObject jObj1 = jsonarray1.getJSONObject(j);
                            product.setCatId(jObj1.getString("Id"));
                            product.setCatName(jObj1.getString("Name"));
                            Log.d("Name%%", "Name%%" + jObj1.getString("Name"));
                            product.setProdCount(jObj1.getString("ProdCount"));
                            // A JSON null image path is skipped, leaving the product's image path
                            // as the Catalog default.
                            if(!jObj1.isNull("ImagePath")) {
                                product.setImagePath(jObj1.getString("ImagePath").replaceAll(" ", "%20"));
                            }
                            Log.d("PATHH111", "PATHH111" + product.getImagePath());

                            listChildItems.add(product);
                        }
                    }
                    listChild.add(listChildItems);
                } else {
                    Log.d("arraynull", "arraynull" + jsonarray1.length());
                    // The null placeholder keeps the child list aligned with the group list.
                    listChild.add(null);

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


}
