/*
 * Drives the app's real screens under Robolectric against a stubserver Store, which the tests seed
 * and inspect while holding its lock. Covered here are the first-address form and its checks, the
 * city and area pickers, the shop list with its favourite boxes, a shop's catalogue and the cart
 * switch, and the home drawer and toolbar menu. Each test signs in through Host and then acts only
 * through views: typing, spinner choices, list taps and dialog buttons. Because server replies
 * arrive later, each test waits with Host.waitFor until the UI or the Store reaches the expected
 * state. The helpers at the end wrap these gestures, and row is the base that tap, catalogue and
 * drawer build on.
 */
package com.lornelin.kiranabuddy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lornelin.bean.Vendor;
import com.lornelin.db.DataBaseHelper;
import com.lornelin.fragments.HomeFragment;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address, city and area, the shops of an area, favourite shops, a shop's catalogue, the home screen's drawer and menu. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/**
	 * Phone numbers used as sign-in names. ASHA reaches the shop list at once, while RAVI's
	 * sign-in opens AddNewAddress, as the first test asserts.
	 */
	private static final String ASHA = "9876543210", RAVI = "9123456780";

	@Test
	public void firstAddressIsPlacedSavedAsDeliveryAndBillingAndOpensTheAreasShops() {
		Activity screen = Host.signIn(RAVI, "ravi1234");
		assertTrue(screen instanceof AddNewAddress);
		// Waits for the area spinner to hold its 11 entries before anything is chosen, so the
		// later choice does not act on an empty adapter.
		spinnerLoaded(screen, R.id.areaspnr, 11);
		type(screen, R.id.edtAddr1, "Flat 4, Sai Residency");
		type(screen, R.id.edtAddr2, "Road No 7");
		// Choosing area position 2 makes the form fill in the zip itself, and waiting for 500016
		// shows that the area's pincode has arrived.
		choose(screen, R.id.areaspnr, 2);
		waitText(screen, R.id.editTextzipcode, "500016");
		// Ticking the same-address box makes billing follow delivery, which is why the Store later
		// holds both an S row and a B row with the same area and text.
		screen.findViewById(R.id.chksameaddress).performClick();

		// The first Continue is refused with the building/street alert. closeAlert dismisses it so
		// that the next click is not blocked by the dialog.
		screen.findViewById(R.id.buttoncontinue).performClick();
		assertEquals(screen.getString(R.string.plz_enter_building_street_names), closeAlert());
		// A pincode that does not match the chosen area (500094 against the area's 500016) draws
		// the valid-pincode alert instead.
		type(screen, R.id.editTextzipcode, "500094");
		screen.findViewById(R.id.buttoncontinue).performClick();
		assertEquals(screen.getString(R.string.plz_enter_valid_area_pincode), closeAlert());

		type(screen, R.id.editTextzipcode, "500016");
		// an '&' stays inside the address the geocoder is asked for
		type(screen, R.id.edtAddr2, "Lane 3 & 4, Ameerpet Main Road");
		screen.findViewById(R.id.buttoncontinue).performClick();
		// A valid form starts home. Host.nextStarted pulls the intent the form started, and
		// Host.launch builds that screen.
		Activity home = Host.launch(Host.nextStarted(screen));
		waitText(home, R.id.txtDrawerLocation, "Ameerpet");
		assertEquals("1", ApplicationController.getInstance().getCityId());   // the area list ChooseArea opens with
		final Store store = Host.server().store();
		// The address save finishes later, so the test waits for the billing row first. address()
		// reads the Store under its lock and returns null until the row exists.
		Host.waitFor(() -> address(store, "B") != null);
		// Both the S and B rows must carry area 2, the line with the '&' left intact, and the
		// latitude that the geocoded address produced.
		for (String type : new String[] {"S", "B"}) {
			Store.Address a = address(store, type);
			assertEquals(type, 2, a.areaId);
			assertEquals("Lane 3 & 4, Ameerpet Main Road", a.address2);
			assertEquals("17.4375", a.lat);
		}
		// Home opens on the delivery area's shops: a row for Sri Balaji Kirana, the group header
		// and Fresh Mart.
		AbsListView shops = (AbsListView) home.findViewById(R.id.listShops);
		row(shops, "Sri Balaji Kirana");
		assertTrue(Host.texts(shops).containsAll(Arrays.asList("Shops In Selected Area", "Fresh Mart")));
	}

	@Test
	public void separateBillingAddressIsSavedWithTheBillingCityChosen() {
		// ravisFormInAmeerpet adds Warangal as a second city, so the billing city spinner offers
		// two entries.
		Activity screen = ravisFormInAmeerpet();
		type(screen, R.id.edtAddr1, "Flat 4, Sai Residency");
		type(screen, R.id.edtAddr2, "Ameerpet Main Road");
		type(screen, R.id.editTextbillingFname, "Ravi");
		type(screen, R.id.editTextbillinglname, "Kumar");
		type(screen, R.id.editbillTextphoneno, "9123456780");
		type(screen, R.id.edtbillAddr1, "H No 2-45");
		type(screen, R.id.edtbillAddr2, "Station Road");
		// Choosing billing city 1 and billing area 1 makes the form fill the billing zip with
		// 500001. The Store then records city 2 on the B row, while the S row keeps city 1.
		choose(screen, R.id.citybillspnr, 1);
		choose(screen, R.id.areabillspnr, 1);
		waitText(screen, R.id.editbillTextzipcode, "500001");

		screen.findViewById(R.id.buttoncontinue).performClick();
		Activity home = Host.launch(Host.nextStarted(screen));
		final Store store = Host.server().store();
		Host.waitFor(() -> address(store, "B") != null);
		assertEquals(1, address(store, "S").cityId);
		assertEquals(2, address(store, "B").cityId);
		assertEquals("Station Road", address(store, "B").address2);
		// home lists the shops of the delivery area (Ameerpet), not of the billing area (Abids)
		row((AbsListView) home.findViewById(R.id.listShops), "Fresh Mart");
	}

	@Test
	public void aCityWithoutAreasAsksForAnArea() {
		Activity screen = ravisFormInAmeerpet();
		// Switching the delivery city to position 1 reloads the area spinner with 0 entries,
		// because the seeded Warangal has no areas here.
		choose(screen, R.id.cityspnr, 1);
		spinnerLoaded(screen, R.id.areaspnr, 0);
		screen.findViewById(R.id.chksameaddress).performClick();
		// Clears earlier toasts so that Host.toast reads only the one this click raises.
		ShadowToast.reset();
		screen.findViewById(R.id.buttoncontinue).performClick();
		assertEquals("Please select area", Host.toast());
	}

	@Test
	public void choosingACityAndAFilteredAreaShowsThatAreasShops() {
		Activity home = Host.signIn(ASHA, "asha1234");
		// Seeds under the same Store lock the helpers use for reading. Inserting at index 0 puts
		// Warangal at the top of the city list.
		synchronized (Host.server().store()) {
			Host.server().store().cities.add(0, city(2, "Warangal"));
		}
		Activity cities = Host.launch(drawer(home, R.string.home_menu_change_location));
		ListView cityList = (ListView) cities.findViewById(R.id.listviewSearchCity);
		// Waiting for the Warangal row shows the full list has loaded before the search text
		// filters it. Tapping Hyderabad then acts on the filtered row and stores its name in the
		// static Choosecity.strcityname.
		row(cityList, "Warangal");
		type(cities, R.id.edtsearcharea, "hyd");
		tap(cityList, "Hyderabad");
		Intent next = Host.nextStarted(cities);
		assertEquals("Hyderabad", Choosecity.strcityname);

		Activity areas = Host.launch(next);
		ListView areaList = (ListView) areas.findViewById(R.id.listviewSearchArea);
		row(areaList, "Abids");
		type(areas, R.id.edtsearcharea, "jub");
		tap(areaList, "Jubilee Hills");
		next = Host.nextStarted(areas);
		assertEquals("Jubilee Hills", next.getStringExtra("LOC"));
		// The chosen area is both passed on as LOC and saved in the app's preferences under the
		// same key.
		assertEquals("Jubilee Hills", areas.getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE).getString("LOC", null));

		Activity shopsHome = Host.launch(next);
		AbsListView shops = (AbsListView) shopsHome.findViewById(R.id.listShops);
		row(shops, "Fresh Mart");
		List<String> seen = Host.texts(shopsHome.getWindow().getDecorView());
		assertTrue(seen.containsAll(Arrays.asList("Jubilee Hills", "Other Shops  Delivered in Selected Area")));
		// Sri Balaji Kirana appears on Ameerpet's list, so its absence here shows the list is
		// built for Jubilee Hills.
		assertFalse(seen.contains("Sri Balaji Kirana"));
	}

	@Test
	public void anotherCityListsItsOwnAreasAndTypingBeforeTheListsLoadIsHarmless() {
		Activity home = Host.signIn(ASHA, "asha1234");
		// Area 11 in city 2 gives Warangal exactly one area to pick.
		Store.Area hanamkonda = new Store.Area();
		hanamkonda.id = 11;
		hanamkonda.city = 2;
		hanamkonda.name = "Hanamkonda";
		synchronized (Host.server().store()) {
			Host.server().store().cities.add(city(2, "Warangal"));
			Host.server().store().areas.add(hanamkonda);
		}
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, both pickers are opened and typed into before any list can load.
		// The test only requires that neither screen throws.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(Host.launch(drawer(home, R.string.home_menu_change_location)), R.id.edtsearcharea, "war");
		type(Host.launch(new Intent(home, ChooseArea.class)), R.id.edtsearcharea, "han");
		// Restoring the NetworkInfo saved above brings the app back online for the real run.
		shadowOf(cm).setActiveNetworkInfo(online);

		Activity cities = Host.launch(drawer(home, R.string.home_menu_change_location));
		tap((ListView) cities.findViewById(R.id.listviewSearchCity), "Warangal");
		Activity areas = Host.launch(Host.nextStarted(cities));
		tap((ListView) areas.findViewById(R.id.listviewSearchArea), "Hanamkonda");
		Intent next = Host.nextStarted(areas);
		assertEquals("Warangal Hanamkonda", next.getStringExtra("CITY") + " " + next.getStringExtra("LOC"));
		// Resets the static picks Choosecity keeps, since they outlive the activity that set them.
		Choosecity.strcityid = Choosecity.strcityname = null;
	}

	@Test
	public void tappingAShopOpensItsCatalogueAndACartHeldAtAnotherShopIsEmptiedOnYes() {
		SliderHome_ShopList home = (SliderHome_ShopList) Host.signIn(ASHA, "asha1234");
		final Store store = Host.server().store();
		synchronized (store) {
			// The cart line belongs to vendor 2. Opening Fresh Mart raises no question, so that
			// line is Fresh Mart's, while tapping Sri Balaji Kirana, another shop, raises the
			// empty-cart question.
			store.cart.add(cartLine(2, 101, 1));
		}
		tap((AbsListView) home.findViewById(R.id.listShops), "Fresh Mart");
		catalogue(home, "Fresh Mart");

		home.onBackPressed();
		// "No" keeps the shop, and the app's FCM id stays this device's token
		tap((AbsListView) home.findViewById(R.id.listShops), "Sri Balaji Kirana");
		alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(FirebaseInstanceId.getInstance().getToken(), ((ApplicationController) home.getApplication()).getFCM_Id());
		tap((AbsListView) home.findViewById(R.id.listShops), "Sri Balaji Kirana");
		AlertDialog ask = alert();
		assertEquals(home.getString(R.string.chaging_shop_cart_is_empty), shadowOf(ask).getMessage().toString());
		// Yes empties the server cart and then opens the newly tapped shop's catalogue.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		catalogue(home, "Sri Balaji Kirana");
		synchronized (store) {
			assertTrue(store.cart.isEmpty());
		}
	}

	@Test
	public void theShopRowsBoxAddsAndRemovesAFavouriteAndOfflineLeavesNoSpinner() {
		// Asha starts with vendor 2, Fresh Mart, as a favourite, so the list has a My Favourite
		// Shops group before any box is touched.
		Activity home = signIn(ASHA, "asha1234", store -> store.favourites.add(favourite(2)));
		final Store store = Host.server().store();
		AbsListView shops = (AbsListView) home.findViewById(R.id.listShops);
		row(shops, "My Favourite Shops");
		ShadowToast.reset();
		// The row's box toggles its state. For Sri Balaji Kirana, which is not yet a favourite, it
		// adds Store favourite (customer 1, vendor 1). The second click removes it again.
		row(shops, "Sri Balaji Kirana").findViewById(R.id.whishlistcheckbox).performClick();
		assertEquals(home.getString(R.string.shop_is_added_to_fav_list), Host.toast());
		synchronized (store) {
			assertTrue(store.favourite(1, 1));
		}
		// the reloaded list shows it under My Favourite Shops and in its area's group
		showsRows(shops, "Sri Balaji Kirana", 2);

		ShadowToast.reset();
		row(shops, "Sri Balaji Kirana").findViewById(R.id.whishlistcheckbox).performClick();
		assertEquals(home.getString(R.string.shop_is_removed_from_fav_shop_list), Host.toast());
		synchronized (store) {
			assertFalse(store.favourite(1, 1));
		}
		// Frequency uses exact equality, so 2 rows means the shop sits in the favourites group and
		// in its area group, and 1 row means only the area group.
		showsRows(shops, "Sri Balaji Kirana", 1);

		// offline, neither adding (Sri Balaji) nor removing (Fresh Mart) leaves the spinner up
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (String shop : new String[] {"Sri Balaji Kirana", "Fresh Mart"}) {
			ShadowToast.reset();
			row(shops, shop).findViewById(R.id.whishlistcheckbox).performClick();
			assertEquals(home.getString(R.string.plz_check_network_connection), Host.toast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// Fresh Mart's favourite survives the offline removal attempt, so the offline click
		// changed nothing on the server.
		synchronized (store) {
			assertTrue(store.favourite(1, 2));
		}

		// a row recycled from a shop without a phone shows the next shop's phone
		ExpandableListAdapter rows = ((ExpandableListView) shops).getExpandableListAdapter();
		// Group 0's first row is passed as the recycled convertView for the last group's first
		// child, after its vendor's phone was cleared. A row that had hidden the phone field must
		// show it again with the new vendor's number.
		int last = rows.getGroupCount() - 1;
		((Vendor) rows.getChild(0, 0)).setVendPhone(null);
		View row = rows.getChildView(last, 0, false, rows.getChildView(0, 0, false, null, shops), shops);
		assertEquals(View.VISIBLE, row.findViewById(R.id.textVendPhone).getVisibility());
		assertEquals(((Vendor) rows.getChild(last, 0)).getVendPhone(), ((TextView) row.findViewById(R.id.textVendPhone)).getText().toString());

		// opened offline, the shop list leaves no spinner either
		ShadowToast.reset();
		Host.launch(new Intent(home, SliderHome_ShopList.class));
		assertEquals(home.getString(R.string.plz_check_network_connection), Host.toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void leavingTheCatalogueOrShopListBeforeItArrivesKeepsTheApp() {
		SliderHome_ShopList home = (SliderHome_ShopList) Host.signIn(ASHA, "asha1234");
		tap((AbsListView) home.findViewById(R.id.listShops), "Sri Balaji Kirana");
		catalogue(home, "Sri Balaji Kirana");
		// the catalogue, then the shop list, is left before the server answers
		for (int position : new int[] {SliderHome_ShopList.HOME_FRAGMENT, Utils.SHOP_LSIT_FRAGMENT}) {
			// For each start position, a second home screen is built and torn down while the Store
			// lock is held. That lock is what keeps the server's answer from arriving before
			// destroy.
			Intent again = new Intent(home, SliderHome_ShopList.class).putExtra("FRAGMENT_POSITION", position);
			synchronized (Host.server().store()) {
				Robolectric.buildActivity(SliderHome_ShopList.class, again).setup().pause().stop().destroy();
			}
			// Then waits until AsyncTask's pool is idle and at least 500 ms have passed, so late
			// replies reach the destroyed screen. Any crash in those callbacks fails the test.
			final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			final long answered = System.currentTimeMillis() + 500;
			Host.waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && System.currentTimeMillis() > answered);
			// One more wait round, with nothing left to wait for, so work posted by those late
			// replies is run before the next pass.
			Host.waitFor(() -> true);
		}
	}

	@Test
	public void favouriteShopsScreenListsRemovesAndOpensAShop() {
		Activity home = Host.signIn(ASHA, "asha1234");
		Activity favourites = Host.launch(drawer(home, R.string.home_menu_favourite_shops));
		final TextView empty = (TextView) favourites.findViewById(R.id.txtEmptyShops);
		// With no favourites seeded, the screen shows its empty message once the reply comes back.
		Host.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("No Favourite Vendors", empty.getText().toString());

		final Store store = Host.server().store();
		synchronized (store) {
			store.favourites.add(favourite(1));
			store.favourites.add(favourite(2));
		}
		// Relaunching from the drawer fetches the list again, now with both shops as favourites.
		favourites = Host.launch(drawer(home, R.string.home_menu_favourite_shops));
		AbsListView list = (AbsListView) favourites.findViewById(R.id.listShops);
		ShadowToast.reset();
		// The heart image asks for confirmation. Yes deletes the Store row for vendor 2, and the
		// list drops Fresh Mart once it reloads.
		row(list, "Fresh Mart").findViewById(R.id.imgfavvendor).performClick();
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(favourites.getString(R.string.shop_removed_from_fav_shoplist), Host.toast());
		synchronized (store) {
			assertFalse(store.favourite(1, 2));
		}
		Host.waitFor(() -> !Host.texts(list).toString().contains("Fresh Mart"));

		tap(list, "Sri Balaji Kirana");
		Intent next = Host.nextStarted(favourites);
		// The favourites screen asks home for fragment position 11. catalogue() then checks that
		// home opens on the tapped shop's catalogue.
		assertEquals(11, next.getIntExtra("FRAGMENT_POSITION", 0));
		catalogue((SliderHome_ShopList) Host.launch(next), "Sri Balaji Kirana");
	}

	@Test
	public void aShopsCatalogueShowsItsCategoriesAndCartCountStoresItsProductNamesOnceAndOpensACategory() {
		final SliderHome_ShopList home = (SliderHome_ShopList) Host.signIn(ASHA, "asha1234");
		final Store store = Host.server().store();
		synchronized (store) {
			// Every product is set to belong to shops 1 and 3 only, which leaves Fresh Mart,
			// vendor 2, with no products, so its catalogue shows the empty message.
			for (Store.Product p : store.products) {
				p.shops = Arrays.asList(1, 3);
			}
		}
		tap((AbsListView) home.findViewById(R.id.listShops), "Fresh Mart");
		Host.waitFor(() -> home.findViewById(R.id.txtOrdersEmptyMsg) != null
				&& home.findViewById(R.id.txtOrdersEmptyMsg).getVisibility() == View.VISIBLE);
		assertEquals("we will update the data soon", ((TextView) home.findViewById(R.id.txtOrdersEmptyMsg)).getText().toString());

		home.onBackPressed();
		synchronized (store) {
			// Two cart lines at vendor 1 with quantities 1 and 2 make the badge read 2. The badge
			// counts lines, not units, which would give 3.
			store.cart.add(cartLine(1, 101, 1));
			store.cart.add(cartLine(1, 221, 2));
		}
		tap((AbsListView) home.findViewById(R.id.listShops), "Sri Balaji Kirana");
		AbsListView categories = catalogue(home, "Sri Balaji Kirana");
		assertTrue(Host.texts(categories).containsAll(Arrays.asList("Staples", "Beverages", "Personal Care")));
		final TextView badge = (TextView) ((Toolbar) home.findViewById(R.id.toolbar_home)).getMenu()
				.findItem(R.id.action_cart).getActionView().findViewById(R.id.cart_badge);
		Host.waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("2"));
		// After the app flags its search data as inserted, the local products table holds 21 rows.
		// Reopening the shop must keep it at 21, not 42, so names are stored once.
		Host.waitFor(() -> ((ApplicationController) home.getApplication()).isSearchDataInserted());
		assertEquals(21, productNames(home));

		home.onBackPressed();
		tap((AbsListView) home.findViewById(R.id.listShops), "Sri Balaji Kirana");
		categories = catalogue(home, "Sri Balaji Kirana");
		assertEquals(21, productNames(home));

		View staples = row(categories, "Staples");
		// The Staples row holds a grid of sub-categories. Tapping Dals starts
		// ProductsDisplayActivity with CAT_ID "13".
		tap((AbsListView) ((ViewGroup) staples.findViewById(R.id.gridHomeContainer)).getChildAt(0), "Dals");
		Intent next = Host.nextStarted(home);
		assertEquals(ProductsDisplayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13", next.getStringExtra("CAT_ID"));

		// the catalogue's cart count refresh starts no request queue of its own
		long dispatchers = Host.volleyThreads();
		catalogue((SliderHome_ShopList) Host.launch(new Intent(home, SliderHome_ShopList.class)
				.putExtra("FRAGMENT_POSITION", SliderHome_ShopList.HOME_FRAGMENT)), "Sri Balaji Kirana");
		// Host.volleyThreads counts request-dispatch threads, so an unchanged count means the
		// refresh reused an existing queue.
		assertEquals(dispatchers, Host.volleyThreads());
	}

	@Test
	public void eachDrawerEntryStartsItsScreenAndTheMenuOpensTheCartAndSearch() {
		SliderHome_ShopList home = (SliderHome_ShopList) Host.signIn(ASHA, "asha1234");
		tap((AbsListView) home.findViewById(R.id.listShops), "Sri Balaji Kirana");
		catalogue(home, "Sri Balaji Kirana");
		// labels and screens are parallel arrays: drawer entry i must start screens[i], and that
		// screen must not finish itself on start.
		int[] labels = {R.string.home_menu_change_location, R.string.home_menu_favourite_shops,
				R.string.home_menu_my_account, R.string.home_menu_change_password,
				R.string.home_menu_my_orders, R.string.home_menu_order_tracking,
				R.string.home_menu_my_wishlist, R.string.home_menu_purchase_history,
				R.string.home_menu_contact_us, R.string.home_menu_products_catalog};
		Class<?>[] screens = {Choosecity.class, FavouriteVendors.class, MyAccount.class, ChangePassword.class,
				MyOrder.class, OrderTracking.class, MyWishlist.class, MyPurchaseHistoryProducts.class,
				ContactUs.class, TreeView.class};
		for (int i = 0; i < labels.length; i++) {
			Activity screen = Host.launch(drawer(home, labels[i]));
			assertEquals(screens[i], screen.getClass());
			assertFalse(screen.isFinishing());
		}

		android.view.Menu menu = ((Toolbar) home.findViewById(R.id.toolbar_home)).getMenu();
		// Search is a plain menu action. The cart is an action view, so its view is clicked
		// directly.
		menu.performIdentifierAction(R.id.action_search, 0);
		assertEquals(SearchProduct.class.getName(), Host.nextStarted(home).getComponent().getClassName());
		menu.findItem(R.id.action_cart).getActionView().performClick();
		assertEquals(MyCart.class.getName(), Host.nextStarted(home).getComponent().getClassName());
	}

	// ---------------------------------------------------------------- helpers

	private interface Seed {
		/**
		 * Lets a caller change the server's data between opening login and signing in. signIn runs
		 * it under the Store lock.
		 */
		void into(Store store);
	}

	/** Signs in through the real LoginActivity, with the server's seed changed first. */
	private static Activity signIn(String user, String password, Seed seed) {
		Activity login = Host.start();
		synchronized (Host.server().store()) {
			seed.into(Host.server().store());
		}
		type(login, R.id.edt_username, user);
		type(login, R.id.edt_password, password);
		login.findViewById(R.id.buttonsignin).performClick();
		return Host.launch(Host.nextStarted(login));
	}

	/** Ravi's first-address form, with Warangal as a second city, and Ameerpet chosen for delivery. */
	private static Activity ravisFormInAmeerpet() {
		Activity screen = signIn(RAVI, "ravi1234", store -> store.cities.add(city(2, "Warangal")));
		// Waits for both billing spinners, with 2 cities and 11 areas, before choosing, so choose
		// never acts on an empty adapter.
		spinnerLoaded(screen, R.id.citybillspnr, 2);
		spinnerLoaded(screen, R.id.areabillspnr, 11);
		choose(screen, R.id.areaspnr, 2);
		waitText(screen, R.id.editTextzipcode, "500016");
		return screen;
	}

	/**
	 * A seed city under state 1, "Telangana". Only the id and name vary between calls.
	 */
	private static Store.City city(int id, String name) {
		Store.City c = new Store.City();
		c.id = id;
		c.name = name;
		c.stateId = 1;
		c.state = "Telangana";
		return c;
	}

	private static Store.CartLine cartLine(int shop, int product, int qty) {
		Store.CartLine l = new Store.CartLine();
		l.id = 900 + product;
		l.custId = 1;
		l.vendId = shop;
		l.prodId = product;
		l.qty = qty;
		return l;
	}

	/**
	 * A favourite for customer 1, filed under area 2 whatever the shop.
	 */
	private static Store.Favourite favourite(int shop) {
		Store.Favourite f = new Store.Favourite();
		f.custId = 1;
		f.vendId = shop;
		f.areaId = 2;
		return f;
	}

	/** Waits for the home screen to show the shop's catalogue, and returns its category list. */
	private static AbsListView catalogue(final SliderHome_ShopList home, String shop) {
		// The catalogue is a HomeFragment in container_body, so the test first waits for the
		// fragment swap. A Staples row then shows the categories have loaded, and the shop's name
		// in the fragment shows it is the right shop.
		Host.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
		Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
		AbsListView list = (AbsListView) f.getView().findViewById(R.id.lvProductCatalog);
		row(list, "Staples");
		assertTrue(Host.texts(f.getView()).contains(shop));
		return list;
	}

	private static long productNames(Activity screen) {
		// Counts rows in the app's local products table through its own helper, and closes the
		// helper afterwards.
		DataBaseHelper db = new DataBaseHelper(screen);
		long n = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "products");
		db.close();
		return n;
	}

	private static Store.Address address(Store store, String type) {
		synchronized (store) {
			// Returns null until the server has stored that address type, which the callers' waits
			// depend on.
			return store.address(2, type);
		}
	}

	/**
	 * setText fires the field's TextWatchers, so screens that react while the user types (filters,
	 * availability checks) react here too.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void waitText(final Activity screen, final int id, final String text) {
		// Compares the whole text, so a partly filled field keeps the wait going.
		Host.waitFor(() -> text.equals(((TextView) screen.findViewById(id)).getText().toString()));
	}

	private static void spinnerLoaded(Activity screen, int id, final int count) {
		final Spinner s = (Spinner) screen.findViewById(id);
		// Requires an adapter of exactly count entries; any other count keeps waiting.
		Host.waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() == count);
	}

	/** Picks a spinner entry as a user does: the spinner lays out the entry, then reports it. */
	private static void choose(Activity screen, int id, int position) {
		// The property is set only around this one setSelection call. The finally block clears it
		// even if setSelection throws.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			((Spinner) screen.findViewById(id)).setSelection(position);
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	/** Waits for a list row showing the text (laying the list out), and returns it. */
	private static View row(final AbsListView list, final String text) {
		// A one-element array lets the lambda hand the found row back out.
		final View[] found = new View[1];
		try {
			Host.waitFor(() -> {
				// populateItems lays out the list's children so there are rows to search. It runs
				// on every poll because the adapter may change between polls.
				shadowOf(list).populateItems();
				for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
					for (String t : Host.texts(list.getChildAt(i))) {
						// The match is a substring test, and the first matching row wins, so
						// "Fresh Mart" also matches a longer label that contains it.
						if (t.contains(text)) {
							found[0] = list.getChildAt(i);
						}
					}
				}
				return found[0] != null;
			});
		} catch (AssertionError e) {
			// Replaces the wait's failure with one that names the missing text and lists what the
			// list does show.
			throw new AssertionError("no row showing " + text + " in " + Host.texts(list));
		}
		return found[0];
	}

	/** Waits for the list to be rebuilt with the text in that many rows. */
	private static void showsRows(final AbsListView list, final String text, final int count) {
		Host.waitFor(() -> {
			shadowOf(list).populateItems();
			// Exact equality per text, unlike row's substring match.
			return Collections.frequency(Host.texts(list), text) == count;
		});
	}

	private static void tap(AbsListView list, String text) {
		View row = row(list, text);
		// Position and id come from the list itself, so the item-click listener receives the same
		// values a real tap gives it.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Opens the home screen's drawer, taps the entry, and returns the intent it starts. */
	private static Intent drawer(Activity home, int label) {
		((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
		// The entry is found by its string resource text, so the tap depends on that label.
		tap((AbsListView) home.findViewById(R.id.listDrawer), home.getString(label));
		return Host.nextStarted(home);
	}

	/** Waits for an alert (not the progress dialog) and returns it. */
	private static AlertDialog alert() {
		Host.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is an AlertDialog subclass, so a loading spinner showing at the same
			// time is not taken for the alert.
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for an alert, presses its first button, and returns its message. */
	private static String closeAlert() {
		AlertDialog d = alert();
		// The message is read before the positive button closes the dialog.
		String message = shadowOf(d).getMessage().toString();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message;
	}
}
