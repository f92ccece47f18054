/*
 * Tests the screens opened from the home screen's drawer, each after Host.signIn resets the
 * replacement server to its seed. Orders, cart lines and wishes are seeded by calling the app's
 * own web-service classes through the order, cart and wish helpers, before the screen is opened,
 * because each screen loads its data when it starts. A test then opens the screen with open, waits
 * with Host.waitFor until its adapter or field is filled, and calls populateItems before reading
 * rows through Host.texts. Questions are answered through question and yes. Results are checked on
 * screen (toasts, texts, visibility) and in the server's Store.
 */
package com.lornelin.kiranabuddy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lornelin.adapter.MyOrdersListAdapter;
import com.lornelin.bean.PlaceBeen;
import com.lornelin.bean.Users;
import com.lornelin.bean.WishlistBean;
import com.lornelin.utils.ApplicationController;
import com.lornelin.webservice.WebServiceInsertOrder;
import com.lornelin.webservice.WebServiceInsertShoppingCart;
import com.lornelin.webservice.WebServiceInsertWishList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders, tracking, purchase history and reorder, wishlist, account and contact: each from the home screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@Test
	public void myOrdersListsOrdersWithTheirItemsAndCancelsAPendingOne() throws Exception {
		Activity home = Host.signIn("9876543210", "asha1234");
		// No order has been placed yet, so this first screen can only show its empty message.
		final MyOrder none = open(home, R.string.home_menu_my_orders);
		Host.waitFor(() -> none.EmptyOrdersMsg.getVisibility() == View.VISIBLE);
		assertEquals("No Orders", none.EmptyOrdersMsg.getText().toString());

		// order returns the order number the server assigns. This order has two products
		// (quantities 2 and 1) and a 30.00 delivery charge; the next has one product and no
		// charge.
		String first = order("30.00", "101", "2", "211", "1");
		String second = order("0.00", "121", "1");
		// This is a second MyOrder instance. It loads again from the server, so it sees both new
		// orders, which the first instance never would.
		final MyOrder screen = open(home, R.string.home_menu_my_orders);
		Host.waitFor(() -> screen.expListView.getExpandableListAdapter() != null);
		ExpandableListView list = screen.expListView;
		// The newest order is group 0, so group 1 is the first order. Expanding it adds its
		// products as child rows, which is how ": 2" and the product names get into the texts.
		list.expandGroup(1);
		// Without populateItems, Robolectric lays out no rows, so getChildAt would return null and
		// Host.texts would find nothing.
		shadowOf(list).populateItems();
		List<String> shown = Host.texts(list);
		assertTrue(shown.toString(), shown.contains(second) && shown.contains(first) && shown.contains(": Sri Balaji Kirana"));
		assertTrue(shown.toString(), shown.contains("India Gate Basmati Rice 1 kg") && shown.contains(": 2") && shown.contains("Brooke Bond Red Label Tea 500 g"));

		// The newest order (no delivery charge) comes first; a recycled row shows the charge of the order it now shows.
		View row = list.getExpandableListAdapter().getGroupView(1, false, list.getExpandableListAdapter().getGroupView(0, false, null, list), list);
		// The row was built for group 0, which has no charge, and is then reused for group 1. It
		// must show the charge field again rather than keep it hidden.
		assertEquals(View.VISIBLE, row.findViewById(R.id.txtDeliveryCharges).getVisibility());

		// Clears earlier toasts; otherwise Host.toast could return an older text at once instead
		// of waiting for the cancel message.
		ShadowToast.reset();
		// Group 0 is not expanded, so child 1 of the list is the group row of the first order.
		list.getChildAt(1).findViewById(R.id.imgCancelOrder).performClick();
		yes();
		assertEquals(screen.getString(R.string.order_has_been_canceled), Host.toast());
		assertEquals("canceled", Host.server().store().order(first).status);
		// Rows are laid out again because the adapter redraws the canceled order's row after the
		// cancel.
		shadowOf(list).populateItems();
		assertTrue(Host.texts(list.getChildAt(1)).contains(": Order Canceled"));
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgCancelOrder).getVisibility());

		// an order without a delivery date shows it as not available
		MyOrdersListAdapter orders = (MyOrdersListAdapter) list.getExpandableListAdapter();
		// Changes the adapter's backing item directly. A fresh group view (no recycled view) then
		// shows how a null date is rendered.
		orders.groupItem.get(1).setDelivary_date(null);
		assertTrue(Host.texts(orders.getGroupView(1, false, null, list)).contains("DeliveryDate: not available"));
	}

	@Test
	public void orderTrackingListsOrdersWithShopAmountAddressAndStatusAndCancelsAPendingOne() throws Exception {
		Activity home = Host.signIn("9876543210", "asha1234");
		final OrderTracking none = open(home, R.string.home_menu_order_tracking);
		Host.waitFor(() -> none.EmptyOrdersMsg.getVisibility() == View.VISIBLE);
		assertEquals("No orders to show", none.EmptyOrdersMsg.getText().toString());

		// Same pattern as above: the first order has a 30.00 charge, and the second, newer one is
		// placed at another product with no charge.
		String first = order("30.00", "101", "2");
		String second = order("0.00", "311", "1");
		final OrderTracking screen = open(home, R.string.home_menu_order_tracking);
		Host.waitFor(() -> screen.listOrders.getAdapter() != null);
		ListView list = screen.listOrders;
		shadowOf(list).populateItems();
		List<String> shown = Host.texts(list);
		assertTrue(shown.toString(), shown.contains(second) && shown.contains(first) && shown.contains("Sri Balaji Kirana") && shown.contains("Rs. 320.00"));
		// The delivery address is shown as the seed address lines joined with the area, city and
		// state, separated by commas.
		assertTrue(shown.toString(), shown.contains("Flat 101, Lotus Residency Road No 3, Ameerpet,Ameerpet,Hyderabad,Telangana"));

		ShadowToast.reset();
		list.getChildAt(1).findViewById(R.id.buttonCancel).performClick();
		yes();
		assertEquals(screen.getString(R.string.order_has_been_canceled), Host.toast());
		assertEquals("canceled", Host.server().store().order(first).status);
		shadowOf(list).populateItems();
		assertTrue(Host.texts(list.getChildAt(1)).contains(" Order Canceled"));
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.buttonCancel).getVisibility());

		// A row recycled from the canceled order shows the pending order's track icon again.
		View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
		// The row is first built for the canceled order at position 1, which hides its track icon,
		// and then reused for the pending order at position 0. The adapter must make the icon
		// visible again.
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgTrack).getVisibility());
	}

	@Test
	public void purchaseHistoryListsOrdersByShopAndReordersOneIntoTheCart() throws Exception {
		Activity home = Host.signIn("9876543210", "asha1234");
		// The order uses shop 1; the cart line that follows is at shop 2, so reordering conflicts
		// with the cart's shop.
		String number = order("0.00", "101", "2", "131", "1");
		cart("2", "221", "1");
		final MyPurchaseHistoryProducts history = open(home, R.string.home_menu_purchase_history);
		Host.waitFor(() -> history.listView.getExpandableListAdapter() != null);
		ExpandableListView list = history.listView;
		shadowOf(list).populateItems();
		List<String> shown = Host.texts(list);
		assertTrue(shown.toString(), shown.contains("Sri Balaji Kirana") && shown.contains(":  " + number) && shown.contains(":  Rs.455.00"));

		// The cart holds another shop's product: the app asks to empty it first. Back, or Yes offline, takes the spinner down.
		ConnectivityManager net = (ConnectivityManager) history.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the live network so it can be restored after the offline pass.
		NetworkInfo online = net.getActiveNetworkInfo();
		// Pass 0 dismisses the question as Back would; pass 1 answers Yes with no network. In both
		// passes no progress dialog may still be showing.
		for (int i = 0; i < 2; i++) {
			list.getChildAt(1).findViewById(R.id.orders_rlayout).performClick();
			if (i == 0) {
				question().cancel();
			} else {
				// A null active network is what the app sees as being offline.
				shadowOf(net).setActiveNetworkInfo(null);
				yes();
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		}
		shadowOf(net).setActiveNetworkInfo(online);
		// Online again, Yes empties the cart and then starts ReorderFromPurchaseHistory.
		list.getChildAt(1).findViewById(R.id.orders_rlayout).performClick();
		yes();
		final ReorderFromPurchaseHistory reorder = Host.launch(Host.nextStarted(history));
		// The shop-2 line is already gone when the reorder screen opens, before any product is
		// added again.
		assertTrue(Host.server().store().cart.isEmpty());
		shadowOf(reorder.listView).populateItems();
		assertTrue(Host.texts(reorder.listView).containsAll(Arrays.asList("Product Name : India Gate Basmati Rice 1 kg", "Quantity : 2")));

		ShadowToast.reset();
		reorder.btnReorder.performClick();
		assertEquals("Products are added to cart sucessfully", Host.toast());
		// After adding the products, the reorder screen returns to purchase history.
		assertTrue(Host.nextStarted(reorder).getComponent().getClassName().endsWith("MyPurchaseHistoryProducts"));
		Store store = Host.server().store();
		// The quantities are those of the order: 2 of product 101 and 1 of product 131, both for
		// shop 1.
		assertEquals(2, store.cartQty(1, 101));
		assertEquals(1, store.cartQty(1, 131));
		assertEquals(1, store.cart.get(0).vendId);
		// The app's cart count is updated by a background request, so it is waited for rather than
		// asserted.
		Host.waitFor(() -> reorder.appState.getCartCount() == 2);
	}

	@Test
	public void wishlistListsWishedProductsByShopPutsThemInTheCartAndRemovesThem() throws Exception {
		Activity home = Host.signIn("9876543210", "asha1234");
		wish("101");
		wish("311");
		// Asha has two lines in Fresh Mart's cart, and Sri Balaji Kirana was the last shop she opened
		cart("2", "221", "1");
		cart("2", "102", "1");
		final ApplicationController app = ApplicationController.getInstance();
		app.setVendId("1");
		app.setCartCount(2);
		// Pauses the home screen as Android would before the drawer opens another activity.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		final MyWishlist screen = open(home, R.string.home_menu_my_wishlist);
		Host.waitFor(() -> screen.listView.getExpandableListAdapter() != null);
		final ExpandableListView list = screen.listView;
		shadowOf(list).populateItems();
		List<String> shown = Host.texts(list);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Fresh Mart", "India Gate Basmati Rice 1 kg", "Sri Balaji Kirana")));

		// Add, then plus: the product goes to the cart of the shop it is listed under, which becomes the cart's shop.
		final Store store = Host.server().store();
		// Child 0 is the group row of the shop listed first; child 1 is the product under it.
		list.getChildAt(1).findViewById(R.id.txt_add_to_cart).performClick();
		// Adding goes through a background request, so the store is polled until the line appears.
		Host.waitFor(() -> store.cartQty(1, 101) == 1);
		assertEquals("2", app.getVendId());
		shadowOf(list).populateItems();
		// Plus raises the same line to 2 rather than adding a line; the line is still the third in
		// the cart, after the two seeded ones.
		list.getChildAt(1).findViewById(R.id.imgCart).performClick();
		Host.waitFor(() -> store.cartQty(1, 101) == 2);
		assertEquals(2, store.cart.get(2).vendId);

		// Add at another shop empties the cart on Yes; the badge and the cart screen show the new cart only.
		list.expandGroup(1);
		// With both groups expanded the rows are group, product, group, product, so index 3 is the
		// product listed under the second shop.
		shadowOf(list).populateItems();
		list.getChildAt(3).findViewById(R.id.txt_add_to_cart).performClick();
		yes();
		// Yes empties the cart, so the cart must end up holding this single line.
		Host.waitFor(() -> store.cartQty(1, 311) == 1 && store.cart.size() == 1);
		Host.waitFor(() -> "1".equals(((android.widget.TextView) screen.findViewById(R.id.cart_badge)).getText().toString()));
		shadowOf(screen).clickMenuItem(R.id.action_cart);
		MyCart cart = Host.launch(Host.nextStarted(screen));
		final ListView lines = cart.findViewById(R.id.addtocart);
		// The cart screen fills its list after a request, so its visibility and count are both
		// waited for.
		Host.waitFor(() -> lines.getVisibility() == View.VISIBLE && lines.getCount() == 1);
		shadowOf(lines).populateItems();
		assertTrue(Host.texts(lines).toString(), Host.texts(lines).toString().contains("Lux Soft Touch Soap"));
		// the reloaded wishlist lists both products under the cart's shop
		Host.waitFor(() -> {
			shadowOf(list).populateItems();
			return !Host.texts(list).contains("Fresh Mart");
		});

		// each delete is waited for until the screen has dropped the row too, as the next Yes looks its product up there
		final ExpandableListAdapter wishes = list.getExpandableListAdapter();
		for (int i = 0; i < 2; i++) {
			shadowOf(list).populateItems();
			list.getChildAt(1).findViewById(R.id.imgtrash).performClick();
			yes();
			final int left = 1 - i;
			// When the last wish goes, the group itself disappears, so zero groups counts as zero
			// rows left. left goes 1, then 0.
			Host.waitFor(() -> store.wishes.size() == left && (wishes.getGroupCount() == 0 ? 0 : wishes.getChildrenCount(0)) == left);
		}
		Host.waitFor(() -> screen.EmptyOrdersMsg.getVisibility() == View.VISIBLE);
		assertEquals("Your wishlist is empty", screen.EmptyOrdersMsg.getText().toString());
	}

	@Test
	public void myAccountShowsTheProfileAndUpdateProfileSavesTheNewAddress() throws Exception {
		Activity home = Host.signIn("9876543210", "asha1234");
		// Keeps the ActivityController so the test can pause and resume this same MyAccount later.
		// click returns the home screen, whose next started intent opens My Account.
		ActivityController<MyAccount> account = Robolectric.buildActivity(MyAccount.class, Host.nextStarted(click(home, R.string.home_menu_my_account))).setup();
		final MyAccount shown = account.get();
		// The profile fields are filled from a background request, so the first name is waited
		// for.
		Host.waitFor(() -> "Asha".equals(shown.editTextFirstName.getText().toString()));
		assertTrue(Host.texts(shown.findViewById(android.R.id.content)).containsAll(Arrays.asList("Rao", "asha@example.com",
				"9876543210", "Flat 101, Lotus Residency", "Road No 3, Ameerpet", "Ameerpet", "Hyderabad", "Telangana", "500016")));

		UpdateProfile edit = editProfile(shown);
		ShadowToast.reset();
		// the geocoder is asked for "Plot 7Sai Enclave RoadAbids"
		fill(edit, "Asha", "Plot 7", "Sai Enclave Road", "Abids");
		assertEquals(edit.getString(R.string.profile_updated_sucessfully), Host.toast());
		assertTrue(edit.isFinishing());
		// The saved record is read straight from the store, so the check covers what the server
		// kept, not what the screen shows.
		Store.Address saved = Host.server().store().address(1, "B");
		// Joining the fields with "|" puts every mismatch into one assertion message. The area id
		// and pincode follow the chosen area.
		assertEquals("Plot 7|Sai Enclave Road|1|500001|17.3929", saved.address1 + "|" + saved.address2 + "|" + saved.areaId + "|" + saved.pincode + "|" + saved.lat);

		// Pausing and resuming makes MyAccount load the profile again, so it shows the saved
		// address.
		account.pause().resume();
		Host.waitFor(() -> "Plot 7".equals(shown.edHouseNumber.getText().toString()));
		assertEquals("Sai Enclave Road|Abids|500001", shown.edBuildingName.getText() + "|" + shown.edArea.getText() + "|" + shown.edPincode.getText());

		// an address without a second line is shown whole in both fields, not beside the old parts
		synchronized (Host.server().store()) {
			saved.address1 = "Plot 9";
			saved.address2 = "";
		}
		account.pause().resume();
		Host.waitFor(() -> "Plot 9|Plot 9".equals(shown.edHouseNumber.getText() + "|" + shown.edBuildingName.getText()));
	}

	@Test
	public void updateProfileRefusesAnEmptyNameAnAddressTheGeocoderCannotPlaceAndReportsARefusedUpdate() throws Exception {
		Activity home = Host.signIn("9876543210", "asha1234");
		MyAccount account = open(home, R.string.home_menu_my_account);
		UpdateProfile edit = editProfile(account);
		fill(edit, "", "Plot 7", "Lane 4", "Abids");
		// An empty first name is refused with an alert dialog, not a toast, and nothing is sent.
		assertEquals(edit.getString(R.string.plz_enter_first_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// once the server no longer has Abids, the address names no area it knows
		final Store store = Host.server().store();
		final Store.Area abids = store.area(1);
		synchronized (store) {
			// Removed under the store's lock; it is put back below so the last case fails for
			// another reason.
			store.areas.remove(abids);
		}
		ShadowToast.reset();
		fill(edit, "Asha", "Plot 7", "Hilltop", "Abids");
		assertEquals(edit.getString(R.string.delivert_not_available_at_this_addrss), Host.toast());
		// The refused address leaves the stored first line unchanged, and the screen stays open
		// for another try.
		assertEquals("Flat 101, Lotus Residency", store.address(1, "B").address1);
		assertFalse(edit.isFinishing());

		// the server refuses an update for a customer it no longer has
		synchronized (store) {
			store.areas.add(abids);
			// Only the customer is removed; the area is present again, so the refusal comes from
			// the update itself.
			store.customers.remove(store.customer("1"));
		}
		ShadowToast.reset();
		fill(edit, "Asha", "Plot 7", "Lane 4", "Abids");
		assertEquals(edit.getString(R.string.updated_failed), Host.toast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void contactUsSendsTheMessage() {
		Activity home = Host.signIn("9876543210", "asha1234");
		ContactUs form = open(home, R.string.home_menu_contact_us);
		assertTrue(Host.texts(form.findViewById(android.R.id.content)).containsAll(Arrays.asList("Asha", "asha@example.com", "9876543210")));
		form.custcontsubject.setText("Delivery time");
		form.custcontmessage.setText("Please deliver before 9 am.");
		ShadowToast.reset();
		form.btncontactus.performClick();
		assertEquals("Your message sent successfully to Kiranabuddy ", Host.toast());
		assertTrue(form.isFinishing());
		assertEquals(1, Host.server().store().contactMessages.size());
		assertEquals("Delivery time", Host.server().store().contactMessages.get(0).get("cSubject").getAsString());
	}

	@Test
	public void contactUsChecksEveryFieldAndReportsAFailedSend() {
		Activity home = Host.signIn("9876543210", "asha1234");
		ContactUs form = open(home, R.string.home_menu_contact_us);
		EditText[] fields = {form.custcontname, form.custcontemail, form.custcontphone, form.custcontsubject, form.custcontmessage};
		int[] messages = {R.string.plz_enter_ur_name, R.string.plz_enter_email, R.string.plz_enter_phone, R.string.plz_enter_subject, R.string.plz_enter_ur_mssg};
		String[] values = {"Asha", "asha-at-example", "9876543210", "Delivery time", "Please deliver before 9 am."};
		// In each pass only field i holds a single space and the others are valid, so message i
		// must be the one shown. A field of spaces counts as empty.
		for (int i = 0; i < fields.length; i++) {
			for (int j = 0; j < fields.length; j++) {
				fields[j].setText(j == i ? " " : values[j]);
			}
			form.btncontactus.performClick();
			assertEquals(form.getString(messages[i]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		// The loop left the last field blank; it is set again so every field passes the checks.
		fields[4].setText(values[4]);
		ShadowToast.reset();
		form.btncontactus.performClick();
		assertEquals("Failed to send your Message", Host.toast());
		assertFalse(form.isFinishing());
		// The send is reported as failed and the store keeps no message.
		assertTrue(Host.server().store().contactMessages.isEmpty());
	}

	// ---------------------------------------------------------------- helpers

	/** Opens a drawer entry of the home screen and starts the screen it opens. */
	private static <T extends Activity> T open(Activity home, int label) {
		// The screen type comes from the assignment at the caller, so a drawer entry that opens
		// another screen fails there with a ClassCastException.
		return Host.launch(Host.nextStarted(click(home, label)));
	}

	/** Clicks a drawer entry of the home screen; returns the home screen. */
	private static Activity click(Activity home, int label) {
		ListView drawer = (ListView) home.findViewById(R.id.listDrawer);
		shadowOf(drawer).populateItems();
		// Every entry whose text equals the label is clicked, and its position is passed as the id
		// too. If none matches, no screen starts and nextStarted times out.
		for (int i = 0; i < drawer.getCount(); i++) {
			if (home.getString(label).equals(drawer.getItemAtPosition(i))) {
				drawer.performItemClick(drawer.getChildAt(i), i, i);
			}
		}
		return home;
	}

	/** The edit icon of My Account opens UpdateProfile; waits for the profile, cities and areas to load. */
	private static UpdateProfile editProfile(MyAccount account) {
		// The toolbar logo of My Account is its edit icon.
		account.findViewById(R.id.toolbar_logo).performClick();
		final UpdateProfile edit = Host.launch(Host.nextStarted(account));
		// Waits for the seed's 10 areas, the profile's area id "2" and its first address line, so
		// fill never works on a half-loaded form.
		Host.waitFor(() -> edit.sprArea.getCount() == 10 && "2".equals(edit.areaId) && "Flat 101, Lotus Residency".equals(edit.edHouseNumber.getText().toString()));
		return edit;
	}

	/** Types the name and address, chooses the area, and presses Update. */
	private static void fill(final UpdateProfile edit, String first, String house, String building, final String area) {
		edit.editTextFirstName1.setText(first);
		edit.edHouseNumber.setText(house);
		edit.edBuildingName.setText(building);
		edit.edState.setText("Telangana");
		// As on a device, the spinner tells its listener of the choice with the row's view after laying out.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			// There is no break, so the last area with that name is selected. If no area matches,
			// the wait below times out after 20 s.
			for (int i = 0; i < edit.sprArea.getCount(); i++) {
				if (area.equals(((PlaceBeen) edit.sprArea.getItemAtPosition(i)).getPlaceName())) {
					edit.sprArea.setSelection(i);
				}
			}
			// bAreaName is set by the spinner's listener, which proves the choice reached the form
			// before Update is pressed.
			Host.waitFor(() -> area.equals(edit.bAreaName));
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		edit.btnUpdateAccount.performClick();
	}

	/** A product of a shop put in Asha's cart through the app's add-to-cart web service. */
	private static void cart(String shop, String product, String quantity) {
		Users line = new Users();
		line.setCustId("1");
		line.setVendorid(shop);
		line.setProdId(product);
		line.setQuantity(quantity);
		line.setAction("add");
		// "Save" is the reply the add-to-cart service gives on success.
		assertEquals("Save", new WebServiceInsertShoppingCart().InsertShoppingCart(line));
	}

	/** A product wished by Asha through the app's wishlist web service. */
	private static void wish(String product) {
		WishlistBean wish = new WishlistBean();
		wish.setCustId("1");
		wish.setProdId(product);
		wish.setWishlisted(true);
		// "True" is the reply the wishlist service gives on success.
		assertEquals("True", new WebServiceInsertWishList().insertWishList(wish));
	}

	/** Asha's order at shop 1 as the app places it: the cart filled line by line, then the body PaymentOptionsActivity sends. */
	private static String order(String shipAmount, String... productAndQuantity) throws Exception {
		// The arguments come in pairs of product and quantity, e.g. "101","2","211","1" adds two
		// lines. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < productAndQuantity.length; i += 2) {
			cart("1", productAndQuantity[i], productAndQuantity[i + 1]);
		}
		// Adds 86400000 ms, one day, to now and formats it as dd-MM-yyyy, so the delivery date is
		// always tomorrow.
		String tomorrow = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date(System.currentTimeMillis() + 86400000L));
		JSONObject body = new JSONObject().put("CustId", "1").put("VendId", "1").put("addresstype", "Y")
				.put("deliverytype", "8").put("deliverydate", tomorrow).put("deliveryslot", "301")
				.put("paymentmethod", "cashondelivery").put("PaymentMode", "Cash On Delivery")
				.put("grandtotal", "").put("shipamount", shipAmount).put("DeliveryDate", tomorrow);
		// The service returns the order number inside double quotes; the regex strips one leading
		// and one trailing quote, e.g. "\"1001\"" becomes 1001.
		return new WebServiceInsertOrder().InsertOrder(body.toString()).replaceAll("^\"|\"$", "");
	}

	/** Waits for a question and returns it. */
	private static AlertDialog question() {
		// ProgressDialog is itself an AlertDialog, so it is excluded explicitly; otherwise a
		// showing spinner would be taken for the question.
		Host.waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Answers "Yes" to the latest question. */
	private static void yes() {
		// The positive button is the dialog's Yes.
		question().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
