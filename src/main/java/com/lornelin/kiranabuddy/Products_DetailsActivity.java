/*
 * Shows one product passed in under the intent extra "ProductObj" and lets the user change how
 * many of it are in the cart. onCreate puts that product in productsList and fills the screen with
 * its prices, stock state and quantity. The add, plus and minus handlers all change the quantity
 * on that one shared product and pass it to the ShoppingCart task, which sends it to the cart web
 * service and broadcasts ADD or DEL depending on the reply. Choosing a variant copies that
 * variant's count, prices and UOM id onto the product, so later cart calls and the result returned
 * on back carry the chosen variant.
 */
package com.lornelin.kiranabuddy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lornelin.bean.Product;
import com.lornelin.bean.Users;
import com.lornelin.bean.Variants;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.CommonMenuActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceInsertShoppingCart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Products_DetailsActivity extends CommonMenuActivity {
	NetworkImageView imgProductimg;
	ImageView imgnonveg, imgveg, img_remove, imgCart;
	TextView txtvegornv, txtoutofstock, txt_count;
	TextView proddesc, prodname, sellingprice, txtMRP;
	Spinner uomvariants;
	List<Variants> listVars;
	Toolbar toolbar;
	TextView title;
	private ImageLoader mImageLoader;
	DecimalFormat decimal1;
	/**
	 * formattedValue1 holds the sale price and formattedValue2 the MRP, both as "0.00" strings;
	 * comparing them as text decides whether the MRP and savings are shown.
	 */
	String formattedValue1, formattedValue2, formattedValue3 = null;
	TextView txtPrice;
	TextView txtsavingsdisp;
	private RelativeLayout txt_add_to_cart;
	private RelativeLayout ll_add_to_cart, rl_add_cart_out_of_stock;
	double strProdSalePrice;
	boolean stockavoilable;
	/**
	 * Index into listVars of the chosen variant, used by the plus and minus handlers to price the
	 * quantity; it stays 0 until the spinner reports a selection.
	 */
	int spinnerPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_details);
		requestCodeFromChild = 2002;
		dismissProgress();
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		title = (TextView) toolbar.findViewById(R.id.toolbartitle);
		decimal1 = new DecimalFormat("0.00");
		setSupportActionBar(toolbar);
		mImageLoader = ApplicationController.getInstance().getImageLoader();
		Product product = (Product) getIntent().getSerializableExtra(
				"ProductObj");
		// The product is held in a one-element list, and every handler below reads and changes the
		// same object through productsList.get(0).
		productsList = new ArrayList<Product>();
		productsList.add(product);
		listVars = productsList.get(0).getVariantsList();
		stockavoilable = productsList.get(0).getStock();
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		title = (TextView) toolbar.findViewById(R.id.toolbartitle);
		title.setText(productsList.get(0).get_ProdName());
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		imgProductimg = (NetworkImageView) findViewById(R.id.productimage);

		img_remove = (ImageView) findViewById(R.id.img_remove);
		imgCart = (ImageView) findViewById(R.id.imgCart);
		prodname = (TextView) findViewById(R.id.prodname);
		imgnonveg = (ImageView) findViewById(R.id.imgnonveg);
		imgveg = (ImageView) findViewById(R.id.imgveg);
		txtvegornv = (TextView) findViewById(R.id.txtvegornv);
		txtoutofstock = (TextView) findViewById(R.id.txtoutofstock);
		txtoutofstock.setVisibility(View.GONE);
		sellingprice = (TextView) findViewById(R.id.sellingprice);
		txtMRP = (TextView) findViewById(R.id.txtMRP);
		txt_count = (TextView) findViewById(R.id.txt_count);
		proddesc = (TextView) findViewById(R.id.proddesc);
		uomvariants = (Spinner) findViewById(R.id.uomvariants);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		txtsavingsdisp = (TextView) findViewById(R.id.txtsavingsdisp);
		txt_add_to_cart = (RelativeLayout) findViewById(R.id.txt_add_to_cart);
		ll_add_to_cart = (RelativeLayout) findViewById(R.id.ll_add_to_cart);
		rl_add_cart_out_of_stock = (RelativeLayout) findViewById(R.id.rl_add_cart_outof_stock);
		strProdSalePrice = productsList.get(0).getProdSalePrice();
		imgProductimg.setImageUrl(productsList.get(0).getImagePath(),
				mImageLoader);
		prodname.setText(productsList.get(0).get_ProdName());
		txtvegornv.setText(productsList.get(0).getVeg());
		txt_count.setText(String.valueOf(productsList.get(0).getQuantity()));

		// The description is hidden both when it is null and when it is the literal text "null".
		if (productsList.get(0).get_ProdDesc() == null
				|| productsList.get(0).get_ProdDesc().equals("null")) {
			proddesc.setVisibility(View.GONE);
		} else {
			// Html.fromHtml renders a bold red "About:" label in front of the description text.
			proddesc.setText(Html.fromHtml("<b><font color=red>About:  </font></b>"+ productsList.get(0).get_ProdDesc()));
		}
		formattedValue1 = decimal1.format(productsList.get(0).getProdSalePrice());
		sellingprice.setText(String.format(getResources().getString(R.string.Rs)+ formattedValue1));
		formattedValue2 = decimal1.format(productsList.get(0).getMRP());
		txtMRP.setText(String.format(getResources().getString(R.string.Rs)+ formattedValue2));
		// The MRP is struck through only when the sale price is lower, e.g. sale 45.00 against MRP
		// 50.00.
		if (productsList.get(0).getProdSalePrice() < productsList.get(0).getMRP()) {
			txtMRP.setPaintFlags(txtMRP.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// Comparing the formatted strings treats prices that differ only past two decimals as
		// equal, e.g. 49.999 and 50 both format to "50.00", so the MRP, price and savings views
		// are hidden.
		if (formattedValue2.equals(formattedValue1)) {
			txtMRP.setVisibility(View.INVISIBLE);
			txtPrice.setVisibility(View.INVISIBLE);
			txtsavingsdisp.setVisibility(View.INVISIBLE);

		} else {
			txtMRP.setVisibility(View.VISIBLE);
			txtsavingsdisp.setVisibility(View.VISIBLE);
			txtPrice.setVisibility(View.GONE);

		}
		// A product already in the cart starts with the quantity counter shown in place of the add
		// button.
		if (productsList.get(0).getQuantity() > 0) {
			ll_add_to_cart.setVisibility(View.VISIBLE);
			txt_add_to_cart.setVisibility(View.GONE);

		}
		// First add from the button: the quantity goes up by one, e.g. 0 to 1, the action is set
		// to "add" and the product is sent at once, with no stock or network check here.
		txt_add_to_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_add_to_cart.setVisibility(View.VISIBLE);
				txt_add_to_cart.setVisibility(View.GONE);
				int strcount = productsList.get(0).getQuantity();
				strcount = strcount + 1;
				txt_count.setText(String.valueOf(strcount));
				productsList.get(0).setQuantity(strcount);
				productsList.get(0).setAction("add");

				new ShoppingCart().execute(productsList.get(0));
			}
		});

		// Available quantity decides whether the out-of-stock label or the add-to-cart area is
		// shown.
		if (productsList.get(0).getAvailQuantity() > 0) {
			txtoutofstock.setVisibility(View.GONE);
			rl_add_cart_out_of_stock.setVisibility(View.VISIBLE);
		} else {
			txtoutofstock.setVisibility(View.VISIBLE);
			rl_add_cart_out_of_stock.setVisibility(View.GONE);
		}
		DecimalFormat decimal = new DecimalFormat("0.00");
		String formattedValue = decimal.format(productsList.get(0).getSavings());
		txtsavingsdisp.setText("SAVINGS: " + getResources().getString(R.string.Rs) + " " + formattedValue);

		imgCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int strcount = productsList.get(0).getQuantity();
				int avoilcount = productsList.get(0).getAvailQuantity();
				// The pre-increment makes both checks test the quantity the user is asking for; a
				// request for 51 is refused, and so is one above the available quantity, e.g.
				// current 4 with 4 available gives 5 > 4.
				if (++strcount == 51) {
					Toast.makeText(getApplicationContext(), "2131165362",
							Toast.LENGTH_LONG).show();
				} else if (strcount > avoilcount) {
					Toast.makeText(getApplicationContext(),
							R.string.sry_u_cannot_add_more_this_items, Toast.LENGTH_SHORT)
							.show();
				} else {
					/**
					 * the reload option is been true. when the user added
					 * product in the products details screen , while clicking
					 * the back key the products list in ProductsDisplayActivity
					 * ll be reloaded acc to the added or reduced product data
					 */
					ProductsDisplayActivity.activityReload = true;

					txt_count.setText(String.valueOf(strcount));
					productsList.get(0).setQuantity(strcount);

					String price1 = null;
					try {
						DecimalFormat decimal = new DecimalFormat("0.00");
						// The line price is the selected variant's price times the new quantity,
						// e.g. 25.5 × 3 formats to "76.50"; an exception here is caught and price1
						// stays null.
						price1 = decimal.format(listVars.get(
								spinnerPosition).getPrice()
								* strcount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					txtPrice.setText("Price: "
							+ getResources().getString(R.string.Rs) + price1);
					// The count and price label have already changed at this point; only the
					// server call depends on the network check.
					if (appState.getNetworkCheck()) {
						productsList.get(0).setAction("add");
						new ShoppingCart().execute(productsList.get(0));
					} else {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.plz_check_network_connection),
								Toast.LENGTH_LONG).show();
					}

				}
			}
		});
		img_remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int strcount = productsList.get(0).getQuantity();
				// At quantity 1 the counter is swapped back for the add button before the
				// decrement below brings the quantity to 0.
				if (strcount == 1) {
					ll_add_to_cart.setVisibility(View.GONE);
					txt_add_to_cart.setVisibility(View.VISIBLE);
					txt_count.setText("0");
				}
				// Nothing happens at quantity 0, so the quantity cannot go below zero through this
				// button.
				if (strcount > 0) {
					/**
					 * the reload option is been true. when the user reduced
					 * product in the products details screen , while clicking
					 * the back key the products list in ProductsDisplayActivity
					 * ll be reloaded acc to the added or reduced product data
					 */
					ProductsDisplayActivity.activityReload = true;
					strcount = strcount - 1;
					productsList.get(0).setQuantity(strcount);
					productsList.get(0).setAction("sub");
					try {
						// Keeping the variant's own count in step means reselecting this variant
						// in the spinner shows the reduced count; an index error is caught and
						// printed.
						productsList.get(0).getVariantsList().get(spinnerPosition).setCount(strcount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					txt_count.setText(String.valueOf(strcount));
					String price = null;
					// When the quantity reaches 0 the price label keeps its last value.
					if (strcount > 0) {
						try {
							DecimalFormat decimal = new DecimalFormat("0.00");
							price = decimal.format(listVars.get(
									spinnerPosition).getPrice()
									* strcount);
						} catch (Exception e) {
							e.printStackTrace();
						}
						txtPrice.setText("Price: "
								+ getResources().getString(R.string.Rs) + price);
					}
					// The action "sub" set above goes with this call, so the service is told the
					// new total and that it came from a removal.
					if (appState.getNetworkCheck()) {
						new ShoppingCart().execute(productsList.get(0));
					} else {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.plz_check_network_connection),
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});

		uomvariants
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int spnPosition, long id) {
						spinnerPosition = spnPosition;
						Variants variants = listVars.get(spnPosition);
						formattedValue1 = decimal1.format(variants.getProdSalePrice());
						sellingprice.setText(String.format(getResources().getString(R.string.Rs)+ formattedValue1));
						formattedValue2 = decimal1.format(variants.getMRP());
						txtMRP.setText(String.format(getResources().getString(R.string.Rs)+ formattedValue2));
						// With a count in the cart, the price is the variant price times that
						// count; otherwise the label shows the sale price of one unit.
						if (variants.getCount() > 0) {
							String price = null;
							try {
								DecimalFormat decimal = new DecimalFormat("0.00");
								price = decimal.format(variants.getPrice()* variants.getCount());
							} catch (Exception e) {
								e.printStackTrace();
							}
							txtPrice.setText("Price: "
									+ getResources().getString(R.string.Rs)+ price);
						}else{
							formattedValue3 = decimal1.format(variants.getProdSalePrice());
							txtPrice.setText(String.format("Price: "+getResources().getString(R.string.Rs)+ formattedValue3));
						}
						// The stock flag of each variant shows or hides the quantity controls, so
						// an out-of-stock variant cannot be added from this screen.
						if (variants.getStock()) {
							txtoutofstock.setVisibility(View.GONE);
							img_remove.setVisibility(View.VISIBLE);
							imgCart.setVisibility(View.VISIBLE);
							txt_count.setVisibility(View.VISIBLE);
						} else {
							txtoutofstock.setVisibility(View.VISIBLE);
							img_remove.setVisibility(View.GONE);
							imgCart.setVisibility(View.GONE);
							txt_count.setVisibility(View.GONE);
						}
						DecimalFormat decimal = new DecimalFormat("0.00");
						String formattedValue = decimal.format(variants.getSavings());
						txtsavingsdisp.setText("SAVINGS: " + getResources().getString(R.string.Rs) + " "+ formattedValue);
						// The variant's count, MRP, sale price and UOM id are copied onto the
						// product, so the next ShoppingCart call and the result returned on back
						// use the selected variant.
						txt_count.setText(String.valueOf(variants.getCount()));
						productsList.get(0).setQuantity(variants.getCount());
						productsList.get(0).setMRP(variants.getMRP());
						productsList.get(0).setProdSalePrice(variants.getProdSalePrice());
						productsList.get(0).setUOMId(variants.getUOMId());
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The image is requested with a gray placeholder and an alert icon for errors, then bound
		// to the NetworkImageView again on every resume.
		mImageLoader.get(productsList.get(0).getImagePath(), ImageLoader
				.getImageListener(imgProductimg, R.drawable.icon_gray,
						android.R.drawable.ic_dialog_alert));
		imgProductimg.setImageUrl(productsList.get(0).getImagePath(),
				mImageLoader);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The app-state reload flag is cleared before the screen closes.
		appState.setProductsReloadFlag(false);
		Intent intent = new Intent();
		Bundle b = new Bundle();
		// The product is returned under the same key it arrived with, carrying any quantity and
		// variant changes made here.
		b.putSerializable("ProductObj", productsList.get(0));
		intent.putExtras(b);
		// The result has to be set before finish() so that the calling activity receives it.
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When another screen returns here, the counter is refreshed from the product's quantity,
		// and a quantity of 0 brings the add button back.
		txt_count.setText(String.valueOf(productsList.get(0).getQuantity()));
		if (productsList.get(0).getQuantity() == 0) {
			runOnUiThread(new Runnable() {
				public void run() {
					txt_add_to_cart.setVisibility(View.VISIBLE);
					ll_add_to_cart.setVisibility(View.GONE);
				}
			});

		}
	}

	/**
	 * Sends one product's cart change to the web service off the main thread, showing progress
	 * while the request runs and dismissing it when the reply arrives.
	 */
	public class ShoppingCart extends AsyncTask<Product, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected String doInBackground(Product... params) {
			// Only the first product passed to execute is sent.
			Product product = params[0];
			Users users = new Users();
			users.setVendorid(appState.getVendId());
			users.setMastCtlgProdId(product.getMastCtlgProdId());
			users.setProdId(product.getProdId());
			users.setBrandId(product.getBrandId());
			users.setCustId(appState.getCustId());
			users.setAction(product.getAction());
			users.setUOMId(product.getUOMId());
			// The quantity sent is the new total, not the change; the action field tells the
			// service whether it came from an add or a removal.
			users.setQuantity(String.valueOf(product.getQuantity()));
			users.setMRP(product.getMRP());
			users.setSP(product.getProdSalePrice());
			WebServiceInsertShoppingCart insertShopCart = new WebServiceInsertShoppingCart();
			return insertShopCart.InsertShoppingCart(users);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgress();
			// A null reply only dismisses the progress indicator, with no broadcast.
			if (result != null) {
				// The reply is matched by substring in this order: "Save" broadcasts ADD,
				// "Removed" broadcasts DEL, and "Update" sends nothing, so a reply containing both
				// "Save" and "Removed" gives ADD.
				if (result.contains("Save")) {
					Intent i = new Intent(Utils.BROADCAST_ACTION);
					i.putExtra("VAL", "ADD");
					sendBroadcast(i);
				} else if (result.contains("Removed")) {
					Intent i = new Intent(Utils.BROADCAST_ACTION);
					i.putExtra("VAL", "DEL");
					sendBroadcast(i);
				} else if (result.contains("Update")) {
				}
			}
		}
	}
}
