/*
 * Shows a vendor's wishlist products as list rows and routes row taps to product details, cart
 * changes and wishlist removal. getView inflates or reuses a row and caches its views in a
 * ViewHolder. It fills in prices, stock state, cart count and image, then attaches click handlers
 * that capture the current position. The plus and minus cart buttons store their row's holder in
 * selectedviewHolder before calling cartUpdate, and updateRow writes into that stored holder. The
 * trash button sets positionFromParent before calling makeWishlistItem(false); notifyChanges
 * removes that index from list and fires onDataChanged once the list is empty.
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lornelin.bean.Product;
import com.lornelin.kiranabuddy.Products_DetailsActivity;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.CustomVolleyRequestQueue;
import com.lornelin.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * _context, list, appState, mToast and positionFromParent, and the methods cartUpdate and
 * makeWishlistItem, are not declared here, so they come from CustomBaseAdapter.
 */
public class WishlistProductAdapter extends CustomBaseAdapter{
	private ImageLoader mImageLoader;
	/**
	 * prodid and brandid are overwritten on every getView call, so they hold the values of the row
	 * bound most recently, not of a tapped row.
	 */
	public String prodid, brandid,vendId;
	long masterCtlgProdId;
	/**
	 * UOMId and VarId start at "20" and "1", but getView replaces them with the text of two hidden
	 * row views. Quantity is never changed in this class.
	 */
	public String UOMId="20",VarId="1",Quantity="1";
	SharedPreferences prefs;
	/**
	 * Holds the row whose cart button was tapped last. It is null until a cart button is tapped,
	 * and updateRow dereferences it.
	 */
	private ViewHolder selectedviewHolder;
	/**
	 * getView declares its own local decimal1 in both price branches, so this field is not read
	 * there.
	 */
	DecimalFormat decimal1;
	/**
	 * notifyChanges calls this only when a removal leaves the list empty.
	 */
	public interface OnDataChangeListener {
		public void onDataChanged();
	}
	
