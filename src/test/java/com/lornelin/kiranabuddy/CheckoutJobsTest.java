package com.lornelin.kiranabuddy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lornelin.ccavenue.WebViewActivity;
import com.lornelin.paytm.OrderFailureActivity;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.Utils;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout, payment and order success, as Asha runs them at shop 1. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

	static final String INDIA_GATE = "India Gate Basmati Rice 1 kg", DAAWAT = "Daawat Rozana Basmati 1 kg",
			KOHINOOR = "Kohinoor Super Basmati 1 kg", INDIA_GATE_5 = "India Gate Basmati Rice 5 kg";

	/** The cart: deleting and clearing lines, the badge refresh, and the minimum-order refusal at checkout. */
	@Test
	public void cartShowsChangesAndEmptiesItsLinesAndTheBadgeFollows() {
		Activity products = riceOfShop1();
		add(products, INDIA_GATE, DAAWAT, KOHINOOR);
		assertEquals("3", badge(products));
		synchronized (store()) {
			store().product(107).stock = 0;   // someone else bought the last one
		}
		MyCart cart = openCart(products);
		waitForTexts(cart, "3 Items", "Total Amount: Rs.469.00");
		assertTrue(Host.texts(rowWithText(list(cart), KOHINOOR)).contains("Out of stock"));
		ShadowToast.reset();
		cart.findViewById(R.id.btncart).performClick();
		assertEquals(cart.getString(R.string.plz_remove_out_of_stock_from_cart), Host.toast());

		rowWithText(list(cart), KOHINOOR).findViewById(R.id.imgCartDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForTexts(cart, "2 Items", "Total Amount: Rs.244.00");
		rowWithText(list(cart), DAAWAT).findViewById(R.id.imgCart).performClick();
		waitForTexts(cart, "Total Amount: Rs.343.00");
		rowWithText(list(cart), INDIA_GATE).findViewById(R.id.img_remove).performClick();
		waitForTexts(cart, "1 Item", "Total Amount: Rs.198.00");
		rowWithText(list(cart), DAAWAT).findViewById(R.id.img_remove).performClick();
		waitForTexts(cart, "1 Item", "Total Amount: Rs.99.00");
		assertEquals(1, cartLines().size());
		assertEquals(1, cartLines().get(0).qty);

		cart.findViewById(R.id.btncart).performClick();
		Activity address = next(cart);
		waitForSlots(address);
		ShadowToast.reset();
		address.findViewById(R.id.buttonConform).performClick();
		assertEquals(address.getString(R.string.minimum_order_should_be) + " Rs.100.00", Host.toast());
		address.onBackPressed();
		resume(cart);
		back(cart, products);
		assertEquals("1", badge(products));

		cart = openCart(products);
		waitForTexts(cart, "1 Item", "Total Amount: Rs.99.00");
		// offline, Yes leaves no spinner up
		ConnectivityManager net = (ConnectivityManager) cart.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		ShadowToast.reset();
		emptyCart(cart);
		assertEquals(cart.getString(R.string.plz_check_network_connection), Host.toast());
		assertFalse(spinning(cart));
		shadowOf(net).setActiveNetworkInfo(online);
		emptyCart(cart);
		final MyCart emptied = cart;
		Host.waitFor(() -> emptied.findViewById(R.id.txtEmptyCart).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.btnContinue).getVisibility());
		assertTrue(cartLines().isEmpty());
		back(cart, products);
		assertNull(badge(products));
	}

	/**
	 * Checkout with another address, cash on delivery; then the next order, with the box left unticked, goes to the saved
	 * address again (DisplayAddressActivity.isBillingAddrDelivery), and both carry the date shown (delivery_date).
	 */
	@Test
	public void checkoutShowsAddressesModesSlotsAndDateAndDeliversToAnotherAddressOnce() {
		Activity products = riceOfShop1();
		add(products, INDIA_GATE, DAAWAT);
		MyCart cart = openCart(products);
		cart.findViewById(R.id.btncart).performClick();
		Activity address = next(cart);
		waitForSlots(address);
		String saved = "Asha Rao\nFlat 101, Lotus Residency\nAmeerpet\nHyderabad\nTelangana-500016\n9876543210";
		assertEquals(saved, text(address, R.id.textViewBillingAddress));
		assertEquals(saved, text(address, R.id.textViewnewdeliveryaddress));
		assertEquals("Preferred Delivery Date:   " + Utils.getDate(1), text(address, R.id.textdate));
		assertEquals("[Home Delivery, In-Store Pickup]", items((Spinner) address.findViewById(R.id.spinnerDeliveryType)).toString());
		assertEquals("[07:00 AM - 10:00 AM, 10:00 AM - 01:00 PM, 04:00 PM - 07:00 PM]",
				items((Spinner) address.findViewById(R.id.spinnerTimeSlot)).toString());

		address.findViewById(R.id.checkBoxBillingAddress).performClick();
		address.findViewById(R.id.fab).performClick();
		Intent pick = Host.nextStarted(address);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(address);
		final CurrentDelivery_Address picker = Host.launch(pick);
		final Spinner areas = (Spinner) picker.findViewById(R.id.editcurrentTextlocation);
		Host.waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
		assertEquals("[Abids, 500001, Ameerpet, 500016, Banjara Hills, 500034, Secunderabad, 500003, Himayatnagar, 500029]", items(areas).toString());
		fillAnotherAddress(picker);
		Host.waitFor(() -> "500001".equals(text(picker, R.id.editcurrentTextzipcode)));
		picker.findViewById(R.id.buttoncurrentcontinue).performClick();
		Host.waitFor(() -> picker.isFinishing());
		shadowOf(address).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		resume(address);
		assertEquals("Ravi Kumar\n12-B,Chapel Road\nAbids\nHyderabad\nTelangana-500001\n9123456780",
				text(address, R.id.textViewnewdeliveryaddress));
		address.findViewById(R.id.buttonConform).performClick();
		Activity success = placeOrder((PaymentOptionsActivity) next(address), "Cash On Delivery");
		assertTrue(success instanceof OrderSuccessScreen);

		success.findViewById(R.id.buttoncontinueshopping1).performClick();
		assertEquals(SliderHome_ShopList.class.getName(), Host.nextStarted(success).getComponent().getClassName());
		resume(home);
		products = rice();
		add(products, INDIA_GATE);
		cart = openCart(products);
		cart.findViewById(R.id.btncart).performClick();
		address = next(cart);
		waitForSlots(address);
		address.findViewById(R.id.buttonConform).performClick();
		placeOrder((PaymentOptionsActivity) next(address), "Cash On Delivery");

		String[] day = Utils.getDate(1).split("-");
		String tomorrow = day[2] + "-" + day[1] + "-" + day[0];
		Store.Order elsewhere = store().order("100001"), again = store().order("100002");
		assertEquals("Ravi Kumar|12-B,Chapel Road|Abids|500001|9123456780|" + tomorrow,
				elsewhere.name + "|" + elsewhere.street + "|" + elsewhere.area + "|" + elsewhere.pincode + "|" + elsewhere.phone + "|" + elsewhere.deliveryDate);
		assertEquals("Asha Rao|Flat 101, Lotus Residency Road No 3, Ameerpet|Ameerpet|" + tomorrow,
				again.name + "|" + again.street + "|" + again.area + "|" + again.deliveryDate);
		assertEquals(Utils.getDate(1), ApplicationController.getInstance().getDeliveryDate());
	}

	/** CurrentDelivery_Address: a save before any city is chosen, and one that failed, leave the next save's city as shown. */
	@Test
	public void anotherAddressSavedOfflineFirstKeepsItsCityName() {
		home = Host.signIn("9876543210", "asha1234");
		synchronized (store()) {
			store().cities.get(0).name = "Greater Hyderabad";
		}
		ApplicationController.getInstance().setVendId("1");
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		final CurrentDelivery_Address picker = Host.launch(new Intent(home, CurrentDelivery_Address.class));
		fillAnotherAddress(picker);
		type(picker, R.id.editcurrentTextzipcode, "500001");
		saveOffline(picker);
		shadowOf(cm).setActiveNetworkInfo(online);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(picker);
		resume(picker);
		// back online, the cities and then the first city's areas load and Abids is picked
		Host.waitFor(() -> "Abids".equals(picker.delivarycurrentadd1));
		shadowOf(cm).setActiveNetworkInfo(null);
		saveOffline(picker);
		shadowOf(cm).setActiveNetworkInfo(online);
		picker.findViewById(R.id.buttoncurrentcontinue).performClick();
		Host.waitFor(() -> picker.isFinishing());
		assertEquals("Greater Hyderabad", shadowOf(picker).getResultIntent().getStringExtra("keycurrentcity"));
	}

	/** DisplayAddressActivity.tomorrowDate: no slots move the date on once, to the last day allowed, and home delivery is refused. */
	@Test
	public void withoutSlotsTheDateMovesToTheDayAfterTomorrowAndHomeDeliveryIsRefused() {
		Activity products = riceOfShop1();
		synchronized (store()) {
			store().settings.removeIf(s -> s.key.equals("DeliverySlot"));
		}
		add(products, INDIA_GATE);
		MyCart cart = openCart(products);
		cart.findViewById(R.id.btncart).performClick();
		final Activity address = next(cart);
		final String last = "Preferred Delivery Date: " + Utils.getDate(2);
		Host.waitFor(() -> last.equals(text(address, R.id.textdate)));
		ShadowToast.reset();
		address.findViewById(R.id.buttonConform).performClick();
		assertEquals(address.getString(R.string.times_slots_not_available), Host.toast());
		assertEquals(last, text(address, R.id.textdate));
		assertEquals(Utils.getDate(2), ApplicationController.getInstance().getDeliveryDate());
	}

	/** DeliverySlotsList: an empty reply on the first load ("{}", a shop the server has no modes for) offers no mode, and Continue refuses. */
	@Test
	public void anEmptyModesReplyOnTheFirstLoadOffersNoModeAndContinueRefuses() {
		home = Host.signIn("9876543210", "asha1234");
		ApplicationController.getInstance().setVendId("99");
		Activity address = Host.launch(new Intent(home, DisplayAddressActivity.class));
		drained();
		assertNull(((Spinner) address.findViewById(R.id.spinnerDeliveryType)).getAdapter());
		ApplicationController.getInstance().setTotalOrderAmount(500);
		ShadowToast.reset();
		address.findViewById(R.id.buttonConform).performClick();
		assertEquals(address.getString(R.string.order_can_not_placed), Host.toast());
	}

	/** DelivaryTimemodes: a slot picked while the slots reload is the one the spinner shows. */
	@Test
	public void aSlotPickedWhileTheSlotsReloadIsTheOneShown() throws Exception {
		Activity products = riceOfShop1();
		add(products, INDIA_GATE);
		MyCart cart = openCart(products);
		cart.findViewById(R.id.btncart).performClick();
		DisplayAddressActivity address = next(cart);
		waitForSlots(address);
		synchronized (store()) {
			store().settings.removeIf(s -> s.id == 302 || s.id == 303);
		}
		DisplayAddressActivity.DelivaryTimemodes reload = address.new DelivaryTimemodes();
		reload.execute("1").get();
		Spinner slots = (Spinner) address.findViewById(R.id.spinnerTimeSlot);
		slots.getOnItemSelectedListener().onItemSelected(slots, null, 2, 2);
		assertEquals("303", ApplicationController.getInstance().getTimeSlotId());
		drained();
		assertEquals("[07:00 AM - 10:00 AM]", items(slots).toString());
	}

	/** Cash on delivery with the delivery charge, the shop's push, the success screen and its way home. */
	@Test
	public void cashOnDeliveryPlacesTheOrderTellsTheShopAndShowsItsNumber() {
		PaymentOptionsActivity pay = toPayment(INDIA_GATE, DAAWAT);
		assertEquals("[Cash On Delivery, Paytm, Credit / Debit Card (CCAvenue)]", rowsOf(pay).toString());
		pickMode(pay, "Cash On Delivery");
		AlertDialog charge = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Minimum order for free delivery is Rs. 500.00", shadowOf(charge).getTitle().toString());
		assertEquals("Dlivery charges Rs. 30.00 will be applied", shadowOf(charge).getMessage().toString());
		charge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity success = next(pay);

		assertEquals("Your order  #100001 has been placed successfully from Sri Balaji Kirana. Thanks for ordering from www.KiranaBuddy.com",
				text(success, R.id.tv_conclusion2));
		Store.Order order = store().order("100001");
		assertEquals("cashondelivery 8 301 2 244.0 30.0", order.payMethod + " " + order.deliveryTypeId + " " + order.slotId + " "
				+ order.lines.size() + " " + order.itemsTotal + " " + order.shipAmount);
		assertTrue(cartLines().isEmpty());
		Host.waitFor(() -> outbox("push") != null);
		Store.Message push = outbox("push");
		assertEquals("vendor-fcm-1 KiranaBuddy Seller You got new order 100001 from Asha", push.to + " " + push.title + " " + push.text);
		assertEquals(0, ApplicationController.getInstance().getCartCount());

		success.findViewById(R.id.buttoncontinueshopping1).performClick();
		assertEquals(SliderHome_ShopList.class.getName(), Host.nextStarted(success).getComponent().getClassName());
		// leaving the screen then starts home no second time (what earlier screens started, such as the sign-in's
		// permission request, which Robolectric's last-in-first-out queue can keep below, is cleared first)
		shadowOf(success).clearNextStartedActivities();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(success);
		assertNull(shadowOf(success).getNextStartedActivity());
	}

	/** Paytm: the stand-in answers unpaid, OrderFailureActivity reports it and the order stays unpaid. */
	@Test
	public void paytmUnpaidShowsTheFailureAndReportsIt() {
		PaymentOptionsActivity pay = toPayment(INDIA_GATE_5);
		pickMode(pay, "Paytm");
		Activity failure = next(pay);
		assertTrue(failure instanceof OrderFailureActivity);
		assertEquals("Order #100001", text(failure, R.id.txtFailureOrderNumber));
		assertEquals("Payment status: TXN_FAILURE", text(failure, R.id.txtFailureStatus));
		Host.waitFor(() -> !store().order("100001").paymentStatus.isEmpty());
		assertEquals("TXN_FAILURE", store().order("100001").paymentStatus);
		assertEquals(0.0, store().order("100001").shipAmount, 0);
	}

	/** Paytm after the delivery-charge prompt: Paytm is asked for the cart total with the charge. */
	@Test
	public void paytmIsAskedForTheTotalWithTheDeliveryCharge() {
		final PaytmPGService.Answer unpaid = PaytmPGService.answer;
		final String[] asked = new String[1];
		PaytmPGService.answer = (order, callback) -> {
			asked[0] = order.get("TXN_AMOUNT");
			unpaid.answer(order, callback);
		};
		try {
			placeOrder(toPayment(INDIA_GATE, DAAWAT), "Paytm");
			assertEquals("274.0", asked[0]);
			assertEquals(30.0, store().order("100001").shipAmount, 0);
		} finally {
			PaytmPGService.answer = unpaid;
		}
	}

	/** CCAvenue after the delivery-charge prompt: it is asked for the total with the charge, which its status upload names. */
	@Test
	public void ccAvenueIsAskedForTheTotalWithTheDeliveryCharge() {
		Activity page = placeOrder(toPayment(INDIA_GATE, DAAWAT), "Credit / Debit Card (CCAvenue)");
		((WebViewActivity.StatusPage) shadowOf((WebView) page.findViewById(R.id.webviewCCAvenue)).getJavascriptInterface("HTMLOUT"))
				.processHTML("<html><body><p>Status: Success</p></body></html>");
		Host.waitFor(() -> store().paymentUploads.stream().anyMatch(u -> u.startsWith("CCAVENUE_STATUS_RESPONSE ")));
		assertTrue(store().paymentUploads.toString(), store().paymentUploads.stream().anyMatch(u -> u.startsWith("CCAVENUE_STATUS_RESPONSE ") && u.contains("\"amount\":\"274.0\"")));
	}

	/** Payment after a refused order: the spinner goes, and the mode chosen next is the one used. */
	@Test
	public void aRefusedOrderLeavesNoSpinnerAndTheModeChosenNextIsTheOneUsed() {
		PaymentOptionsActivity pay = toPayment(INDIA_GATE_5);
		synchronized (store()) {
			store().product(102).stock = 0;   // sold out meanwhile: the server refuses the order
		}
		ShadowToast.reset();
		pickMode(pay, "Paytm");
		assertEquals(pay.getString(R.string.not_properly_filled), Host.toast());
		assertFalse(spinning(pay));
		synchronized (store()) {
			store().product(102).stock = 20;
		}
		pickMode(pay, "Cash On Delivery");
		assertTrue(next(pay) instanceof OrderSuccessScreen);
	}

	/** Paytm paid (answered from here): OrderSuccessScreen uploads the status and has the order mailed. */
	@Test
	public void paytmPaidShowsSuccessUploadsTheStatusAndMailsTheOrder() {
		PaytmPGService.Answer old = PaytmPGService.answer;
		PaytmPGService.answer = new PaytmPGService.Answer() {
			public void answer(Map<String, String> order, PaytmPaymentTransactionCallback callback) {
				Bundle status = new Bundle();
				status.putString("ORDERID", order.get("ORDER_ID"));
				status.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
				status.putString("STATUS", "TXN_SUCCESS");
				callback.onTransactionSuccess(status);
			}
		};
		try {
			PaymentOptionsActivity pay = toPayment(INDIA_GATE_5);
			pickMode(pay, "Paytm");
			Activity success = next(pay);
			assertTrue(success instanceof OrderSuccessScreen);
			Host.waitFor(() -> outbox("mail") != null && !store().order("100001").paymentStatus.isEmpty());
			assertEquals("TXN_SUCCESS", store().order("100001").paymentStatus);
			assertEquals("asha@example.com Your order #100001 from Sri Balaji Kirana for Rs 690.00 (1 items) is pending.",
					outbox("mail").to + " " + outbox("mail").text);
			// Home (or a call) leaves the app in the background; back in it, the screen gives way to home
			shadowOf(success).clearNextStartedActivities();
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(success);
			assertNull(shadowOf(success).getNextStartedActivity());
			InstrumentationRegistry.getInstrumentation().callActivityOnRestart(success);
			assertEquals(SliderHome_ShopList.class.getName(), Host.nextStarted(success).getComponent().getClassName());
		} finally {
			PaytmPGService.answer = old;
		}
	}

	/** CCAvenue: WebViewActivity's page client and script interface report the status the gateway page shows. */
	@Test
	public void ccAvenueReportsTheStatusItsReturnPageShows() {
		PaymentOptionsActivity pay = toPayment(INDIA_GATE_5);
		pickMode(pay, "Credit / Debit Card (CCAvenue)");
		Activity page = next(pay);
		assertTrue(page instanceof WebViewActivity);
		WebView web = (WebView) page.findViewById(R.id.webviewCCAvenue);
		shadowOf(web).getWebViewClient().onPageFinished(web, WebViewActivity.REDIRECT_URL);
		assertEquals("javascript:window.HTMLOUT.processHTML(document.documentElement.outerHTML);", shadowOf(web).getLastLoadedUrl());
		((WebViewActivity.StatusPage) shadowOf(web).getJavascriptInterface("HTMLOUT"))
				.processHTML("<html><body><p>Order 100001</p><p>Status: Success</p></body></html>");
		Activity success = next(page);
		assertTrue(success instanceof OrderSuccessScreen);
		assertEquals("Success", store().order("100001").paymentStatus);
		assertTrue(store().paymentUploads.get(0).startsWith("CCAVENUE_STATUS_RESPONSE "));
	}

	/** Payment without a payment mode; back through checkout to the cart, whose reload keeps its total (MyCart.parsejson). */
	@Test
	public void continuingWithoutAPaymentModeAsksForOneAndTheReloadedCartKeepsItsTotal() {
		Activity products = riceOfShop1();
		add(products, INDIA_GATE, DAAWAT);
		MyCart cart = openCart(products);
		PaymentOptionsActivity pay = toPayment(cart);
		ShadowToast.reset();
		pay.findViewById(R.id.btnc).performClick();
		assertEquals(pay.getString(R.string.plz_select_payment_option), Host.toast());
		assertTrue(store().orders.isEmpty());

		pay.onBackPressed();
		next(pay).onBackPressed();
		resume(cart);
		waitForTexts(cart, "2 Items", "Total Amount: Rs.244.00");
	}

	// ------------------------------------------------------------------ the way there

	private static Store store() {
		return Host.server().store();
	}

	private static List<Store.CartLine> cartLines() {
		synchronized (store()) {
			return store().cartOf(1, null);
		}
	}

	private static Store.Message outbox(String kind) {
		synchronized (store()) {
			for (Store.Message m : store().outbox) {
				if (m.kind.equals(kind)) {
					return m;
				}
			}
			return null;
		}
	}

	/** The home screen (SliderHome_ShopList) of the test. */
	private static Activity home;

	/** Signs Asha in, picks Sri Balaji Kirana from the shop list and opens its rice from the catalogue. */
	private static Activity riceOfShop1() {
		home = Host.signIn("9876543210", "asha1234");
		ExpandableListView shops = (ExpandableListView) home.findViewById(R.id.listShops);
		Host.waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0);
		View shop = rowWithText(shops, "Sri Balaji Kirana");
		int at = shops.getPositionForView(shop);
		shops.performItemClick(shop, at, shops.getItemIdAtPosition(at));
		return rice();
	}

	/** Rice, from the shop's catalogue on the home screen. */
	private static Activity rice() {
		Host.waitFor(() -> home.findViewById(R.id.lvProductCatalog) != null
				&& ((ListView) home.findViewById(R.id.lvProductCatalog)).getAdapter() != null);
		View staples = rowWithText((ListView) home.findViewById(R.id.lvProductCatalog), "Staples");
		((AdapterView<?>) ((ViewGroup) staples.findViewById(R.id.gridHomeContainer)).getChildAt(0)).performItemClick(null, 0, 0);
		Activity products = next(home);
		Host.waitFor(() -> list(products).getAdapter() != null && list(products).getAdapter().getCount() > 0);
		return products;
	}

	/** Taps ADD on each product's row; each new line counts one more on the cart badge. */
	private static void add(Activity products, String... names) {
		for (String name : names) {
			final int lines = cartLines().size() + 1;
			rowWithText(list(products), name).findViewById(R.id.txt_add_to_cart).performClick();
			Host.waitFor(() -> ApplicationController.getInstance().getCartCount() == lines && cartLines().size() == lines);
		}
	}

	/** The cart from the screen's menu, with its lines shown. */
	private static MyCart openCart(Activity screen) {
		shadowOf(screen).clickMenuItem(R.id.action_cart);
		MyCart cart = next(screen);
		Host.waitFor(() -> list(cart).getAdapter() != null || cart.findViewById(R.id.txtEmptyCart).getVisibility() == View.VISIBLE);
		return cart;
	}

	/** A cart of these products taken through checkout (home delivery to the saved address) to the payment options. */
	private static PaymentOptionsActivity toPayment(String... names) {
		Activity products = riceOfShop1();
		add(products, names);
		return toPayment(openCart(products));
	}

	/** From the cart through checkout's address step to the payment modes. */
	private static PaymentOptionsActivity toPayment(MyCart cart) {
		cart.findViewById(R.id.btncart).performClick();
		Activity address = next(cart);
		waitForSlots(address);
		address.findViewById(R.id.buttonConform).performClick();
		PaymentOptionsActivity pay = next(address);
		Host.waitFor(() -> rowsOf(pay).size() == 3);
		return pay;
	}

	/** The cart's menu entry to empty it, and Yes. */
	private static void emptyCart(MyCart cart) {
		shadowOf(cart).clickMenuItem(R.id.emptyCart);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Whether the screen's "please wait" spinner is up. */
	private static boolean spinning(Activity screen) {
		android.app.Dialog wait = ReflectionHelpers.getField(screen, "progressDialog");
		return wait != null && wait.isShowing();
	}

	/** Taps the payment mode's row and Continue. */
	private static void pickMode(PaymentOptionsActivity pay, String mode) {
		ListView modes = (ListView) pay.findViewById(R.id.paymentListView);
		View row = rowWithText(modes, mode);
		int at = modes.getPositionForView(row);
		modes.performItemClick(row, at, modes.getItemIdAtPosition(at));
		pay.findViewById(R.id.btnc).performClick();
	}

	/** Pays with the mode, accepting the delivery charge, and returns the screen the order leads to. */
	private static Activity placeOrder(PaymentOptionsActivity pay, String mode) {
		Host.waitFor(() -> rowsOf(pay).size() == 3);
		pickMode(pay, mode);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return next(pay);
	}

	/** Ravi's name, phone, house and street in CurrentDelivery_Address's form. */
	private static void fillAnotherAddress(Activity picker) {
		type(picker, R.id.editcurrentTextname, "Ravi");
		type(picker, R.id.editLastName, "Kumar");
		type(picker, R.id.editcurrentTextphoneno, "9123456780");
		type(picker, R.id.editcurrentTexthouse, "12-B");
		type(picker, R.id.editcurrentTextaddress, "Chapel Road");
	}

	private static void saveOffline(Activity picker) {
		ShadowToast.reset();
		picker.findViewById(R.id.buttoncurrentcontinue).performClick();
		assertEquals(picker.getString(R.string.plz_check_network_connection), Host.toast());
	}

	/** Waits until the background tasks started so far have finished and delivered. */
	private static void drained() {
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}
		}.execute();
		Host.waitFor(() -> last.getStatus() == AsyncTask.Status.FINISHED);
	}

	private static void waitForSlots(Activity address) {
		Host.waitFor(() -> ((Spinner) address.findViewById(R.id.spinnerTimeSlot)).getAdapter() != null
				&& ApplicationController.getInstance().getDeliveryTypeId() != null);
	}

	/** The screen the activity starts, launched as Android would: the activity goes to the background first. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) {
		Intent intent = Host.nextStarted(from);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
		return (T) Host.launch(intent);
	}

	private static void resume(Activity screen) {
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		Host.waitFor(() -> true);
	}

	/** Back from the screen to the one under it. */
	private static void back(Activity from, Activity to) {
		from.onBackPressed();
		resume(to);
	}

	/** The number on the cart badge; null while it is hidden. */
	private static String badge(Activity screen) {
		Host.waitFor(() -> true);
		TextView badge = (TextView) screen.findViewById(R.id.cart_badge);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(screen instanceof MyCart ? R.id.addtocart : R.id.listProducts);
	}

	private static List<String> rowsOf(PaymentOptionsActivity pay) {
		ListView modes = (ListView) pay.findViewById(R.id.paymentListView);
		shadowOf(modes).populateItems();
		return Host.texts(modes);
	}

	private static List<String> texts(Activity screen) {
		return Host.texts(screen.getWindow().getDecorView());
	}

	private static void waitForTexts(Activity screen, String... wanted) {
		Host.waitFor(() -> texts(screen).containsAll(Arrays.asList(wanted)));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** What a spinner offers: the texts of its rows. */
	private static List<String> items(Spinner spinner) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			out.addAll(Host.texts(spinner.getAdapter().getView(i, null, spinner)));
		}
		return out;
	}

	private static View rowWithText(ListView list, String text) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not in " + Host.texts(list));
	}
}
