/*
 * Lists the products in the cart and lets the user raise, lower or delete each one, keeping a
 * listener told of the item count and total amount. getView binds image, name, stock state,
 * quantity, sale price, MRP and savings into recycled rows, and wires the plus, minus and delete
 * icons. Each click first stores the row index in positionFromParent and, for plus and minus, the
 * row's holder in selectedviewHolder; it then calls cartUpdate or deleteProductFromCart from
 * CustomBaseAdapter. The overridden updateRow, notifyChanges and deletedAndUpdateRowFromList read
 * those stored values, so they rely on that click having set them first.
 */
package com.lornelin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lornelin.bean.Product;
import com.lornelin.kiranabuddy.ProductsDisplayActivity;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class MyCartAdapter extends CustomBaseAdapter {
    /**
     * Public fields rewritten on every getView call from the bound row's hidden views, so they
     * hold the last row drawn, not the clicked one.
     */
    public String brandid, prodid;
    public String UOMId, VarId, Quantity;
    Context _context;
    String formattedValue1;
    /**
     * Overwritten for each row with the formatted MRP; it starts as null.
     */
    String formattedValue2 = null;
    String vendId;
    /**
     * Holder of the row whose plus or minus was last tapped; updateRow writes into it.
     */
    private ViewHolder selectedviewHolder;
    private ImageLoader mImageLoader;
    /**
     * Optional; when null, quantity changes and deletions redraw rows but report no totals.
     */
    OnDataChangeListener mOnDataChangeListener;

    /**
     * Registers this adapter as objects in the base class and seeds UOMId, VarId and Quantity with
     * defaults that getView later overwrites.
     */
    public MyCartAdapter(Context context, List<Product> listViewItems) {
        super(context);
        objects = MyCartAdapter.this;
        UOMId = "20";
        VarId = "1";
        Quantity = "1";
        _context = context;
        this.list = listViewItems;
        // Starts as the application's current vendor id; getView replaces it with each bound row's
        // vendor id.
        vendId = appState.getVendId();
        mImageLoader = ApplicationController.getInstance().getImageLoader();

        // Built once and kept in the inherited mToast, so the same toast object can be reused when
        // no more of an item can be added.
        mToast = Toast.makeText(
                _context,
                _context.getResources().getString(
                 R.string.sry_u_cannot_add_more_this_items), Toast.LENGTH_SHORT);


    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        mOnDataChangeListener = onDataChangeListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // New rows get their views looked up once and cached in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_products_row, null);


            viewHolder = new ViewHolder();
            viewHolder.rLayout = (RelativeLayout) convertView.findViewById(R.id.product_rlayout);
            viewHolder.txtProdName = (TextView) convertView.findViewById(R.id.txtProdName);
            viewHolder.txtQuantity = (TextView) convertView.findViewById(R.id.txtProdQuantity);
            viewHolder.txtProdPrice = (TextView) convertView.findViewById(R.id.txtProdPrice);
            viewHolder.imgProduct = (NetworkImageView) convertView.findViewById(R.id.imgProduct);
            viewHolder.imgCart = (ImageView) convertView.findViewById(R.id.imgCart);
            viewHolder.txtMrp = (TextView) convertView.findViewById(R.id.txtMRP);
            viewHolder.txtSavings = (TextView) convertView.findViewById(R.id.txtSavings);
            viewHolder.txtoutofstock = (TextView) convertView.findViewById(R.id.txtoutofstock);
            viewHolder.txtvendId = (TextView) convertView.findViewById(R.id.txtvendId);
            viewHolder.txtprodId = (TextView) convertView.findViewById(R.id.txtprodId);
            viewHolder.txtbrandId = (TextView) convertView.findViewById(R.id.txtbrandId);
            viewHolder.txtUOMId = (TextView) convertView.findViewById(R.id.txthideUOMId);
            viewHolder.txtVarId = (TextView) convertView.findViewById(R.id.txthidevarId);
            viewHolder.txtWish = (TextView) convertView.findViewById(R.id.wishlist_status);
            viewHolder.txtcount = (TextView) convertView.findViewById(R.id.txt_count);
            viewHolder.img_remove = (ImageView) convertView.findViewById(R.id.img_remove);
            viewHolder.img_deletefromcart = (ImageView) convertView.findViewById(R.id.imgCartDelete);
            viewHolder.txt_add_to_cart = (RelativeLayout) convertView.findViewById(R.id.txt_add_to_cart);
            viewHolder.ll_add_to_cart = (RelativeLayout) convertView.findViewById(R.id.ll_add_to_cart);
            convertView.setTag(viewHolder);


        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Product row_pos = list.get(position);

        viewHolder.imgProduct.setImageUrl(row_pos.getImagePath(), mImageLoader);
        // Every row hides the add-to-cart layout and shows the quantity controls, whatever the
        // product.
        viewHolder.txt_add_to_cart.setVisibility(View.GONE);
        viewHolder.ll_add_to_cart.setVisibility(View.VISIBLE);
        // Both branches set all four views, so a recycled row never keeps the plus, minus and
        // count controls from an in-stock product when it now shows an out-of-stock one.
        if (row_pos.getStock()) {
            viewHolder.txtoutofstock.setVisibility(View.GONE);
            viewHolder.imgCart.setVisibility(View.VISIBLE);
            viewHolder.img_remove.setVisibility(View.VISIBLE);
            viewHolder.txtcount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtoutofstock.setVisibility(View.VISIBLE);
            viewHolder.imgCart.setVisibility(View.GONE);
            viewHolder.img_remove.setVisibility(View.GONE);
            viewHolder.txtcount.setVisibility(View.GONE);


        }

        if (!row_pos.get_brandName().equalsIgnoreCase("NoBrand")) {
            viewHolder.txtProdName.setText(row_pos.get_ProdName());
        } else {
            viewHolder.txtProdName.setText(
                    row_pos.get_ProdName());
        }
        viewHolder.txtcount.setText(String.valueOf(row_pos.getQuantity()));
        viewHolder.txtvendId.setText(row_pos.getVenid());
        viewHolder.txtbrandId.setText(row_pos.getBrandId());
        viewHolder.txtprodId.setText(row_pos.getProdId());
        viewHolder.txtQuantity.setText("Qty: " + row_pos.getQuantity());
        // Sets the struck-through MRP and then hides it; lines below set the final text and
        // visibility of both prices.
        if (row_pos.getProdSalePrice() < row_pos.getMRP()) {
            viewHolder.txtMrp.setText(String.format("Price: " +
                    _context.getResources().getString(R.string.Rs) + formattedValue2));
            viewHolder.txtMrp.setPaintFlags(viewHolder.txtMrp
                    .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.txtMrp.setVisibility(View.GONE);
        }

        viewHolder.txtProdPrice.setText("Price: " + row_pos.getProdSalePrice());
        viewHolder.txtMrp.setText("Price: " + row_pos.getMRP());
        formattedValue1 = decimalFormat.format(row_pos.getProdSalePrice());
        formattedValue2 = decimalFormat.format(row_pos.getMRP());
        // Compares the formatted strings, so two prices that format to the same text count as
        // equal. In that case the MRP is hidden and savings are removed from the layout.
        if (formattedValue2.equals(formattedValue1)) {

            // The MRP is hidden but keeps its space.
            viewHolder.txtMrp.setVisibility(View.INVISIBLE);
            viewHolder.txtSavings.setVisibility(View.GONE);
        } else {
            viewHolder.txtMrp.setVisibility(View.VISIBLE);
            viewHolder.txtProdPrice.setVisibility(View.VISIBLE);
            viewHolder.txtSavings.setVisibility(View.VISIBLE);

        }

        // Final price texts: the rupee symbol from resources, a space, then the formatted value.
        viewHolder.txtProdPrice.setText("Price: " + _context.getResources().getString(R.string.Rs) + " " + formattedValue1);
        viewHolder.txtMrp.setText(String.format("Price: " +
                _context.getResources().getString(R.string.Rs) + " " + formattedValue2));
        viewHolder.imgProduct.setImageUrl(row_pos.getImagePath(), mImageLoader);
        // The ids are read back from the TextViews just filled from row_pos. UOMId and VarId come
        // from hidden views that getView never sets, so they hold whatever the layout or an
        // earlier bind put there.
        vendId = viewHolder.txtvendId.getText().toString();
        prodid = viewHolder.txtprodId.getText().toString();
        brandid = viewHolder.txtbrandId.getText().toString();
        UOMId = viewHolder.txtUOMId.getText().toString();
        VarId = viewHolder.txtVarId.getText().toString();
        viewHolder.txtWish.setText(row_pos.getWishList());
        DecimalFormat decimal = new DecimalFormat("0.00");
        // Savings are per unit times the quantity, e.g. savings 2.5 and quantity 3 give 7.5, shown
        // as "7.50" by the "0.00" pattern.
        String formattedValue = decimal.format(row_pos.getSavings() * row_pos.getQuantity());
        viewHolder.txtSavings.setText("SAVINGS: " + _context.getResources().
                getString(R.string.Rs) + " " + formattedValue);
        viewHolder.txtWish.getText().toString();
        viewHolder.img_deletefromcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(_context);
                alert.setTitle("Do you want to delete product?");

                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Stores the index before deleteProductFromCart, which takes no argument,
                        // so the base class knows which row to remove.
                        positionFromParent = position;
                        deleteProductFromCart();
                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();
            }
        });

        viewHolder.imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionFromParent = position;
                // Both values must be set before cartUpdate, because updateRow writes into this
                // holder and reads the product at positionFromParent.
                selectedviewHolder = viewHolder;

                // INCREAMENT and DECREAMENT are passed as the direction of the change; minus uses
                // the same path below.
                cartUpdate(position, Utils.INCREAMENT);


            }
        });
        viewHolder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionFromParent = position;
                selectedviewHolder = viewHolder;
                cartUpdate(position, Utils.DECREAMENT);


            }
        });
        return convertView;
    }


    @Override
    public void updateRow(int quantity, String formatedCost) {
        // Refresh savings and count of the selected row, then report the new cart total.
        double newSavings = list.get(positionFromParent).getSavings();
        selectedviewHolder.txtSavings.setText("SAVINGS: " + _context.getResources().
                getString(R.string.Rs) + " " + quantity * newSavings);
        selectedviewHolder.txtcount.setText(String.valueOf(quantity));

        if (mOnDataChangeListener != null) {

            // The total is the sum of quantity times getPrice over the whole list, e.g. 2 × 40
            // plus 1 × 25 gives 105, sent with the number of rows.
            double totalAmount = 0;

            for (Product prod : list) {

                totalAmount += prod.getQuantity() * prod.getPrice();

            }

            mOnDataChangeListener.onDataChanged(list.size(), totalAmount);

        }

    }

    @Override
    public void notifyChanges() {
        // Puts the inherited selectedProduct into the list at the stored index without calling
        // notifyDataSetChanged, so the visible row relies on updateRow for its new values.
        list.set(positionFromParent, selectedProduct);

    }

    @Override
    public void deletedAndUpdateRowFromList() {
        // Static flag on ProductsDisplayActivity, set so that activity can see the cart changed.
        ProductsDisplayActivity.activityReload = true;

        this.notifyDataSetChanged();

        if (mOnDataChangeListener != null) {

            double totalAmount = 0;

            for (Product prod : list) {

                totalAmount += prod.getQuantity() * prod.getPrice();
            }

            mOnDataChangeListener.onDataChanged(list.size(), totalAmount);

        }
    }

    /**
     * itemCount is the number of cart rows; amount is the sum of quantity times price over them.
     */
    public interface OnDataChangeListener {

        public void onDataChanged(int itemCount, double amount);
    }

    /**
     * Caches every view a cart row binds, including the hidden id fields that getView reads back.
     */
    class ViewHolder {
        TextView txtProdName;
        TextView txtQuantity;
        TextView txtProdPrice;
        TextView txtSavings;
        NetworkImageView imgProduct;
        ImageView imgCart;
        RelativeLayout rLayout;
        TextView txtoutofstock;
        TextView txtMrp;
        TextView txtWish;
        TextView txtcount;
        ImageView img_remove;
        ImageView img_deletefromcart;
        RelativeLayout txt_add_to_cart;
        RelativeLayout ll_add_to_cart;
        TextView txtvendId, txtbrandId, txtprodId;
        TextView txtUOMId, txtVarId;

    }

}
