/*
 * Feeds an ExpandableListView with a wish list grouped by shop. Each group row shows a vendor's
 * name and id, and each child row shows a wished product with its prices, stock state and a cart
 * quantity stepper. Child rows wire click handlers that run AsyncTasks: the trash icon deletes the
 * item on the server and then from the local lists, the ADD and plus buttons first ask the server
 * whether this shop's product may go into the cart and otherwise offer to empty the cart, and the
 * minus button lowers the quantity. Every cart change is posted through ShoppingCart, which
 * broadcasts the outcome. The Context must be a BaseActivity, and on some paths a MyWishlist, and
 * its application context must be an ApplicationController.
 */
package com.lornelin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lornelin.bean.MyWishListModel;
import com.lornelin.bean.Users;
import com.lornelin.bean.WishListProductsModel;
import com.lornelin.bean.WishlistBean;
import com.lornelin.kiranabuddy.MyWishlist;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.CustomVolleyRequestQueue;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceCheckCustomeCart;
import com.lornelin.webservice.WebServiceClearCart;
import com.lornelin.webservice.WebServiceDeleteWishList;
import com.lornelin.webservice.WebServiceInsertShoppingCart;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Groups are the MyWishListModel shops in myWishListModelArrayList, and children are each shop's
 * WishListProductsModel list. getGroup and getChild return null and every id is 0, so all row data
 * is read straight from the list.
 */
public class MyWishListAdapter extends BaseExpandableListAdapter {

    /**
     * Set in the constructor. getChildView fetches it again only if it is still null when a row is
     * inflated.
     */
    private ImageLoader mImageLoader;
    Context context;
    LayoutInflater ginflater;
    LayoutInflater cinflater;
    /**
     * Overwritten by each getGroupView call, so it holds whichever group was drawn last.
     */
    MyWishListModel parent_users;
    ApplicationController appState;
    /**
     * Overwritten by each getGroupView call. The child click handlers use their own final
     * groupPosition parameter, not this field.
     */
    private int groupPosition;
    /**
     * Held on the adapter, not in ChildViewHolder. They are assigned only when a child row is
     * inflated, so they refer to the views of the most recently inflated row.
     */
    TextView txtUOMId, txtVarId, txtvendId, txtbrandId, txtprodId;
    /**
     * The caller's list itself, not a copy. The delete handler removes products and whole groups
     * from it in place.
     */
    public ArrayList<MyWishListModel> myWishListModelArrayList;
    DecimalFormat decimal1;
    String cartFlag;
    /**
     * custId is taken from the application state in the constructor and is sent with every cart
     * check and cart change. prodid, brandid, UOMId and VarId are overwritten from the row's
     * hidden TextViews each time a child row is bound.
     */
    public String custId, vendId, prodid, brandid, UOMId = "20", VarId = "1", Quantity = "1";
    /**
     * Parsed with Integer.parseInt from the text bound into the row. That call throws
     * NumberFormatException if the text is not a whole number within int range.
     */
    long masterCtlgProdId;
    /**
     * Rebuilt in each "empty the cart" Yes handler as {"CustId": ...}. It is passed as the first
     * argument to the clear-cart task.
     */
    JSONObject obj;

    /**
     * Built once in the constructor. The plus button shows it when one more unit would go past the
     * product's available quantity.
     */
    Toast mToast;

    // listener
    OnDataChangeListener mOnDataChangeListener;

