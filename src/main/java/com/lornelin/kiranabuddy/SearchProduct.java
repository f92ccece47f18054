/*
 * Runs the product search screen. Typing in the toolbar search box looks up matching dictionary
 * words through DataBaseHelper and shows them as suggestions. Tapping a suggestion or history row,
 * choosing a dropdown item, pressing the keyboard search key or speaking a query starts a
 * GetProdsBySearchAsync request. Its JSON reply comes back through onTaskComplete, which parses it
 * into Product objects and hands them to the list adapter. Past queries are kept in
 * SharedPreferences under SEARCH_LIST. On leaving, the latest parsed products go back to the
 * calling screen as the activity result.
 */
package com.lornelin.kiranabuddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.ProductsDisplayAdapter;
import com.lornelin.bean.Product;
import com.lornelin.bean.Variants;
import com.lornelin.db.DataBaseHelper;
import com.lornelin.interfaces.AsyncTaskSearchProdListner;
import com.lornelin.tabview.SlidingTabLayout;
import com.lornelin.utils.CommonMenuActivity;
import com.lornelin.utils.GetProdsBySearchAsync;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProduct extends CommonMenuActivity implements AsyncTaskSearchProdListner<String> {
    /**
     * Name of the SharedPreferences file that stores the search history set.
     */
    public static String SHARED_PREFS_FILE = "SEARCH_HISTORY";
    /**
     * Marks the speech recognizer request so onActivityResult handles only that result.
     */
    private final static int REQUEST_CODE = 1234;
    /**
     * Cleared when the server answers with an empty array.
     */
    boolean loadData = true;
    ViewPager pager;
    ListView listView, listSearchHistory, listSearchCurrent;
    ImageView btnVoice;
    ImageView btnclearsearch;
    TextView EmptyProductsMsg;
    String cityName;
    String data_string;
    String searchname;
    AutoCompleteTextView edttxt_search;
    ArrayAdapter<String> arrayAdapter;
    List<Product> list = null;
    ProductsDisplayAdapter adapter;
    ProgressBar loadProgress;
    /**
     * Each request asks for 30 products; pageNum holds the page last requested and is reset to 0
     * before every new search.
     */
    int pageSize = 30;
    int pageNum = 0;
    String res;
    /**
     * In-memory copy of past queries; as a set, repeated queries collapse to one entry, and rows
     * appear in set iteration order rather than by recency.
     */
    HashSet<String> listHistory;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Set<String> set;
    ArrayAdapter<String> searchAdapter;
    Toolbar toolbar;
    SlidingTabLayout tabs;
    /**
     * Orders products by their toString text ignoring case, so "apple" sorts before "Banana".
     */
    Comparator<Product> ALPHABETICAL_ORDER1 = new Comparator<Product>() {
        public int compare(Product object1, Product object2) {
            return String.CASE_INSENSITIVE_ORDER.compare(object1.toString(), object2.toString());
        }
    };
    private DataBaseHelper dataBaseHelper;
    /**
     * Dictionary suggestions for the current text, shown in listSearchCurrent.
     */
    ArrayList<String> listFromDatabase;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_product);
        dismissProgress();
        requestCodeFromChild = 2004;
        listView = (ListView) findViewById(R.id.listviewSearchProduct);

        pref = getSharedPreferences(SHARED_PREFS_FILE,
                Context.MODE_PRIVATE);
        editor = pref.edit();
        listHistory = new HashSet<String>();

        listSearchHistory = (ListView) findViewById(R.id.listSearchHistory);
        listSearchCurrent = (ListView) findViewById(R.id.listSearchCurrent);

        // The spinner is built in code and attached as the results list footer, starting hidden.
        loadProgress = new ProgressBar(SearchProduct.this);
        loadProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#00635E"), PorterDuff.Mode.MULTIPLY);

        loadProgress.setVisibility(View.GONE);
        listView.addFooterView(loadProgress);

        // History is restored only when the key exists. The stored set is copied into listHistory
        // rather than edited, since Android forbids changing the set getStringSet returns.
        if (pref.contains("SEARCH_LIST")) {
            set = pref.getStringSet("SEARCH_LIST", null);
            listHistory.addAll(set);

            searchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    android.R.id.text1, new ArrayList<String>(listHistory));
            listSearchHistory.setAdapter(searchAdapter);

        }


        // The listeners read edttxt_search at click time, after onCreate has assigned it. Setting
        // the text fires the text watcher first, which shows suggestions; searchProducts then
        // replaces them with results.
        listSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                edttxt_search.setText(((TextView) view).getText());
                searchProducts();
            }
        });

        listSearchCurrent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                edttxt_search.setText(((TextView) view).getText());

                searchProducts();
            }
        });


        cityName = appState.getCityName();
        btnVoice = (ImageView) findViewById(R.id.voice_search);
        btnclearsearch = (ImageView) findViewById(R.id.clear_search);
        EmptyProductsMsg = (TextView) findViewById(R.id.txtProductsEmptyMsg);


        // The clear button rebuilds the history adapter from listHistory so that queries added
        // since onCreate appear, and hides results, suggestions and the empty message.
        btnclearsearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                edttxt_search.setText("");
                // list starts null, so the guard stops a NullPointerException on the first tap.
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                listSearchHistory.setVisibility(View.VISIBLE);


                searchAdapter = new ArrayAdapter<String>(SearchProduct.this, android.R.layout.simple_list_item_1,
                        android.R.id.text1, new ArrayList<String>(listHistory));
                listSearchHistory.setAdapter(searchAdapter);
                EmptyProductsMsg.setVisibility(View.INVISIBLE);
                listSearchCurrent.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.GONE);
            }
        });

        // Empties the box and hides results before handing off to the speech recognizer; the
        // spoken text comes back in onActivityResult.
        btnVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                edttxt_search.setText("");
                if (list != null) {
                    list.clear();

                }
                listView.setVisibility(View.GONE);
                startVoiceRecognitionActivity();

            }
        });

        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The search box is part of the toolbar layout, so it is looked up through the toolbar.
        edttxt_search = (AutoCompleteTextView) toolbar.findViewById(R.id.edttxt_search);
        edttxt_search.setDropDownBackgroundResource(R.color.autocompletet_background_color);
        edttxt_search.setThreshold(1);

        edttxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Apostrophes are stripped and the text is split on single spaces, so "kid's rice"
                // becomes ["kids", "rice"]; "a  b", with two spaces, gives ["a", "", "b"].
                String searchString = edttxt_search.getText().toString();
                searchString = searchString.replace("'", "");
                if (searchString != null && searchString.length() > 0) {
                    String[] string;
                    if (searchString.contains(" ")) {
                        string = searchString.split(" ");
                    } else {
                        string = new String[]{searchString};
                    }
                    // The suggestion query runs on every keystroke; dataBaseHelper is set at the
                    // end of onCreate, before any text can be typed.
                    listFromDatabase = (ArrayList<String>) dataBaseHelper.searchDictionaryWords(string);
                    listSearchCurrent.setVisibility(View.VISIBLE);
                    listSearchHistory.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    searchAdapter = new ArrayAdapter<String>(SearchProduct.this, android.R.layout.simple_list_item_1,
                            android.R.id.text1, listFromDatabase);
                    listSearchCurrent.setAdapter(searchAdapter);

                    searchAdapter.notifyDataSetChanged();

                    // The empty message doubles as the "no matching words" signal while typing.
                    if (listFromDatabase.size() == 0) {
                        EmptyProductsMsg.setVisibility(View.VISIBLE);
                    } else {
                        EmptyProductsMsg.setVisibility(View.GONE);
                    }
                } else {
                    // An empty box swaps the suggestions back for the history list.
                    listSearchCurrent.setVisibility(View.GONE);
                    listSearchHistory.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Only one of the clear and voice buttons shows at a time: clear while there is text,
            // voice when the box is empty.
            @Override
            public void afterTextChanged(Editable s) {
                if (edttxt_search.getText().toString().length() > 0) {
                    btnclearsearch.setVisibility(View.VISIBLE);
                    btnVoice.setVisibility(View.GONE);
                } else {
                    btnclearsearch.setVisibility(View.INVISIBLE);
                    btnVoice.setVisibility(View.VISIBLE);
                }

            }
        });
        // The query is written to history and committed before the network check, so it is kept
        // even when offline.
        edttxt_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                pageNum = 0;
                if (list != null) {
                    list.clear();
                }

                listHistory.add(edttxt_search.getText().toString());
                // A fresh set is stored on each save instead of the listHistory instance itself.
                set = new HashSet<String>(listHistory);
                editor.putStringSet("SEARCH_LIST", set);
                editor.commit();

                if (appState.getNetworkCheck()) {
                    searchname = edttxt_search.getText().toString();
                    if (searchname.length() > 0) {
                        launchTask(searchname, appState.getVendId(), appState.getCustId());
                    }

                } else {
                    Toast.makeText(SearchProduct.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);

        arrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1);

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);

        Log.d("pager","pager"+pager);
        productsList = new ArrayList<Product>();
        // Only the keyboard search action is consumed; returning false for other actions leaves
        // them to default handling.
        edttxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                    searchname = edttxt_search.getText().toString();

                    listHistory.add(edttxt_search.getText().toString());
                    set = new HashSet<String>(listHistory);
                    editor.putStringSet("SEARCH_LIST", set);
                    editor.commit();


                    if (list != null) {
                        list.clear();
                    }

                    if (appState.getNetworkCheck()) {
                        pageNum = 0;
                        // The length check only guards the request; the history write above runs
                        // for empty text too.
                        if (searchname.length() > 0) {
                            launchTask(searchname, appState.getVendId(), appState.getCustId());
                        }
                    } else {
                        Toast.makeText(SearchProduct.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        edttxt_search.setAdapter(arrayAdapter);

        dataBaseHelper = new DataBaseHelper(this);

    }


    /**
     * Unlike the keyboard and dropdown paths, this neither checks for empty text nor records
     * history. It resets pageNum so that launchTask requests page 1.
     */
    public void searchProducts() {
        pageNum = 0;
        if (appState.getNetworkCheck()) {
            searchname = edttxt_search.getText().toString();

            launchTask(searchname, appState.getVendId(), appState.getCustId());
        } else {
            Toast.makeText(SearchProduct.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Turns the response array into one Product per element, each holding a single Variants built
     * from the element's nested "Variant" object. A JSONException stops the loop but keeps the
     * products parsed so far. A non-numeric Quantity or Qty throws NumberFormatException, which is
     * not caught here.
     */
    private List<Product> parsejson(String res) {
        // The list is replaced on every parse, so productsList only ever holds the latest
        // response.
        productsList = new ArrayList<Product>();
        try {
            JSONArray jsonarray = new JSONArray(res);
            for (int i = 0; i < jsonarray.length(); i++) {
                Product product = new Product();
                JSONObject object = jsonarray.getJSONObject(i);
                Log.d("c", "" + object);

                product.setProdId(object.getString("ProdId"));
                product.setBrandId(object.getString("BrandId"));
                product.set_ProdName(object.getString("ProdName"));
                product.setAvailQuantity(Integer.parseInt(object.getString("Quantity")));
                product.setVeg(object.getString("Veg"));
                product.set_ProdDesc(object.getString("ProductDescription"));
                // Spaces in the image path become %20 so it can be used in a URL.
                product.setImagePath(object.getString("ProductImage").replaceAll(" ", "%20"));

                JSONObject subVarientGrpArray = object.getJSONObject("Variant");
                // Stays empty; products get an empty unit-name list.
                List<String> variants = new ArrayList<String>();

                List<Variants> variantsList = new ArrayList<Variants>();

                Variants vars = new Variants();

                vars.setMRP(subVarientGrpArray.getDouble("ProdMRP"));
                // has returns "0" for a missing or null sale price, so Double.valueOf yields 0.0
                // rather than throwing.
                vars.setProdSalePrice(Double.valueOf(has(subVarientGrpArray, "ProdSalesPrice")));
                vars.setPrice(Double.valueOf(has(subVarientGrpArray, "ProdSalesPrice")));
                vars.setStock(subVarientGrpArray.getBoolean("IsAvailable"));
                product.setWishList(subVarientGrpArray.getString("Iswishlist"));
                vars.setVeg(product.getVeg());
                vars.setCount(Integer.parseInt(subVarientGrpArray.getString("Qty")));

                product.setMRP(subVarientGrpArray.getDouble("ProdMRP"));
                product.setProdSalePrice(Double.valueOf(has(subVarientGrpArray, "ProdSalesPrice")));
                product.setStock(subVarientGrpArray.getBoolean("IsAvailable"));
                product.setPrice(Double.valueOf(has(subVarientGrpArray, "ProdSalesPrice")));
                product.setQuantity(Integer.parseInt(subVarientGrpArray.getString("Qty")));
                // A product is an offer only when MRP is strictly above the sale price: MRP 50 and
                // sale 45 give an offer with savings 5.0, while equal prices give none.
                if (subVarientGrpArray.getDouble("ProdMRP") > Double.valueOf(has(subVarientGrpArray, "ProdSalesPrice"))) {
                    product.setIsOffer(true);
                    product.setSavings(subVarientGrpArray.getDouble("ProdMRP") -
                            Double.valueOf(has(subVarientGrpArray, "ProdSalesPrice")));

                    vars.setSavings(subVarientGrpArray.getDouble("ProdMRP") -
                            Double.valueOf(has(subVarientGrpArray, "ProdSalesPrice")));
                    vars.setIsOffer(true);

                } else {
                    product.setIsOffer(false);
                    vars.setIsOffer(false);

                }

                variantsList.add(vars);
                productsList.add(product);

                product.setUomNamesList(variants);
                product.setVariantsList(variantsList);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return productsList;
    }

    // Returns the value for key, or "0" when it is missing or null.
    public String has(JSONObject json, String key) {
        String result = "0";
        // Any JSONException leaves the default "0" in place.
        try {
            if (json.has(key) && json.getString(key) != null) {
                if (!json.getString(key).equals("null")) {
                    result = json.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    public void onStart() {
        super.onStart();
        Log.d("onStart", "onStart");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "onDestroy");
    }

    /**
     * Repeats the last search stored in appState when the screen returns to the foreground.
     * onBackPressed clears that value, so a screen opened fresh starts empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        searchname = appState.getSearchname();

        if (searchname != null && !searchname.equals("") &&
                !searchname.equals("null") && searchname.length() > 0) {
            searchProducts();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The toolbar home arrow goes through onBackPressed so that the result intent is set there as
     * well.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {


        // The products are copied into a new ArrayList for the bundle as a Serializable. setResult
        // has to run before super.onBackPressed finishes the activity, or the caller would not get
        // it.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", new ArrayList<Product>(productsList));
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);

        Log.v("lllll", "" + productsList);
        appState.setSearchname("");
        super.onBackPressed();

    }

    /**
     * Uses the free-form language model, and REQUEST_CODE lets onActivityResult pick out the
     * reply.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognising ...");
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The first entry is the recognizer's top-ranked match. The text is saved to history
            // and then searched, as with the keyboard search key.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            data_string = matches.get(0);
            data_string = "" + data_string;

            if (data_string != null) {
                edttxt_search.setText(data_string);

                listHistory.add(edttxt_search.getText().toString());
                set = new HashSet<String>(listHistory);
                editor.putStringSet("SEARCH_LIST", set);
                editor.commit();

                searchProducts();
            } else
                Toast.makeText(getApplicationContext(), "Sorry Speak Again", Toast.LENGTH_LONG).show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * pageNum is pre-incremented, so a reset to 0 makes the first request page 1. appState stores
     * the searchname field, which every caller here sets to the same text before calling. Passing
     * this as listener routes the reply to onTaskComplete.
     */
    public void launchTask(String searchName, String vendId, String custId) {

        ++pageNum;
        appState.setSearchname(searchname);
        GetProdsBySearchAsync searchObj = new GetProdsBySearchAsync(this, this, searchName, vendId, custId, pageSize, pageNum);
        searchObj.execute();

    }

    /**
     * Three outcomes: real data is parsed and shown; the literal "[]" means no results, so the
     * footer is hidden, the empty message shown and loadData cleared; anything else, including
     * null, hides the list and shows the empty message.
     */
    @Override
    public void onTaskComplete(String response) {
        Log.d("SearchResponse", "SearchResponse" + response);
        listSearchHistory.setVisibility(View.GONE);
        if (response != null && response != "ERROR" && !(response.equals("[]")) && response != "") {
            Log.d("SearchResponse111", "SearchResponse111" + response);
            update(parsejson(response));
        } else if (response != null && response.equals("[]")) {

            loadProgress.setVisibility(View.GONE);
            EmptyProductsMsg.setVisibility(View.VISIBLE);
            loadData = false;
        } else {

            listView.setVisibility(View.GONE);

            EmptyProductsMsg.setVisibility(View.VISIBLE);
            listSearchHistory.setVisibility(View.GONE);

        }
    }

    /**
     * The first call creates the adapter and restores the scroll position read before setAdapter.
     * Later calls reuse it through refreshData, so the list keeps its adapter instance.
     */
    public void update(List<Product> productsList) {

        EmptyProductsMsg.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listSearchHistory.setVisibility(View.GONE);
        listSearchCurrent.setVisibility(View.GONE);
        if (adapter == null) {
            int position = listView.getLastVisiblePosition();
            adapter = new ProductsDisplayAdapter(this, productsList);
            listView.setAdapter(adapter);
            listView.setSelectionFromTop(position,0);
        } else {
            Log.d("notifyDataSetChanged","notifyDataSetChanged");
            adapter.refreshData(productsList);
            adapter.notifyDataSetChanged();
        }

    }


}
