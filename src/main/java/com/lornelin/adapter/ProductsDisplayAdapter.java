/*
 * Binds a list of Product rows to a product-listing row, showing name, sale price, MRP struck
 * through when higher, savings, stock state, veg label and a wishlist checkbox, and opens the
 * details screen when the row or its image is tapped. Add and remove taps store the tapped row's
 * holder in selectedviewHolder and pass the position to cartUpdate with an increment or decrement
 * code. updateRow later writes the returned count and cost into that stored holder, so a tap must
 * come before updateRow runs. Wishlist changes store the position in positionFromParent before
 * calling makeWishlistItem, and notifyChanges writes selectedProduct back at that position.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lornelin.bean.Product;
import com.lornelin.kiranabuddy.Products_DetailsActivity;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.Utils;

import java.util.List;

public class ProductsDisplayAdapter extends CustomBaseAdapter {

    /**
     * Count from the latest updateRow call. The remove handler reads it right after calling
     * cartUpdate to decide whether the row falls back to the add button.
     */
    int itemCount;
    /**
     * Holder of the row whose add or remove control was tapped last. updateRow writes into it, so
     * it must be set by a tap before updateRow runs.
     */
    private ViewHolder selectedviewHolder;


    /**
     * Per-row rating holder meant to be stored in a RatingBar's tag. The rating starts at 2 until
     * setRating changes it.
     */
    class RatingBarInfo {
        int position;
        float rating = 2;

        public RatingBarInfo(int pos) {
            position = pos;
        }

        public void setRating(float r) {
            rating = r;
        }

        public float getRating() {
            return rating;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Reads the RatingBarInfo from the bar's tag, stores the new rating in it and sets it back.
     * The tag must already hold a RatingBarInfo, or the cast throws.
     */
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromTouch) {
        RatingBarInfo rInfo = (RatingBarInfo) ratingBar.getTag();
        rInfo.setRating(rating);
        ratingBar.setTag(rInfo);
    }

    SharedPreferences prefs;
    private ImageLoader mImageLoader;
    public String vendId;


    String formattedValue2;
    String formattedValue3 = null;

    /**
     * Set in every getView to the ids of the row just bound, so they hold the last row drawn, not
     * the row that was tapped.
     */
    public String prodid;
    public String brandid;
    public String UOMId = "20";
    public String VarId = "1";
    public String Quantity = "1";


    /**
     * Sets the inherited fields objects, _context and list, opens the private "PREFS_NAME"
     * preferences, takes the app-wide Volley image loader and the current vendor id, and builds
     * one reusable toast for the limit-reached message.
     */
    public ProductsDisplayAdapter(Context context,
                                  List<Product> prodList) {
        super(context);
        objects = this;
        _context = context;
        list = prodList;
        prefs = context.getSharedPreferences("PREFS_NAME", context.MODE_PRIVATE);
        mImageLoader = ApplicationController.getInstance().getImageLoader();
        vendId = appState.getVendId();
        mToast = Toast.makeText(_context, _context.getResources().getString(R.string.sry_u_cannot_add_more_this_items), Toast.LENGTH_SHORT);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem and getItemId return fixed values, and rows are read from list by position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates the row and caches its child views in a ViewHolder only on first use. A
        // recycled view brings back its old holder from the tag, so each visibility, text and
        // listener below is set again on every bind.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.cart_prpducts_row, null);
            holder = new ViewHolder();
            holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.product_rlayout);
            holder.spinner = (Spinner) convertView.findViewById(R.id.variantsSpinner);
            holder.txtProdName = (TextView) convertView
                    .findViewById(R.id.txtProdName);
            holder.txtoutofstock = (TextView) convertView
                    .findViewById(R.id.txtoutofstock);
            holder.txtProdPrice = (TextView) convertView
                    .findViewById(R.id.txtProdPrice);
            holder.txtMRP = (TextView) convertView
                    .findViewById(R.id.txtMRP);

            holder.imgProduct = (NetworkImageView) convertView
                    .findViewById(R.id.imgProduct);

            holder.txtWish = (TextView) convertView
                    .findViewById(R.id.wishlist_status);
            holder.chk = (CheckBox) convertView.findViewById(R.id.whishlistcheckbox);
            holder.txtavioablecount = (TextView) convertView
                    .findViewById(R.id.txtitemavoilablecount);

            holder.txtshoppercount = (TextView) convertView
                    .findViewById(R.id.shoppercount);

            holder.txtPrice = (TextView) convertView
                    .findViewById(R.id.txtPricedisp);
            holder.txtSavings = (TextView) convertView
                    .findViewById(R.id.txtsavings);
            holder.imgveg = (ImageView) convertView
                    .findViewById(R.id.imgveg);
            holder.imgnonveg = (ImageView) convertView
                    .findViewById(R.id.imgnonveg);

            holder.txtvegornv = (TextView) convertView.findViewById(R.id.txtvegornv);

            holder.txtcount = (TextView) convertView.findViewById(R.id.txt_count);
            holder.imgCart = (ImageButton) convertView.findViewById(R.id.imgCart);
            holder.img_remove = (ImageButton) convertView.findViewById(R.id.img_remove);
            holder.txt_add_to_cart = (RelativeLayout) convertView.findViewById(R.id.txt_add_to_cart);
            holder.ll_add_to_cart = (RelativeLayout) convertView.findViewById(R.id.ll_add_to_cart);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final Product row_pos = list.get(position);
        // Writes the current list position into the product so it travels with the object.
        row_pos.index = position;

        if(row_pos.getVeg()!=null){
            holder.txtvegornv.setText(row_pos.getVeg());
        }



        // A cart quantity of 0 shows the plain add button, and any other count shows the stepper
        // group in its place.
        if(row_pos.getQuantity()==0){
            holder.txt_add_to_cart.setVisibility(View.VISIBLE);
            holder.ll_add_to_cart.setVisibility(View.GONE);
        }else {
            holder.txt_add_to_cart.setVisibility(View.GONE);
            holder.ll_add_to_cart.setVisibility(View.VISIBLE);
        }
        // The stepper is shown while at least one unit is available; at 0 the out-of-stock label
        // takes its place.
        if(row_pos.getAvailQuantity()>0){
            holder.txtoutofstock.setVisibility(View.GONE);
            holder.imgCart.setVisibility(View.VISIBLE);
            holder.img_remove.setVisibility(View.VISIBLE);
            holder.txtcount.setVisibility(View.VISIBLE);
        }else {
            holder.txtoutofstock.setVisibility(View.VISIBLE);
            holder.imgCart.setVisibility(View.GONE);
            holder.img_remove.setVisibility(View.GONE);
            holder.txtcount.setVisibility(View.GONE);
        }

        holder.imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(_context,Products_DetailsActivity.class);
                i.putExtra("ProductObj",row_pos);
                _context.startActivity(i);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(_context,Products_DetailsActivity.class);
                i.putExtra("ProductObj",row_pos);
                _context.startActivity(i);
            }
        });

        // The available count and the cart count are shown as plain integers through
        // String.valueOf.
        holder.txtavioablecount.setText(String.valueOf(row_pos.getAvailQuantity()));
        holder.txtProdName.setText(row_pos.get_ProdName());
        holder.txtcount.setText(String.valueOf(row_pos.getQuantity()));


        final String formattedValue = decimalFormat.format(row_pos.getSavings());
        holder.txtSavings.setText("SAVINGS: " + _context.getResources().getString(R.string.Rs) + " " + formattedValue);


        holder.imgProduct.setImageUrl(row_pos.getImagePath(), mImageLoader);
        prodid = row_pos.getProdId();
        brandid = row_pos.getBrandId();

        holder.spinner.setVisibility(View.GONE);

        // formattedValue2 and formattedValue3 are fields but only carry values within this bind.
        // The comparison further down uses these formatted strings, so prices whose formatted text
        // matches count as equal even if the raw doubles differ.
        formattedValue2 = decimalFormat.format(row_pos.getProdSalePrice());
        holder.txtProdPrice.setText(String.format(_context.getResources().getString(R.string.Rs) + formattedValue2));

        formattedValue3 = decimalFormat.format(row_pos.getMRP());
        // The MRP text and strike-through flag are set only when the sale price is below MRP. The
        // flag is OR-ed into the existing paint flags.
        if (row_pos.getProdSalePrice() < row_pos.getMRP()) {

            holder.txtMRP.setText(String.format(_context.getResources().getString(R.string.Rs) + formattedValue3));
            holder.txtMRP.setPaintFlags(holder.txtMRP.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);


        }

        // Equal formatted prices hide MRP and savings, and otherwise both are shown. txtPrice
        // stays hidden in both branches and is filled only by updateRow.
        if (formattedValue2.equals(formattedValue3)) {
            holder.txtMRP.setVisibility(View.GONE);
            holder.txtPrice.setVisibility(View.GONE);
            holder.txtSavings.setVisibility(View.GONE);

        } else {
            holder.txtMRP.setVisibility(View.VISIBLE);
            holder.txtProdPrice.setVisibility(View.VISIBLE);
            holder.txtPrice.setVisibility(View.GONE);
            holder.txtSavings.setVisibility(View.VISIBLE);
        }
        holder.txtWish.setText(row_pos.getWishList());

        // Status "0" unchecks the box and "1" checks it. Any other value leaves the recycled
        // checkbox as it was.
        final String  wishliststatus = holder.txtWish.getText().toString();

        // Detach the listener while restoring the recycled row's checked state
        holder.chk.setOnCheckedChangeListener(null);
        if (wishliststatus != null && wishliststatus.equals("0")) {
            holder.chk.setChecked(false);
        } else if (wishliststatus != null && wishliststatus.equals("1")) {
            holder.chk.setChecked(true);
        }

        holder.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The position has to be stored before makeWishlistItem runs, because
                // notifyChanges writes selectedProduct back into list at positionFromParent.
                positionFromParent = position;
                makeWishlistItem(isChecked);

            }
        });

        holder.txt_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers this row's holder so updateRow can write the new count and price into
                // it once cartUpdate reports back.
                selectedviewHolder = holder;
                cartUpdate(position, Utils.INCREAMENT);
            }
        });

        holder.imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedviewHolder = holder;
                cartUpdate(position, Utils.INCREAMENT);
            }
        });

        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedviewHolder = holder;
                cartUpdate(position, Utils.DECREAMENT);

                // itemCount still holds the value from the most recent updateRow. At 0, or at 1
                // where one decrement empties the row, the row goes back to the add button and
                // shows 0.
                if(itemCount==0) {
                    holder.ll_add_to_cart.setVisibility(View.GONE);
                    holder.txt_add_to_cart.setVisibility(View.VISIBLE);
                    holder.txtcount.setText("0");
                }

                if(itemCount==1){
                    holder.ll_add_to_cart.setVisibility(View.GONE);
                    holder.txt_add_to_cart.setVisibility(View.VISIBLE);
                    holder.txtcount.setText("0");

                }

            }
        });

        return convertView;
    }




    /**
     * Stores the new count and switches the remembered row to the stepper when the count is above
     * 0. It writes the count and the cost, prefixed with the rupee string, then asks the list to
     * rebind. A count of 0 leaves visibility to the remove handler.
     */
    @Override
    public void updateRow(int counted, String formatedCost) {
        itemCount = counted;
        if(itemCount > 0) {
            selectedviewHolder.txt_add_to_cart.setVisibility(View.GONE);
            selectedviewHolder.ll_add_to_cart.setVisibility(View.VISIBLE);
        }
        selectedviewHolder.txtcount.setText(String.valueOf(counted));
        selectedviewHolder.txtPrice.setText("Price: " + _context.getResources().getString(R.string.Rs) + formatedCost);
        notifyDataSetChanged();
    }

    @Override
    public void deletedAndUpdateRowFromList() {

    }

    @Override
    public void notifyChanges() {

        // Replaces the product at the position saved by the wishlist listener with
        // selectedProduct.
        list.set(positionFromParent,selectedProduct);

    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must ask for the
     * redraw.
     */
    public void refreshData(List<Product> prodList) {
        list = prodList;
    }

    /**
     * Child views of one inflated row, kept in the row view's tag for reuse.
     */
    class ViewHolder {
        RelativeLayout rLayout;
        private Spinner spinner;
        TextView txtMRP, txtPrice, txtProdName, txtProdDesc, txtProdPrice, txtWish,txtavioablecount,txtshoppercount,txtSavings,txtoutofstock,txtvegornv;
        RatingBar Rating;
        NetworkImageView imgProduct;
        CheckBox chk;
        ImageView imgveg,imgnonveg;
        TextView txtcount;
        ImageButton imgCart ,img_remove ;
        RelativeLayout ll_add_to_cart;
        RelativeLayout txt_add_to_cart;

    }
}