	OnDataChangeListener mOnDataChangeListener;
	public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
		this.mOnDataChangeListener = onDataChangeListener;
	}
	
	/**
	 * aProd is assigned to list by reference, so removals in notifyChanges also change the
	 * caller's list. vendId is read once, here, from appState.
	 */
	public WishlistProductAdapter(Context context,List<Product> aProd) {
		super(context);
		_context = context;
		list=aProd;
		prefs = context.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
		mImageLoader = CustomVolleyRequestQueue.getInstance(_context).getImageLoader();
		vendId=appState.getVendId();
		decimal1 = new DecimalFormat("0.00");
		mToast=Toast.makeText(_context,_context.getResources().getString(R.string.sry_u_cannot_add_more_this_items), Toast.LENGTH_SHORT);
	}
		 
		
	@Override
	public int getCount() {
		 // list must be non-null here, since its size is taken directly.
		 return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches each row's child views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder{
        RelativeLayout rLayout;
		TextView txtProdName;
		TextView txtProdPrice;
		TextView txtMRP;
		TextView txtQuantity;
		NetworkImageView imgProduct;
		ImageView imgCart;
		TextView txtMasterCtlgProdId;
		TextView txtWish;;
		TextView txtoutofstock;
		CheckBox chk;
		TextView txtcount;
		ImageView img_remove;
		RatingBar Rating;
		ImageView imgtrash;
		TextView txtshoppercount;
		TextView txtOffer,txtPrice,txtSavings;
		TextView txtvendId, txtprodId, txtbrandId,txtUOMId,txtVarId;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A row is inflated only when there is no recycled view to reuse. Otherwise its holder is
		// taken from the tag set below.
		if(convertView == null){
			LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.wishlist_products_row, null);
			viewHolder =  new ViewHolder();
			if(mImageLoader==null)
				mImageLoader = CustomVolleyRequestQueue.getInstance(_context).getImageLoader();
			
			viewHolder.rLayout = (RelativeLayout)convertView.findViewById(R.id.product_rlayout);
			viewHolder.txtProdName = (TextView)convertView.findViewById(R.id.txtProdName);
			viewHolder.txtProdPrice = (TextView)convertView.findViewById(R.id.txtProdPrice);
			viewHolder.txtMRP = (TextView)convertView.findViewById(R.id.txtMRP);
			viewHolder.txtoutofstock = (TextView)convertView.findViewById(R.id.txtoutofstock);
			viewHolder.imgProduct = (NetworkImageView)convertView.findViewById(R.id.imgProduct);
			viewHolder.imgCart = (ImageView)convertView.findViewById(R.id.imgCart);
			viewHolder.txtvendId = (TextView)convertView.findViewById(R.id.txtvendId);
			viewHolder.txtprodId = (TextView)convertView.findViewById(R.id.txtprodId);
			viewHolder.txtbrandId = (TextView)convertView.findViewById(R.id.txtbrandId);
			viewHolder.txtUOMId = (TextView)convertView.findViewById(R.id.txthideUOMId);
			viewHolder.txtMasterCtlgProdId = (TextView)convertView.findViewById(R.id.txtMasterCtlgProdId);
			viewHolder.txtVarId = (TextView)convertView.findViewById(R.id.txthidevarId);
			viewHolder.txtWish = (TextView)convertView.findViewById(R.id.wishlist_status);
			viewHolder.chk = (CheckBox)convertView.findViewById(R.id.whishlistcheckbox);
			viewHolder.txtcount = (TextView)convertView.findViewById(R.id.txt_count);
			viewHolder.img_remove = (ImageView) convertView.findViewById(R.id.img_remove);
			viewHolder.Rating = (RatingBar) convertView.findViewById(R.id.Rating);
			viewHolder.imgtrash = (ImageView) convertView.findViewById(R.id.imgtrash);
			viewHolder.txtshoppercount = (TextView)convertView.findViewById(R.id.shoppercount);
			viewHolder.txtOffer = (TextView)convertView.findViewById(R.id.txtOfferLabel);
			viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txtPricedisp);
			viewHolder.txtSavings = (TextView) convertView.findViewById(R.id.txtsavings);
			// The tag is what lets the else branch recover the holder when the row is recycled.
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final Product row_pos = list.get(position);
		// A null Product leaves a recycled row showing its previous item's contents and listeners.
		if(row_pos != null){
			if(row_pos.getIsOffer()){
				viewHolder.txtOffer.setVisibility(View.GONE);
			}else{
				viewHolder.txtOffer.setVisibility(View.GONE);
			}
			
			// Both branches set all four views, because a recycled row may still carry the other
			// stock state.
			if(row_pos.getStock()){
				viewHolder.txtoutofstock.setVisibility(View.GONE);
				viewHolder.imgCart.setVisibility(View.VISIBLE);
				viewHolder.img_remove.setVisibility(View.VISIBLE);
				viewHolder.txtcount.setVisibility(View.VISIBLE);
			}else{
				viewHolder.txtoutofstock.setVisibility(View.VISIBLE);
				viewHolder.imgCart.setVisibility(View.GONE);
				viewHolder.img_remove.setVisibility(View.GONE);
				viewHolder.txtcount.setVisibility(View.GONE);
			}
			
			// The listener is replaced on each bind, so it always opens the Product that is
			// currently bound.
			viewHolder.imgProduct.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(_context, Products_DetailsActivity.class);
					i.putExtra("ProductObj", row_pos);
					_context.startActivity(i);
				}
			});
			
			// For MRP 120 and sale price 100, the row shows "MRP : 120.00 Rs" struck through,
			// "Savings : 20.00 Rs" and "Price : 100.00 Rs". If both are 100, the price view shows
			// "MRP : 100.00" and the MRP and savings views are hidden. If MRP is below the sale
			// price, neither branch runs, and the recycled row keeps its old price texts.
			if(row_pos.getMRP()>row_pos.getProdSalePrice()){
				DecimalFormat decimal1 = new DecimalFormat("0.00");
				String formattedValue1 = decimal1.format((row_pos.getMRP()));
				viewHolder.txtMRP.setVisibility(View.VISIBLE);
				viewHolder.txtMRP.setText("MRP : "+formattedValue1+" Rs" );
				// OR-ing in the strike-through flag keeps any other paint flags already set on the
				// view.
				viewHolder.txtMRP.setPaintFlags(viewHolder.txtMRP.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				double saveings = row_pos.getMRP()-row_pos.getProdSalePrice();
				String formattedValue2 = decimal1.format((saveings));
				viewHolder.txtSavings.setVisibility(View.VISIBLE);
				viewHolder.txtSavings.setText("Savings : "+formattedValue2+" Rs");
				String formattedValue3 = decimal1.format((row_pos.getProdSalePrice()));
				viewHolder.txtProdPrice.setVisibility(View.VISIBLE);
				viewHolder.txtProdPrice.setText("Price : "+formattedValue3+" Rs" );
			}else if (row_pos.getMRP()==row_pos.getProdSalePrice()){
				DecimalFormat decimal1 = new DecimalFormat("0.00");
				String formattedValue1 = decimal1.format((row_pos.getMRP()));
				viewHolder.txtProdPrice.setText("MRP : "+formattedValue1);
				viewHolder.txtMRP.setVisibility(View.GONE);
				viewHolder.txtSavings.setVisibility(View.GONE);
			}
			viewHolder.txtProdName.setText(row_pos.get_ProdName());
			viewHolder.txtcount.setText(String.valueOf(row_pos.getQuantity()));
			viewHolder.txtvendId.setText(row_pos.getVenid());
			viewHolder.txtbrandId.setText(row_pos.getBrandId());
			viewHolder.txtMasterCtlgProdId.setText(String.valueOf(row_pos.getMastCtlgProdId()));
			viewHolder.txtprodId.setText(row_pos.getProdId());
				
			viewHolder.imgProduct.setImageUrl(row_pos.getImagePath(),mImageLoader);
			// These values are read back from the views just filled, not from row_pos.
			prodid = viewHolder.txtprodId.getText().toString();
			brandid = viewHolder.txtbrandId.getText().toString();
			// The text must parse as an int, or parseInt throws NumberFormatException. For
			// example, "4521" becomes 4521 and is widened to long.
			masterCtlgProdId = Integer.parseInt(viewHolder.txtMasterCtlgProdId.getText().toString());
			// Nothing in this method sets these two hidden views, so they give whatever text they
			// already hold.
			UOMId=viewHolder.txtUOMId.getText().toString();
			VarId=viewHolder.txtVarId.getText().toString();
			viewHolder.txtWish.setText(row_pos.getWishList());
			
			final String wishliststatus = viewHolder.txtWish.getText().toString();
			// Removing the listener first keeps a listener from an earlier binding of this
			// recycled checkbox from firing on setChecked. A status other than "0" or "1" leaves
			// the box in its recycled state.
			viewHolder.chk.setOnCheckedChangeListener(null);
			if(wishliststatus.equals("0")){
				viewHolder.chk.setChecked(false);
			}else if(wishliststatus.equals("1")){

				viewHolder.chk.setChecked(true);
			}	
			
			viewHolder.imgtrash.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// notifyChanges removes the item at positionFromParent, so this index must be
					// set before that removal runs.
					positionFromParent = position;
					makeWishlistItem(false);
				}
			});
			// The anonymous listeners need a final reference to capture this row's holder.
			final ViewHolder holder=viewHolder;
			
			viewHolder.imgCart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The holder is stored before cartUpdate, so a later updateRow redraws this
					// row rather than the one tapped before.
					selectedviewHolder=holder;
					cartUpdate(position, Utils.INCREAMENT);
				}
			});
			
			viewHolder.img_remove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedviewHolder=holder;
					cartUpdate(position, Utils.DECREAMENT);
				}
			});
		}
		return convertView;

	}

	@Override
	public void updateRow(int count, String formatedCost) {
		// formatedCost arrives already formatted. The price label is prefixed with the R.string.Rs
		// resource.
		selectedviewHolder.txtcount.setText(String.valueOf(count));
		selectedviewHolder.txtPrice.setText("Price: "+_context.getResources().getString(R.string.Rs)+formatedCost);
	}

	@Override
	public void deletedAndUpdateRowFromList() {
		
	}

	@Override
	public void notifyChanges() {
		// remove(int) throws IndexOutOfBoundsException if positionFromParent is outside the list.
		// For example, with one item left, removing index 0 empties the list, so the listener
		// fires after the refresh.
		list.remove(positionFromParent);
		notifyDataSetChanged();
		if(list.size()==0){
			if(mOnDataChangeListener!=null){
				mOnDataChangeListener.onDataChanged();
			}
		}
	}
	
}
