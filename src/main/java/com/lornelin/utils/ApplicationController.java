/*
 * Process-wide state kept as plain fields behind getters and setters. Every screen reaches it
 * through BaseActivity.appState or getInstance(). The setters change memory only, so after
 * changing any of the five saved values, saveData must be called for them to outlive the process.
 * Every other field resets to null, false or 0 when the process ends. The Volley queue and image
 * loader are built lazily on first use and then reused by all callers.
 */
package com.lornelin.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lornelin.bean.Product;
import com.lornelin.bean.Users;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object: the state shared by all screens, the Volley queue and image loader, and
 * the network check. saveData() keeps the chosen shop's id and name, the city, the fragment position
 * and the search-data flag in the preferences file Utils.MyPREFERENCES; onCreate reads them back.
 */
public class ApplicationController extends Application {

	/**
	 * Preference keys read in onCreate and written in saveData. Renaming one means its old saved
	 * value is no longer found on the next start.
	 */
	private static final String KEY_VEND_ID = "SAVED_VEND_ID";
	private static final String KEY_VEND_NAME = "SAVED_VEND_NAME";
	private static final String KEY_CITY_NAME = "SAVED_CITY_NAME";
	private static final String KEY_FRAGMENT_POS = "SAVED_FRAGMENT_POS";
	private static final String KEY_SEARCH_DATA_INSERTED = "SAVED_SEARCH_DATA_INSERTED";

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static ApplicationController mInstance;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	/**
	 * Memory-only strings; each stays null until its setter runs.
	 */
	private String address1, address2, areaId, areaName, bAreaId, bAreaName, bFirstName, bLastName,
			billigCustomerTel, billingCustomerArea, billingCustomerCity, billingCustomerCountry, billingCustomerEmail,
			billingCustomerName, billingCustomerPincode, billingCustomerState, catId, cityId, cityName, custAreaId,
			custAreaName, custEmail, custfname, custId, custmname, customerAreaID, deliveryAddr, deliveryavailableid,
			deliveryDate, deliveryTypeId, fcmId, phone, priceId, searchname, shipArea, shopURL, stateId, timeSlotId,
			userName, vendAreaID, vendId, vendName;
	/**
	 * All false until set. Only searchDataInserted is saved and restored.
	 */
	private boolean callsFlag, cartReloadFlag, favoriteVendors, paymentOptionsReloadFlag, productsReloadFlag,
			searchDataInserted, shopsReload, smsFlag;
	/**
	 * fragmentPos is saved and restored; cartCount and totalProdCount start at 0 in every new
	 * process.
	 */
	private int cartCount, fragmentPos, totalProdCount;
	/**
	 * The list setters store the reference they are given, so later changes a caller makes to that
	 * list are visible here.
	 */
	private List<Users> cartList;
	private List<Product> cartproducts;
	private double lang, lat, totalOrderAmount, vendlat, vendlon;
	private ArrayList<Product> shoppingCartproductsList;
	// last name: set as Custlname, CustLastname or UserlName
	private String custlname;
	// state name: set as StateName, read as State
	private String stateName;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;