    /**
     * The listener is called only from the delete flow, after the last product of the last shop is
     * removed and the list becomes empty.
     */
    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        mOnDataChangeListener = onDataChangeListener;
    }

    /**
     * Always null. Callers read children from myWishListModelArrayList directly.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }


    /**
     * Binds one product row and installs four click handlers: trash, ADD, plus and minus. The
     * handlers capture row_pos, cholder and the positions as they are when the row is bound. Each
     * network step runs in an AsyncTask, so the server call is made off the UI thread, and the
     * views and lists are touched only in onPreExecute and onPostExecute.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Looked up by group and child index. It throws IndexOutOfBoundsException if the positions
        // do not match the current list.
        final WishListProductsModel row_pos = myWishListModelArrayList.get(groupPosition).getWishListProductsModels().get(childPosition);
        final ChildViewHolder cholder;
        // Reuse the recycled row view when one is available
        if (convertView == null) {
            cholder = new ChildViewHolder();
            // Covers the case where the constructor did not obtain a loader.
            if (mImageLoader == null)
                mImageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();
            convertView = cinflater.inflate(R.layout.wishlist_products_row, null);
            cholder.txtProdName = (TextView) convertView.findViewById(R.id.txtProdName);
            cholder.txtProdPrice = (TextView) convertView.findViewById(R.id.txtProdPrice);
            cholder.txtMRP = (TextView) convertView.findViewById(R.id.txtMRP);
            cholder.imgProduct = (NetworkImageView) convertView.findViewById(R.id.imgProduct);
            cholder.imgtrash = (ImageView) convertView.findViewById(R.id.imgtrash);
            cholder.rLayout =  (RelativeLayout) convertView.findViewById(R.id.product_rlayout);
            cholder.txtoutofstock = (TextView) convertView.findViewById(R.id.txtoutofstock);
            cholder.txtMasterCtlgProdId=(TextView)convertView.findViewById(R.id.txtMasterCtlgProdId);
            cholder.txtWish=(TextView)convertView.findViewById(R.id.wishlist_status);
            cholder.chk=(CheckBox)convertView.findViewById(R.id.whishlistcheckbox);
            cholder.txtcount=(TextView)convertView.findViewById(R.id.txt_count);
            cholder.Rating=(RatingBar)convertView.findViewById(R.id.Rating);
            cholder.txtshoppercount= (TextView) convertView.findViewById(R.id.shoppercount);
            cholder.txtOffer = (TextView)convertView.findViewById(R.id.txtOfferLabel);
            cholder.txtPrice = (TextView) convertView.findViewById(R.id.txtPricedisp);
            cholder.txtSavings = (TextView) convertView.findViewById(R.id.txtsavings);

            txtvendId = (TextView) convertView.findViewById(R.id.txtvendId);
            txtprodId = (TextView) convertView.findViewById(R.id.txtprodId);
            txtbrandId = (TextView) convertView.findViewById(R.id.txtbrandId);
            txtUOMId = (TextView) convertView.findViewById(R.id.txthideUOMId);
            txtVarId = (TextView) convertView.findViewById(R.id.txthidevarId);

            cholder.imgCart = (ImageButton) convertView.findViewById(R.id.imgCart);
            cholder.img_remove = (ImageButton) convertView.findViewById(R.id.img_remove);
            cholder.ll_add_to_cart = (RelativeLayout) convertView.findViewById(R.id.ll_add_to_cart);
            cholder.txt_add_to_cart = (RelativeLayout) convertView.findViewById(R.id.txt_add_to_cart);
            cholder.rl_add_out_of_stock = (RelativeLayout) convertView.findViewById(R.id.rl_add_cart_outof_stock);

            // The holder is stored as the view's tag so a recycled row skips all the findViewById
            // calls above.
            convertView.setTag(cholder);


        } else {
            cholder = (ChildViewHolder) convertView.getTag();

        }

        if (row_pos != null) {
            if (row_pos.getAvailable()) {
                cholder.txtOffer.setVisibility(View.GONE);
                Log.d("offer", "offer" + row_pos.getBrandName() + " " + row_pos.getAvailable());
            } else
                cholder.txtOffer.setVisibility(View.GONE);

            // An available product hides the out-of-stock label and shows the cart controls. An
            // unavailable one shows the label and hides the controls.
            if (row_pos.getAvailable()) {
                cholder.txtoutofstock.setVisibility(View.GONE);
                cholder.rl_add_out_of_stock.setVisibility(View.VISIBLE);
            } else {
                cholder.txtoutofstock.setVisibility(View.VISIBLE);
                cholder.rl_add_out_of_stock.setVisibility(View.GONE);
            }
            // If MRP is above the sale price, the MRP is shown struck through, followed by the
            // savings and the price. For example, MRP 120 and SP 99.5 give "MRP : " plus the Rs
            // string and 120.00 struck through, savings of 20.50 and a price of 99.50.
            if (row_pos.getMRP() > row_pos.getSP()) {
                DecimalFormat decimal1 = new DecimalFormat("0.00");
                String formattedValue1 = decimal1.format((row_pos.getMRP()));
                cholder.txtMRP.setVisibility(View.VISIBLE);
                cholder.txtMRP.setText("MRP : "+ context.getResources().getString(R.string.Rs) + (formattedValue1));

                // OR-ing with the existing flags adds strike-through and keeps any flags the view
                // already had.
                cholder.txtMRP.setPaintFlags(cholder.txtMRP.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                double saveings = row_pos.getMRP() - row_pos.getSP();
                String formattedValue2 = decimal1.format((saveings));
                cholder.txtSavings.setVisibility(View.VISIBLE);
                cholder.txtSavings.setText("Savings : "+ context.getResources().getString(R.string.Rs)  + (formattedValue2));
                String formattedValue3 = decimal1.format((row_pos.getSP()));

                cholder.txtProdPrice.setVisibility(View.VISIBLE);
                cholder.txtProdPrice.setText("Price : " + context.getResources().getString(R.string.Rs) + (formattedValue3));

            } else if (row_pos.getMRP() == row_pos.getSP()) {
                // Equal prices show a single price line labelled MRP and hide the MRP and savings
                // views. When SP is above MRP, neither branch runs, so these views keep whatever a
                // recycled row last showed.
                DecimalFormat decimal1 = new DecimalFormat("0.00");
                String formattedValue1 = decimal1.format((row_pos.getMRP()));
                cholder.txtProdPrice.setText("MRP : " +context.getResources().getString(R.string.Rs) + (formattedValue1));
                cholder.txtMRP.setVisibility(View.GONE);
                cholder.txtSavings.setVisibility(View.GONE);
            }

            cholder.txtProdName.setText(row_pos.getProdName());
            cholder.txtcount.setText(String.valueOf(row_pos.getQuantity()));
            Log.d("getCount", "getCount" +( row_pos.getQuantity()));
            // These hidden id views are the adapter-level TextViews, which are reassigned only
            // when a row is inflated.
            txtvendId.setText(row_pos.getVendId());
            Log.d("VendId", "VendId111111111246" +( row_pos.getVendId()));
            txtbrandId.setText(row_pos.getBrandId());
            Log.d("getMastCtlgProdId", "getMastCtlgProdId" +( row_pos.getMastCtlgProdId()));
            cholder.txtMasterCtlgProdId.setText(String.valueOf
                    (row_pos.getMastCtlgProdId()));
            txtprodId.setText(row_pos.getProdId());

            Log.d("MRP","MRP"+row_pos.getSP());
            // Volley's NetworkImageView loads the image from the product's path through the shared
            // ImageLoader.
            cholder.imgProduct.setImageUrl(row_pos.getImagePath(), mImageLoader);
            // Copies the bound ids into adapter fields, so after a scroll they hold the values of
            // the last row that was bound.
            prodid = txtprodId.getText().toString();
            brandid = txtbrandId.getText().toString();
            masterCtlgProdId = Integer.parseInt(cholder.txtMasterCtlgProdId.getText().toString());
            UOMId = txtUOMId.getText().toString();
            VarId = txtVarId.getText().toString();

            // Asks for confirmation before deleting. "No" only closes the dialog.
            cholder.imgtrash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Do you want to delete product?");
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            // The product is fetched again from the list at click time, using the
                            // captured positions.
                            WishListProductsModel p = myWishListModelArrayList.get(groupPosition).getWishListProductsModels().get(childPosition);

                            WishlistBean wishList=new WishlistBean();
                            wishList.setCustId(custId);
                            wishList.setProdId(p.getProdId());
                            // Without a network connection, Yes does nothing and shows no message.
                            if (appState.getNetworkCheck()) {

                                // Shows the progress dialog, calls the delete service on a
                                // background thread and handles the reply on the UI thread.
                                new AsyncTask<String, Void, String>() {
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        ((BaseActivity) context).showProgress();
                                    }

                                    @Override
                                    protected String doInBackground(String... params) {
                                        WebServiceDeleteWishList deleteWish = new WebServiceDeleteWishList();
                                        return deleteWish.deleteWishlist(wishList);
                                    }

                                    @Override
                                    protected void onPostExecute(String s) {
                                        super.onPostExecute(s);
                                        Log.v("whishlistdelete", String.valueOf(s));
                                        // A reply of "FALSE", in any letter case, is treated as a
                                        // successful delete. Any other reply, including null,
                                        // leaves the lists unchanged and shows the failure toast.
                                        if (s != null && s.equalsIgnoreCase("FALSE")) {
                                            ((BaseActivity) context).dismissProgress();
                                            // The child is removed first. If its shop then has no
                                            // products left, the whole group is removed and
                                            // MyWishlist is told, which shifts later groups down
                                            // by one index.
                                            myWishListModelArrayList.get(groupPosition).getWishListProductsModels().remove(childPosition);
                                            if (myWishListModelArrayList.get(groupPosition).getWishListProductsModels().size() == 0) {

                                                Log.d("productsList", "" + myWishListModelArrayList.get(groupPosition).getWishListProductsModels().size());
                                                myWishListModelArrayList.remove(groupPosition);
                                                ((MyWishlist) context).dataChanged();
                                            }
                                            // Redraws the list after the removals so visible rows
                                            // are rebound to the new indices.
                                            notifyDataSetChanged();

                                            // The listener fires only when no shops remain at all.
                                            if (myWishListModelArrayList.size() == 0 && mOnDataChangeListener != null) {

                                                mOnDataChangeListener.onDataChanged();

                                            }
                                        } else {
                                            ((BaseActivity) context).dismissProgress();
                                            Toast.makeText(context, context.getResources().getString(R.string.unable_to_delete_product), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }.execute();
                            }


                        }
                    });

                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
                    alert.show();

                }
            });

            // A quantity above zero shows the minus and plus stepper. Zero shows the ADD button
            // instead.
            if (row_pos.getQuantity() > 0) {
                cholder.ll_add_to_cart.setVisibility(View.VISIBLE);
                cholder.txt_add_to_cart.setVisibility(View.GONE);
            } else {
                cholder.ll_add_to_cart.setVisibility(View.GONE);
                cholder.txt_add_to_cart.setVisibility(View.VISIBLE);
            }
            // ADD button: asks the server about the customer's cart for this product's shop, then
            // either adds one unit or offers to empty the cart.
            cholder.txt_add_to_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AsyncTask<String, Void, String>() {
                        @Override
                        protected void onPreExecute() {

                            super.onPreExecute();


                        }

                        @Override
                        protected String doInBackground(String... params) {


                            WebServiceCheckCustomeCart check = new WebServiceCheckCustomeCart();
                            // Runs off the UI thread with the adapter's custId and the product's
                            // vendor id.
                            return check.getCart(custId, row_pos.getVendId());

                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);

                            // Only the exact, case-sensitive string "true" lets the add go ahead.
                            // Any other reply, including null, leads to the offer to empty the
                            // cart.
                            if (s != null && s.equals("true") ) {

                                // Records this product's shop as the current cart shop in the
                                // application state.
                                appState.setVendId(row_pos.getVendId());
                                appState.setVendName(row_pos.getVendName());
                                cholder.txt_add_to_cart.setVisibility(View.GONE);
                                cholder.ll_add_to_cart.setVisibility(View.VISIBLE);
                                // Adds one to the model's quantity, so 0 becomes 1. Unlike the
                                // plus button, this path does not check the available quantity.
                                int strcount = row_pos.getQuantity();
                                strcount++;
                                WishListProductsModel product = myWishListModelArrayList.get(groupPosition).getWishListProductsModels().get(childPosition);
                                cholder.txtcount.setText(String.valueOf(strcount));

                                // The action "add" together with the new quantity tells
                                // ShoppingCart what to post.
                                product.setQuantity(strcount);
                                product.setAction("add");
                                new ShoppingCart().execute(product);

                            } else {

                                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                                alert.setMessage(R.string.chaging_shop_cart_is_empty);
                                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // The Yes handler proceeds only when the network check
                                        // passes. Otherwise the dialog closes with no message.
                                        if (appState.getNetworkCheck()) {
                                            try {
                                                obj = new JSONObject();
                                                obj.put("CustId", appState.getCustId());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            new AsyncTask<String, Void, String>() {
                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                }

                                                @Override
                                                protected String doInBackground(String... params) {
                                                    String res = "";
                                                    WebServiceClearCart clearCart = new WebServiceClearCart();
                                                    // The three arguments are, in order, the CustId
                                                    // JSON, "DELETE" and Utils.EMPTY_CART, as passed to
                                                    // execute below.
                                                    res = clearCart.ClearCart(params[0], params[1], params[2]);
                                                    return res;
                                                }

                                                @Override
                                                protected void onPostExecute(String result) {
                                                    super.onPostExecute(result);

                                                    // Only a reply of "true", in any case, counts as an
                                                    // emptied cart. Null or anything else shows the
                                                    // failure toast and adds nothing.
                                                    if (result != null && result.equalsIgnoreCase("true")) {

                                                        // Resets the cart state and switches the cart shop
                                                        // before the add. This means the REFRESH broadcast
                                                        // is sent before ShoppingCart's own result.
                                                        cartEmptiedFor(row_pos);
                                                        cholder.txt_add_to_cart.setVisibility(View.GONE);
                                                        cholder.ll_add_to_cart.setVisibility(View.VISIBLE);
                                                        int strcount = row_pos.getQuantity();
                                                        strcount++;
                                                        WishListProductsModel product = myWishListModelArrayList.get(groupPosition).getWishListProductsModels().get(childPosition);
                                                        cholder.txtcount.setText(String.valueOf(strcount));
                                                        product.setAction("add");
                                                        product.setQuantity(strcount);
                                                        new ShoppingCart().execute(product);
                                                        /* Refresh cart value */
                                                        ((MyWishlist) context).dataChanged();


                                                    } else {
                                                        // Plain text toast. On this path the row's count and
                                                        // the cart are left unchanged.
                                                        Toast.makeText(context, "unable to clear cart", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }.execute(obj.toString(), "DELETE", Utils.EMPTY_CART);

                                        }
                                    }
                                });

                                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {


                                    }
                                });
                                alert.show();
                            }
                        }
                    }.execute();


                }
            });


            // Plus button: the same shop check as ADD, but the new quantity is capped at the
            // product's available quantity.
            cholder.imgCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AsyncTask<String, Void, String>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }
                        @Override
                        protected String doInBackground(String... params) {
                            WebServiceCheckCustomeCart check=new WebServiceCheckCustomeCart();
                            return check.getCart(custId,row_pos.getVendId());
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            Log.v("reordVendorResponse1245", String.valueOf(s));
                            if(s!=null&&s.equals("true")){
                                appState.setVendId(row_pos.getVendId());
                                appState.setVendName(row_pos.getVendName());
                                int count = row_pos.getQuantity();

                                WishListProductsModel product = myWishListModelArrayList.get(groupPosition).getWishListProductsModels().get(childPosition);

                                int avoilcount = row_pos.getAvailQuantity();
                                product.setAction("add");
                                // Pre-increment, then compare. For example, with count 3 and
                                // available 3, 4 > 3 shows the limit toast and nothing changes;
                                // with count 2, the quantity becomes 3 and is posted.
                                if ((++count) > avoilcount) {
                                    mToast.show();
                                } else {
                                    row_pos.setQuantity(count);
                                    product.setQuantity(count);
                                    cholder.txtcount.setText(String.valueOf(count));
                                    try {
                                        DecimalFormat decimal1 = new DecimalFormat("0.00");
                                        String formattedValue1 = decimal1.format((row_pos.getSP() * count));



                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The row and model already show the new count before this
                                    // check. Without a network connection, only a toast is shown
                                    // and nothing is posted.
                                    if (appState.getNetworkCheck()) {
                                        new ShoppingCart().execute(product);

                                    } else {
                                        Toast.makeText(context, "" + context.getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            else {

                                // The shop check failed, so the same empty-cart dialog as the ADD
                                // button is offered.
                                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                                alert.setMessage(R.string.chaging_shop_cart_is_empty);
                                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        if (appState.getNetworkCheck()) {
                                            try {
                                                obj = new JSONObject();
                                                obj.put("CustId", appState.getCustId());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            new AsyncTask<String, Void, String>() {
                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                }

                                                @Override
                                                protected String doInBackground(String... params) {
                                                    String res = "";
                                                    WebServiceClearCart clearCart = new WebServiceClearCart();
                                                    res = clearCart.ClearCart(params[0], params[1], params[2]);
                                                    return res;
                                                }

                                                @Override
                                                protected void onPostExecute(String result) {
                                                    super.onPostExecute(result);
                                                    // After a successful clear, the cart state is reset,
                                                    // then the same capped increment as above is
                                                    // applied. MyWishlist refreshes only when the change
                                                    // is actually posted.
                                                    if (result != null && result.equalsIgnoreCase("true")) {

                                                        cartEmptiedFor(row_pos);
                                                        int count = row_pos.getQuantity();

                                                        WishListProductsModel product = myWishListModelArrayList.get(groupPosition).getWishListProductsModels().get(childPosition);

                                                        int avoilcount = row_pos.getAvailQuantity();
                                                        product.setAction("add");
                                                        if ((++count) > avoilcount) {
                                                            mToast.show();
                                                        } else {
                                                            row_pos.setQuantity(count);
                                                            product.setQuantity(count);
                                                            cholder.txtcount.setText(String.valueOf(count));
                                                            try {
                                                                DecimalFormat decimal1 = new DecimalFormat("0.00");
                                                                String formattedValue1 = decimal1.format((row_pos.getSP() * count));



                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            if (appState.getNetworkCheck()) {
                                                                new ShoppingCart().execute(product);
                                                                ((MyWishlist) context).dataChanged();

                                                            } else {
                                                                Toast.makeText(context, "" + context.getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                                                            }
                                                        }

                                                    } else {
                                                        // Clearing failed, so the quantity is left as it
                                                        // was.
                                                        Toast.makeText(context, "unable to clear cart", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }.execute(obj.toString(), "DELETE", Utils.EMPTY_CART);

                                        }
                                    }
                                });

                                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {


                                    }
                                });
                                alert.show();
                            }
                        }


                    }.execute();

                }
            });


            // Minus button: lowers the quantity by one and posts a "sub" action. A quantity of
            // zero leaves everything unchanged.
            cholder.img_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cartFlag = "DEL";
                    int count = row_pos.getQuantity();

                    WishListProductsModel product = myWishListModelArrayList.get(groupPosition).getWishListProductsModels().get(childPosition);

                    product.setAction("sub");

                    // At a quantity of 1, the row switches back to the ADD button and shows 0
                    // before the decrement below.
                    if (count == 1) {
                        cholder.ll_add_to_cart.setVisibility(View.GONE);
                        cholder.txt_add_to_cart.setVisibility(View.VISIBLE);
                        cholder.txtcount.setText("0");
                    }

                    if ((count > 0) && (count != 0)) {
                        // Pre-decrement, so 1 becomes 0 and 3 becomes 2, and the lowered value is
                        // stored on the row's model.
                        cholder.txtcount.setText(String.valueOf(--count));
                        row_pos.setQuantity(count);


                        Log.d("position","position"+childPosition);

                        if (count > 0) {
                            try {
                                DecimalFormat decimal1 = new DecimalFormat("0.00");
                                String formattedValue1 = decimal1.format((row_pos.getSP() * count));


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The decrement is shown and stored locally even when the network check
                        // fails. In that case, only a toast is shown and nothing is posted.
                        if (appState.getNetworkCheck()) {
                            new ShoppingCart().execute(product);

                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }



        return convertView;
    }


    /**
     * A List size is never negative, so the result is always the size itself.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int size = myWishListModelArrayList.get(groupPosition).getWishListProductsModels().size();
        Log.v("productssize123", String.valueOf(size));
        return size > 0 ? size : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * One group per shop in the list.
     */
    @Override
    public int getGroupCount() {
        return myWishListModelArrayList.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Binds a shop header. Any exception during binding is printed, and the view is still
     * returned.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        GroupViewHolder gholder ;
        try {
            if (convertView == null) {
                gholder = new GroupViewHolder();
                convertView = ginflater.inflate(R.layout.my_wish_list_parent_view, null);
                gholder.txtShopName = (TextView) convertView.findViewById(R.id.txtVendorName_wishlist);
                gholder.txtShopId = (TextView) convertView.findViewById(R.id.txtVendorId_vendor_id);

                convertView.setTag(gholder);
            } else {
                gholder = (GroupViewHolder) convertView.getTag();
            }


        // Also records this group in the shared parent_users and groupPosition fields.
        parent_users = myWishListModelArrayList.get(groupPosition);

        this.groupPosition = groupPosition;

        gholder.txtShopName.setText(parent_users.getVendName());
        gholder.txtShopId.setText(parent_users.getVendId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Keeps the caller's list, obtains the shared Volley ImageLoader, and reads the customer id
     * once from the ApplicationController. A later change of customer is not reflected in custId.
     */
    public MyWishListAdapter(Context context, ArrayList<MyWishListModel> grList) {
        this.myWishListModelArrayList = grList;

        this.ginflater = LayoutInflater.from(context);
        this.cinflater = LayoutInflater.from(context);

        this.context = context;
        appState = ((ApplicationController) context.getApplicationContext());

        mImageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();
        custId = appState.getCustId();
        decimal1 = new DecimalFormat("0.00");

        // The limit message is loaded from resources once and reused.
        mToast = Toast.makeText(context, context.getResources().getString(R.string.sry_u_cannot_add_more_this_items), Toast.LENGTH_SHORT);
    }

    /**
     * Only swaps the list reference. The caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void refreshData(ArrayList<MyWishListModel> grList) {
        this.myWishListModelArrayList = grList;
    }


    @Override
    public boolean hasStableIds() {
        // False matches the ids above, which are all 0.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows take no selection. All interaction goes through the buttons inside them.
        return false;
    }

    /**
     * After another shop's cart was emptied for this product: the cart count restarts at 0, the
     * screens are told to REFRESH, and the product's shop becomes the cart's shop. Both the ADD
     * and the plus buttons call this.
     */
    private void cartEmptiedFor(WishListProductsModel product) {
        // The server cart is now empty, so the local cart count starts again at 0.
        appState.setCartCount(0);
        appState.setProductsReloadFlag(true);

        // Sent with Utils.BROADCAST_ACTION and a VAL extra, the same action ShoppingCart uses for
        // ADD and DEL.
        Intent i = new Intent(Utils.BROADCAST_ACTION);
        i.putExtra("VAL", "REFRESH");
        context.sendBroadcast(i);
        appState.setVendId(product.getVendId());
        appState.setVendName(product.getVendName());
    }

    /**
     * Posts one cart change for the product passed to execute. Only the first argument is used. It
     * shows the progress dialog before the call, dismisses it afterwards, and broadcasts the
     * outcome.
     */
    public class ShoppingCart extends AsyncTask<WishListProductsModel, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity) context).showProgress();
        }


        @Override
        protected String doInBackground(WishListProductsModel... params) {
            WishListProductsModel product = params[0];
            // Copies the product's shop, catalogue, product, brand, UOM, action, quantity and
            // prices into a Users object for the insert service. The quantity is sent as a string.
            Users users = new Users();
            // custId is read from the adapter when the task runs; the shop is the product's.
            users.setVendorid(product.getVendId());
            users.setMastCtlgProdId(product.getMastCtlgProdId());
            users.setProdId(product.getProdId());
            users.setBrandId(product.getBrandId());
            users.setCustId(custId);
            users.setUOMId(product.getUOMId());
            users.setAction(product.getAction());

            users.setQuantity(String.valueOf(product.getQuantity()));
            Log.d("getCount","getCount"+String.valueOf(product.getQuantity()));
            users.setMRP(product.getMRP());
            users.setSP(product.getSP());
            Log.d("ProdSalePrice","ProdSalePrice"+product.getSP());
            WebServiceInsertShoppingCart insertShopCart = new WebServiceInsertShoppingCart();
            // Blocking network call, run on the background thread.
            String response = insertShopCart.InsertShoppingCart(users);
            Log.d("response", "response" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ((BaseActivity) context).dismissProgress();
            Log.d("Resultcart", "Resultcart" + result);

            // A null reply or "ERROR" sends no broadcast. Otherwise the reply is checked for
            // substrings in order: "Save" broadcasts ADD, "Removed" broadcasts DEL, and "Update"
            // only closes the progress dialog. A reply containing both "Save" and "Removed" is
            // handled as Save.
            if (result != null && !result.equals("ERROR")) {
                if (result.contains("Save")) {
                    ((BaseActivity) context).dismissProgress();

                    Intent i = new Intent(Utils.BROADCAST_ACTION);
                    i.putExtra("VAL", "ADD");
                    context.sendBroadcast(i);

                } else if (result.contains("Removed")) {
                    ((BaseActivity) context).dismissProgress();
                    Log.d("ResultcartRemoved", "ResultcartRemoved" + result);

                    Log.d("broadcast", "broadcast" + result);
                    Intent i = new Intent(Utils.BROADCAST_ACTION);
                    i.putExtra("VAL", "DEL");
                    context.sendBroadcast(i);

                } else if (result.contains("Update")) {
                    ((BaseActivity) context).dismissProgress();

                }
            }
        }
    }

    /**
     * Views of one shop header, stored as the group row's tag.
     */
    class GroupViewHolder {

        TextView txtShopId ;
        TextView txtShopName;
    }
    /**
     * Views of one product row, filled once when the row is inflated and stored as its tag.
     */
    class ChildViewHolder {

        TextView txtProdName;
        TextView txtProdPrice;
        TextView txtQuantity;
        NetworkImageView imgProduct;
        ImageView imgtrash;
        RelativeLayout rLayout;
        TextView txtoutofstock;
        TextView txtMasterCtlgProdId;
        TextView txtWish;
        CheckBox chk;
        TextView txtcount;
        RatingBar Rating;
        ImageButton  imgCart, img_remove;
        TextView txtshoppercount,txtOffer,txtMRP,txtPrice,txtSavings;
        RelativeLayout ll_add_to_cart, txt_add_to_cart,rl_add_out_of_stock;
    }

    /**
     * Lets the host react when the delete flow has emptied the whole wish list.
     */
    public interface OnDataChangeListener {

        void onDataChanged();
    }


    }
