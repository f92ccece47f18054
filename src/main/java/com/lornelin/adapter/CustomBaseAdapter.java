/*
 * Provides the shared cart and wishlist actions for product list adapters, which subclass it and
 * supply the rows and the redraw hooks. makeWishlistItem, cartUpdate and deleteProductFromCart
 * each check the network and then run an AsyncTask. The task calls showProgress on the activity,
 * calls a web service off the main thread, and then on the main thread shows a toast, sends a cart
 * broadcast or calls one of the abstract hooks. The context must be a BaseActivity and its
 * application an ApplicationController, because both are cast. Subclasses must set list,
 * positionFromParent, spinnerPosition and mToast beforehand.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lornelin.bean.Product;
import com.lornelin.bean.Users;
import com.lornelin.bean.WishlistBean;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceClearCart;
import com.lornelin.webservice.WebServiceDeleteWishList;
import com.lornelin.webservice.WebServiceInsertShoppingCart;
import com.lornelin.webservice.WebServiceInsertWishList;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomBaseAdapter extends BaseAdapter {

    /**
     * Shown when a quantity goes past the stock. It is never created here, so a subclass must
     * assign it before cartUpdate runs or a "requested quantity" reply arrives.
     */
    public Toast mToast;
    /**
     * Index into the product's variants list; the savings of that variant are used when a quantity
     * changes.
     */
    public int spinnerPosition;
    public Product selectedProduct;
    /**
     * Row index read by the wishlist and delete actions and read again when a reply removes a row,
     * so it must not change while a request is pending.
     */
    public int positionFromParent;
    public ApplicationController appState;
    private JSONObject obj;

    public Context _context;
    /**
     * Tested with instanceof MyCartAdapter when the server reports a removed line; only in that
     * case is the row also taken out of list.
     */
    public BaseAdapter objects;

    /**
     * The pending quantity and the formatted savings are kept in fields because
     * ShoppingCart.onPostExecute passes them to updateRow; a second change made before the first
     * reply replaces them.
     */
    private int inc_dec_count;
    private String formattedValue1;
    public DecimalFormat decimalFormat;
    public String custId;
    List<Product> list;

    /**
     * The customer id is read once here. Savings are formatted with two decimals, so 3 becomes
     * "3.00".
     */
    public CustomBaseAdapter(Context context) {
        this._context = context;
        appState = (ApplicationController) context.getApplicationContext();
        custId = appState.getCustId();
        decimalFormat = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        return 0;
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
        return null;
    }

    /**
     * The product's wishlist flag is set to "1" or "0" before the request is made, and it stays
     * set if the device is offline or the request fails.
     */
    public void makeWishlistItem(boolean checkbox_value) {

        selectedProduct = list.get(positionFromParent);
        WishlistBean wishList = new WishlistBean();
        wishList.setCustId(custId);
        wishList.setProdId(selectedProduct.getProdId());

        if (checkbox_value == true) {
            selectedProduct.setWishList("1");
            wishList.setWishlisted(true);
        } else {
            selectedProduct.setWishList("0");
            wishList.setWishlisted(false);
        }
        if (appState.getNetworkCheck()) {
            new WishlistAsyncTask().execute(wishList);
        } else {
            Toast.makeText(_context, _context.getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public class WishlistAsyncTask extends AsyncTask<WishlistBean, Void, String> {
        WishlistBean wishList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity) _context).showProgress();
        }

        @Override
        protected String doInBackground(WishlistBean... params) {

            wishList = params[0];

            String response = null;
            // The bean's own flag picks the service: insert when it is wishlisted, delete
            // otherwise.
            if (wishList.isWishlisted()) {
                WebServiceInsertWishList insertWish = new WebServiceInsertWishList();
                response = insertWish.insertWishList(wishList);
            } else {
                WebServiceDeleteWishList deleteWishList = new WebServiceDeleteWishList();
                response = deleteWishList.deleteWishlist(wishList);

            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.v("product_added_removed", "" + s);
            ((BaseActivity) _context).dismissProgress();
            // The reply text, not the request type, picks the toast. "True" shows the added
            // message and calls notifyChanges, "False" shows only the removed message, and null or
            // any other text shows the failure message.
            if (s != null && s.equalsIgnoreCase("True")) {
                Toast.makeText(_context, _context.getResources().getString(R.string.product_is_added_to_wishlist), Toast.LENGTH_SHORT).show();
                notifyChanges();
            } else if (s != null && s.equalsIgnoreCase("False")) {
                Toast.makeText(_context, _context.getResources().getString(R.string.product_is_removed_from_wishlist), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(_context, _context.getResources().getString(R.string.unable_to_add_product), Toast.LENGTH_SHORT).show();
            }

        }
    }

    //method for cartUpdate with increase or decrease
    public void cartUpdate(int val, int id) {

        // val is the list index and id is Utils.INCREAMENT or Utils.DECREAMENT. Any other id
        // leaves the count unchanged and sends the product's earlier action.
        Product product = list.get(val);

        int count = product.getQuantity();
        inc_dec_count = count;

        int avoilQuantity = product.getAvailQuantity();

        if (id == Utils.INCREAMENT) {
            inc_dec_count++;
            product.setAction("add");
        }
        if (id == Utils.DECREAMENT) {
            inc_dec_count--;
            product.setAction("sub");
        }

        // Only increases are checked against stock. A quantity of 3 with 3 available becomes 4,
        // which shows mToast and changes nothing else.
        if (id == Utils.INCREAMENT && inc_dec_count > avoilQuantity) {

            mToast.show();

        } else if (inc_dec_count >= 0) {

            // The quantity changes locally before the server answers and is not restored if the
            // request fails; offline, where no request is sent, it is restored at once.
            product.setQuantity(inc_dec_count);

            try {
                // Savings are multiplied by the new quantity: savings 1.5 and a new quantity of 2
                // give "3.00". If the variant lookup throws, formattedValue1 keeps its earlier value.
                formattedValue1 = decimalFormat.format(product.getVariantsList().get(spinnerPosition).getSavings() * inc_dec_count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (appState.getNetworkCheck()) {
                new ShoppingCart().execute(product);
            } else {
                product.setQuantity(count);
                Toast.makeText(_context, _context.getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
            }

        } else if (inc_dec_count < 0) {
            // Reached when 0 is decremented to -1, and no request is sent. Decrementing 1 gives 0,
            // which is sent as "sub" with quantity 0.
            inc_dec_count = 0;
        }
    }

    //Async for cartUpdate
    public class ShoppingCart extends AsyncTask<Product, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity) _context).showProgress();

        }

        @Override
        protected String doInBackground(Product... params) {

            Product product = params[0];
            Users user = new Users();
            // The request is built from the product plus this adapter's vendor and customer ids;
            // the quantity is sent as text.
            user.setVendorid(appState.getVendId());
            user.setProdId(product.getProdId());
            user.setMastCtlgProdId(product.getMastCtlgProdId());
            user.setBrandId(product.getBrandId());
            user.setCustId(custId);
            user.setAction(product.getAction());
            user.setUOMId(product.getUOMId());
            user.setQuantity(String.valueOf(product.getQuantity()));
            user.setMRP(product.getMRP());
            user.setMRP(product.getMRP());
            user.setSP(product.getProdSalePrice());
            WebServiceInsertShoppingCart insertShopCart = new WebServiceInsertShoppingCart();
            return insertShopCart.InsertShoppingCart(user);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ((BaseActivity) _context).dismissProgress();
            // A null reply changes nothing on screen. Any other reply marks products for reload,
            // even one that ends in the "failed" toast. "Save" must match the whole reply,
            // ignoring case; the other replies are matched as case-sensitive substrings, in this
            // order.
            if (result != null) {

                appState.setProductsReloadFlag(true);

                Intent i = new Intent(Utils.BROADCAST_ACTION);
                if (result.equalsIgnoreCase("Save")) {
                    i.putExtra("VAL", "ADD");
                    _context.sendBroadcast(i);
                    updateRow(inc_dec_count, formattedValue1);

                } else if (result.contains("Removed")) {
                    i.putExtra("VAL", "DEL");
                    _context.sendBroadcast(i);
                    updateRow(inc_dec_count, formattedValue1);

                    // Only the cart list drops the row; other lists keep the product and show its
                    // new quantity.
                    if (objects instanceof MyCartAdapter) {
                        list.remove(positionFromParent);
                        deletedAndUpdateRowFromList();

                    }

                } else if (result.contains("Update")) {

                    updateRow(inc_dec_count, formattedValue1);
                } else if (result.contains("requested quantity")) {

                    mToast.show();

                } else {
                    Toast.makeText(_context, "failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void deleteProductFromCart() {
        selectedProduct = list.get(positionFromParent);
        String deleteiteam = selectedProduct.getShoppingCartId();
        if (appState.getNetworkCheck()) {
            try {
                // The body is a JSON object holding just the cart line id. ClearCart receives it
                // with "DELETE" and Utils.DeleteCartItems, in that order.
                obj = new JSONObject();
                obj.put("ShoppingCartId", deleteiteam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new AsyncTask<String, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    ((BaseActivity) _context).showProgress();
                }

                protected String doInBackground(String... params) {
                    WebServiceClearCart clearCart = new WebServiceClearCart();
                    return clearCart.ClearCart(params[0], params[1], params[2]);
                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    ((BaseActivity) _context).dismissProgress();
                    // The row is removed only on a "true" reply. The index is read at this point,
                    // so it must still match the deleted product. DEL takes the line off the cart
                    // badge, as for a line the stepper removes.
                    if (result != null && result.equalsIgnoreCase("true")) {
                        list.remove(positionFromParent);
                        deletedAndUpdateRowFromList();
                        Intent i = new Intent(Utils.BROADCAST_ACTION);
                        i.putExtra("VAL", "DEL");
                        _context.sendBroadcast(i);
                    } else {
                        Toast.makeText(_context, "vendor unable to delete", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(obj.toString(), "DELETE", Utils.DeleteCartItems);

        } else {

            Toast.makeText(_context, _context.getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called on the main thread after the server saves, updates or removes a line, with the new
     * quantity and the savings text to show.
     */
    public abstract void updateRow(int inc_dec_count, String formattedValue1);

    /**
     * Called after the product at positionFromParent has been taken out of list, so the subclass
     * can redraw its rows.
     */
    public abstract void deletedAndUpdateRowFromList();

    /**
     * Called only after the server confirms that a product was added to the wishlist.
     */
    public abstract void notifyChanges();

}