		SharedPreferences prefs = getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE);
		vendId = prefs.getString(KEY_VEND_ID, null);
		vendName = prefs.getString(KEY_VEND_NAME, null);
		cityName = prefs.getString(KEY_CITY_NAME, null);
		// Defaults to 0 when nothing is saved. SliderHome_ShopList then compares 0 with 11 and
		// shows ShopsList_Fragment.
		fragmentPos = prefs.getInt(KEY_FRAGMENT_POS, 0);
		searchDataInserted = prefs.getBoolean(KEY_SEARCH_DATA_INSERTED, false);
	}

	/**
	 * synchronized only guards the read; the field is written once, in onCreate.
	 */
	public static synchronized ApplicationController getInstance() {
		return mInstance;
	}

	/**
	 * Created on the first request and then reused. Volley.newRequestQueue also starts the queue's
	 * worker threads.
	 */
	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	/**
	 * Built once around the shared queue, so every caller shares one bitmap cache.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
						(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
					@Override
					protected int sizeOf(String key, Bitmap value) {
						// Matches the kilobyte unit of the cache size. A 500×500 ARGB_8888 bitmap
						// is 1000000 bytes, counted as 976 KB. Integer division rounds down, so a
						// bitmap under 1 KB counts as 0.
						return value.getByteCount() / 1024;
					}
				};

				@Override
				public Bitmap getBitmap(String url) {
					// A miss returns null, which makes ImageLoader fetch the image over the
					// network.
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					// Adding a bitmap can evict the least recently used entries until the total is
					// back under the limit.
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	// true when a network connection is up
	public boolean getNetworkCheck() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network exists. This reports a connected interface,
		// not whether a server can be reached.
		return info != null && info.isConnected();
	}

	// writes what must survive a restart; onCreate reads it back
	public void saveData() {
		SharedPreferences.Editor editor = getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE).edit();
		// putString with a null value removes the key, so a later onCreate reads the null default
		// back.
		editor.putString(KEY_VEND_ID, vendId);
		editor.putString(KEY_VEND_NAME, vendName);
		editor.putString(KEY_CITY_NAME, cityName);
		editor.putInt(KEY_FRAGMENT_POS, fragmentPos);
		editor.putBoolean(KEY_SEARCH_DATA_INSERTED, searchDataInserted);
		// apply updates the in-memory preferences at once and writes to disk in the background,
		// without reporting failure.
		editor.apply();
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * areaName is not saved, so after a restart it stays null until set again; SliderHome_ShopList
	 * falls back to it for LOC.
	 */
	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setbAreaId(String bAreaId) {
		this.bAreaId = bAreaId;
	}

	public void setbAreaName(String bAreaName) {
		this.bAreaName = bAreaName;
	}

	public void setbFirstName(String bFirstName) {
		this.bFirstName = bFirstName;
	}

	public void setbLastName(String bLastName) {
		this.bLastName = bLastName;
	}

	public String getBilligCustomerTel() {
		return billigCustomerTel;
	}

	public void setBilligCustomerTel(String billigCustomerTel) {
		this.billigCustomerTel = billigCustomerTel;
	}

	public String getBillingCustomerArea() {
		return billingCustomerArea;
	}

	public void setBillingCustomerArea(String billingCustomerArea) {
		this.billingCustomerArea = billingCustomerArea;
	}

	public String getBillingCustomerCity() {
		return billingCustomerCity;
	}

	public void setBillingCustomerCity(String billingCustomerCity) {
		this.billingCustomerCity = billingCustomerCity;
	}

	public String getBillingCustomerCountry() {
		return billingCustomerCountry;
	}

	public void setBillingCustomerCountry(String billingCustomerCountry) {
		this.billingCustomerCountry = billingCustomerCountry;
	}

	public String getBillingCustomerEmail() {
		return billingCustomerEmail;
	}

	public void setBillingCustomerEmail(String billingCustomerEmail) {
		this.billingCustomerEmail = billingCustomerEmail;
	}

	public String getBillingCustomerName() {
		return billingCustomerName;
	}

	public void setBillingCustomerName(String billingCustomerName) {
		this.billingCustomerName = billingCustomerName;
	}

	public String getBillingCustomerPincode() {
		return billingCustomerPincode;
	}

	public void setBillingCustomerPincode(String billingCustomerPincode) {
		this.billingCustomerPincode = billingCustomerPincode;
	}

	public String getBillingCustomerState() {
		return billingCustomerState;
	}

	public void setBillingCustomerState(String billingCustomerState) {
		this.billingCustomerState = billingCustomerState;
	}

	public boolean isCallsFlag() {
		return callsFlag;
	}

	public void setCallsFlag(boolean callsFlag) {
		this.callsFlag = callsFlag;
	}

	public int getCartCount() {
		return cartCount;
	}

	public void setCartCount(int cartCount) {
		this.cartCount = cartCount;
	}

	public void setCartList(List<Users> cartList) {
		this.cartList = cartList;
	}

	public List<Product> getCartproducts() {
		return cartproducts;
	}

	public void setCartproducts(List<Product> cartproducts) {
		this.cartproducts = cartproducts;
	}

	public boolean getCartReloadFlag() {
		return cartReloadFlag;
	}

	public void setCartReloadFlag(boolean cartReloadFlag) {
		this.cartReloadFlag = cartReloadFlag;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCustAreaId() {
		return custAreaId;
	}

	public void setCustAreaId(String custAreaId) {
		this.custAreaId = custAreaId;
	}

	public void setCustAreaName(String custAreaName) {
		this.custAreaName = custAreaName;
	}

	public String getCustEmail() {
		return custEmail;
	}

	public void setCustEmail(String custEmail) {
		this.custEmail = custEmail;
	}

	public String getCustfname() {
		return custfname;
	}

	public void setCustfname(String custfname) {
		this.custfname = custfname;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public void setCustmname(String custmname) {
		this.custmname = custmname;
	}

	public String getCustomerAreaID() {
		return customerAreaID;
	}

	public void setCustomerAreaID(String customerAreaID) {
		this.customerAreaID = customerAreaID;
	}

	public String getDeliveryAddr() {
		return deliveryAddr;
	}

	public void setDeliveryAddr(String deliveryAddr) {
		this.deliveryAddr = deliveryAddr;
	}

	public String getDeliveryavailableid() {
		return deliveryavailableid;
	}

	/**
	 * OrderFailureActivity.goHome sets this to the customer's area id before returning home.
	 */
	public void setDeliveryavailableid(String deliveryavailableid) {
		this.deliveryavailableid = deliveryavailableid;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getDeliveryTypeId() {
		return deliveryTypeId;
	}

	public void setDeliveryTypeId(String deliveryTypeId) {
		this.deliveryTypeId = deliveryTypeId;
	}

	public boolean getFavoriteVendors() {
		return favoriteVendors;
	}

	public void setFavoriteVendors(boolean favoriteVendors) {
		this.favoriteVendors = favoriteVendors;
	}

	public String getFCM_Id() {
		return fcmId;
	}

	public void setFCM_Id(String fcmId) {
		this.fcmId = fcmId;
	}

	/**
	 * SliderHome_ShopList uses this when the intent has no FRAGMENT_POSITION. The value 11 shows
	 * HomeFragment; any other value shows the shop list.
	 */
	public int getFragmentPos() {
		return fragmentPos;
	}

	public void setFragmentPos(int fragmentPos) {
		this.fragmentPos = fragmentPos;
	}

	public void setLang(double lang) {
		this.lang = lang;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public boolean getPaymentOptionsReloadFlag() {
		return paymentOptionsReloadFlag;
	}

	public void setPaymentOptionsReloadFlag(boolean paymentOptionsReloadFlag) {
		this.paymentOptionsReloadFlag = paymentOptionsReloadFlag;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public void setProductsReloadFlag(boolean productsReloadFlag) {
		this.productsReloadFlag = productsReloadFlag;
	}

	public boolean isSearchDataInserted() {
		return searchDataInserted;
	}

	public void setSearchDataInserted(boolean searchDataInserted) {
		this.searchDataInserted = searchDataInserted;
	}

	public String getSearchname() {
		return searchname;
	}

	public void setSearchname(String searchname) {
		this.searchname = searchname;
	}

	public void setShipArea(String shipArea) {
		this.shipArea = shipArea;
	}

	public void setShoppingCartproductsList(ArrayList<Product> shoppingCartproductsList) {
		this.shoppingCartproductsList = shoppingCartproductsList;
	}

	public void setShopsReload(boolean shopsReload) {
		this.shopsReload = shopsReload;
	}

	public String getShopURL() {
		return shopURL;
	}

	public void setShopURL(String shopURL) {
		this.shopURL = shopURL;
	}

	public boolean isSmsFlag() {
		return smsFlag;
	}

	public void setSmsFlag(boolean smsFlag) {
		this.smsFlag = smsFlag;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getTimeSlotId() {
		return timeSlotId;
	}

	public void setTimeSlotId(String timeSlotId) {
		this.timeSlotId = timeSlotId;
	}

	public double getTotalOrderAmount() {
		return totalOrderAmount;
	}

	public void setTotalOrderAmount(double totalOrderAmount) {
		this.totalOrderAmount = totalOrderAmount;
	}

	public void setTotalProdCount(int totalProdCount) {
		this.totalProdCount = totalProdCount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVendAreaID(String vendAreaID) {
		this.vendAreaID = vendAreaID;
	}

	public String getVendId() {
		return vendId;
	}

	public void setVendId(String vendId) {
		this.vendId = vendId;
	}

	public void setVendlat(double vendlat) {
		this.vendlat = vendlat;
	}

	public void setVendlon(double vendlon) {
		this.vendlon = vendlon;
	}

	public String getVendName() {
		return vendName;
	}

	public void setVendName(String vendName) {
		this.vendName = vendName;
	}
	/**
	 * One field, custlname, backs three setters and two getters, so whichever setter ran last
	 * decides what both getters return.
	 */
	public String getCustlname() {
		return custlname;
	}

	public void setCustlname(String custlname) {
		this.custlname = custlname;
	}

	public String getCustLastname() {
		return custlname;
	}

	public void setCustLastname(String custLastname) {
		this.custlname = custLastname;
	}

	public void setUserlName(String userlName) {
		this.custlname = userlName;
	}

	/**
	 * Returns stateName, the value given to setStateName, not stateId.
	 */
	public String getState() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
