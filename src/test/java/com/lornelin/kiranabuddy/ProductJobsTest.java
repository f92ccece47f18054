/*
 * Drives the product screens end to end under Robolectric against the stub server's Store. Each
 * test signs in, opens the shop and the rice category through openShop and openRice, taps views,
 * then polls with Host.waitFor until the list, cart, wishlist, badge or dialog reaches the state
 * it asserts. The Store is read or changed only while holding its monitor. Setting one of its
 * lists to null makes the matching server request fail. Holding the lock also keeps the server
 * from answering, which lets a test check a screen before a reply arrives. The row helpers call
 * populateItems first, because only laid-out ListView children can be searched.
 */
package com.lornelin.kiranabuddy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product list, details, cart steppers, wishlist box, search, filters, sort and the catalogue tree. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

	@Test
	public void categoryListShowsPricesAndStockAndPagesUntilTheEmptyPageAndAgainAfterBack() {
		// Only the first page is loaded on opening, so the counts below stay small until a scroll
		// asks for more.
		final ProductsDisplayActivity list = openRice();
		final ListView rows = list.findViewById(R.id.listProducts);
		assertEquals("Rice & Rice Products", ((TextView) list.findViewById(R.id.toolbartitle)).getText().toString());
		// page 1: 101-110 less 106 (none in stock)
		assertEquals(9, rows.getCount());
		View first = row(rows, "India Gate Basmati Rice 1 kg");
		// Each row shows the selling price, the MRP and their difference as savings, so 160.00 -
		// 145.00 gives the 15.00 shown. The row's 40 must appear among its texts too.
		assertTrue(Host.texts(first).containsAll(Arrays.asList("Rs.145.00", "Rs.160.00", "SAVINGS: Rs. 15.00", "40")));
		// Masking with STRIKE_THRU_TEXT_FLAG tests that one bit, so other paint flags set on the
		// MRP view don't affect the check.
		assertTrue((((TextView) first.findViewById(R.id.txtMRP)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertFalse(((CheckBox) first.findViewById(R.id.whishlistcheckbox)).isChecked());
		// one unit left is still in stock
		View one = row(rows, "Kohinoor Super Basmati 1 kg");
		// A stock of one must still count as in stock, so the row has no out-of-stock text and
		// keeps its cart button.
		assertFalse(Host.texts(one).contains("Out of stock"));
		assertEquals(View.VISIBLE, one.findViewById(R.id.imgCart).getVisibility());

		// An idle scroll at the end requests page 2, which adds 3 rows to the 9. The wait polls
		// because the page arrives asynchronously.
		scrollToEnd(rows);
		Host.waitFor(() -> rows.getCount() == 12);
		assertNotNull(row(rows, "Tata Sampann Rice Flakes 1 kg"));
		// The next request comes back empty. loadData turning false shows paging has ended, and
		// the count stays at 12.
		scrollToEnd(rows);
		Host.waitFor(() -> !list.loadData);
		assertEquals(12, rows.getCount());

		// Back from a row's details, the list starts again at page 1 and still pages on
		row(rows, "India Gate Basmati Rice 1 kg").performClick();
		// The list is paused and resumed by hand around the details screen, as a device would. The
		// resume is when it must reload page 1, dropping from 12 rows back to 9.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
		// Host.nextStarted takes the intent the row click started, and Host.launch builds that
		// screen so Back can be pressed on it.
		Host.launch(Host.nextStarted(list)).onBackPressed();
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
		Host.waitFor(() -> rows.getCount() == 9);
		scrollToEnd(rows);
		Host.waitFor(() -> rows.getCount() == 12);
	}

	@Test
	public void detailsAddPlusAndMinusChangeTheCartAndStopAtTheStock() {
		ProductsDisplayActivity list = openRice();
		ListView rows = list.findViewById(R.id.listProducts);
		row(rows, "India Gate Basmati Rice 1 kg").performClick();
		// The details screen is built from the intent the row click started, so it shows the
		// tapped product.
		Products_DetailsActivity details = Host.launch(Host.nextStarted(list));
		assertTrue(Host.texts(details.findViewById(R.id.prodname)).contains("India Gate Basmati Rice 1 kg"));

		// Each step waits on the server's cart quantity for product 101 rather than the screen,
		// because the change is sent asynchronously.
		details.findViewById(R.id.txt_add_to_cart).performClick();
		waitForCart(101, 1);
		// The cart icon acts as plus, taking the quantity from 1 to 2. The count on screen must
		// follow.
		details.findViewById(R.id.imgCart).performClick();
		waitForCart(101, 2);
		assertEquals("2", ((TextView) details.findViewById(R.id.txt_count)).getText().toString());
		// Minus steps back down, and a second tap takes the quantity to 0.
		details.findViewById(R.id.img_remove).performClick();
		waitForCart(101, 1);
		details.findViewById(R.id.img_remove).performClick();
		waitForCart(101, 0);

		// Product 107 has a stock of one, so one add reaches the limit.
		row(rows, "Kohinoor Super Basmati 1 kg").performClick();
		Products_DetailsActivity one = Host.launch(Host.nextStarted(list));
		one.findViewById(R.id.txt_add_to_cart).performClick();
		waitForCart(107, 1);
		// Clearing toasts first makes Host.toast return the refusal, not an earlier message.
		ShadowToast.reset();
		// Plus at the stock limit is refused. The screen count and the server quantity both stay
		// at 1.
		one.findViewById(R.id.imgCart).performClick();
		assertEquals(one.getString(R.string.sry_u_cannot_add_more_this_items), Host.toast());
		assertEquals("1", ((TextView) one.findViewById(R.id.txt_count)).getText().toString());
		assertEquals(1, cartQty(107));
	}

	@Test
	public void rowStepperAddsAndRemovesWithTheBadgeAndRefusesPastTheStock() {
		ProductsDisplayActivity list = openRice();
		final ListView rows = list.findViewById(R.id.listProducts);
		// The tapped view is kept so its price line can be read after the add, even if the list
		// redraws.
		final View tapped = row(rows, "Kohinoor Super Basmati 1 kg");
		tapped.findViewById(R.id.txt_add_to_cart).performClick();
		waitForCart(107, 1);
		// The toolbar badge updates asynchronously after the add, so it is polled until it reads
		// 1.
		Host.waitFor(() -> "1".equals(badge(list)));
		// the tapped row's line savings (kept, not shown): 15 a unit, one unit
		assertEquals("Price: Rs.15.00", ((TextView) tapped.findViewById(R.id.txtPricedisp)).getText().toString());
		// The row is looked up again after the add. The fresh view must show the count 1 in its
		// stepper.
		View kohinoor = row(rows, "Kohinoor Super Basmati 1 kg");
		assertEquals("1", ((TextView) kohinoor.findViewById(R.id.txt_count)).getText().toString());

		ShadowToast.reset();
		// Plus on a row at the stock limit is refused just as on the details screen, and the
		// server quantity stays at 1.
		kohinoor.findViewById(R.id.imgCart).performClick();
		assertEquals(list.getString(R.string.sry_u_cannot_add_more_this_items), Host.toast());
		assertEquals(1, cartQty(107));

		// Minus from 1 empties the line, so the wait is for quantity 0.
		row(rows, "Kohinoor Super Basmati 1 kg").findViewById(R.id.img_remove).performClick();
		waitForCart(107, 0);
		// badge returns null once the cart view is hidden, so an empty cart must hide the badge,
		// not show 0.
		Host.waitFor(() -> badge(list) == null);
		// With the line gone, the row falls back to its add-to-cart button.
		assertEquals(View.VISIBLE, row(rows, "Kohinoor Super Basmati 1 kg").findViewById(R.id.txt_add_to_cart).getVisibility());
	}

	@Test
	public void wishlistBoxOnARowAddsAndRemoves() {
		ProductsDisplayActivity list = openRice();
		ListView rows = list.findViewById(R.id.listProducts);
		// The Store is fetched once so it can be checked directly after each tap.
		final Store store = Host.server().store();
		ShadowToast.reset();
		row(rows, "Daawat Rozana Basmati 5 kg").findViewById(R.id.whishlistcheckbox).performClick();
		assertEquals(list.getString(R.string.product_is_added_to_wishlist), Host.toast());
		// The store is read under its own lock so the check doesn't run while the server is
		// changing it.
		synchronized (store) {
			assertTrue(store.wished(1, 105));
		}
		ShadowToast.reset();
		// The row is found again after the first tap, and its box must now be ticked. The second
		// tap removes product 105 for customer 1.
		CheckBox box = row(rows, "Daawat Rozana Basmati 5 kg").findViewById(R.id.whishlistcheckbox);
		assertTrue(box.isChecked());
		box.performClick();
		assertEquals(list.getString(R.string.product_is_removed_from_wishlist), Host.toast());
		synchronized (store) {
			assertFalse(store.wished(1, 105));
		}
	}

	@Test
	public void searchSuggestsFromTheShopsNamesSearchesByKeyboardAndVoiceAndKeepsHistory() {
		final Activity home = openShop();
		// Suggestions come from search data the application inserts, so search is opened only
		// after it reports the insert is done.
		Host.waitFor(() -> ((com.lornelin.utils.ApplicationController) home.getApplication()).isSearchDataInserted());
		shadowOf(home).clickMenuItem(R.id.action_search);
		final SearchProduct search = Host.launch(Host.nextStarted(home));
		AutoCompleteTextView field = search.findViewById(R.id.edttxt_search);
		final ListView results = search.findViewById(R.id.listviewSearchProduct);

		// Typing alone fills the suggestion list, before any search is run.
		field.setText("rozana basmati");
		ListView suggestions = search.findViewById(R.id.listSearchCurrent);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		// Both names containing the typed words are suggested, in this order.
		assertEquals(Arrays.asList("Daawat Rozana Basmati 1 kg", "Daawat Rozana Basmati 5 kg"), items(suggestions.getAdapter()));
		// The keyboard's search action runs the search. Results are polled until the list is
		// visible and has an adapter.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
		assertEquals(2, names(results).size());
		assertTrue(names(results).contains("Daawat Rozana Basmati 5 kg"));

		// A term matching nothing must show the empty message and hide the results list.
		field.setText("saffron");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final View empty = search.findViewById(R.id.txtProductsEmptyMsg);
		Host.waitFor(() -> empty.getVisibility() == View.VISIBLE && results.getVisibility() != View.VISIBLE);

		search.findViewById(R.id.clear_search).performClick();
		// The voice button starts a speech recognition request for a result. The shadow captures
		// that request so a reply can be fed back.
		search.findViewById(R.id.voice_search).performClick();
		ShadowActivity.IntentForResult voice = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("toor dal", "tour dal")));
		// Of the two phrases heard, the search must use the first. That query matches a single
		// product.
		shadowOf(search).receiveResult(voice.intent, Activity.RESULT_OK, heard);
		Host.waitFor(() -> results.getVisibility() == View.VISIBLE && names(results).equals(Arrays.asList("Tata Sampann Toor Dal 1 kg")));

		// Reopening search from home must list all three queries in the history, the spoken one
		// included.
		search.onBackPressed();
		shadowOf(home).clickMenuItem(R.id.action_search);
		SearchProduct again = Host.launch(Host.nextStarted(home));
		List<String> history = items(((ListView) again.findViewById(R.id.listSearchHistory)).getAdapter());
		assertTrue(history.containsAll(Arrays.asList("rozana basmati", "saffron", "toor dal")));
	}

	@Test
	public void brandFilterAsksForABrandResetsAndShowsTheTickedBrandsProductsPaged() {
		ProductsDisplayActivity list = openRice();
		list.findViewById(R.id.ll_filter).performClick();
		Filtering filtering = Host.launch(Host.nextStarted(list));
		// The brand list exists only once the brands have loaded, so the wait is on the view
		// itself.
		Host.waitFor(() -> filtering.findViewById(R.id.listView_brand) != null);
		ListView boxes = filtering.findViewById(R.id.listView_brand);
		// populateItems lays the brand rows out so their names and boxes can be read as children.
		shadowOf(boxes).populateItems();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < boxes.getChildCount(); i++) names.add(((TextView) boxes.getChildAt(i).findViewById(R.id.tv_brandname)).getText().toString());
		// All five brands are listed, in the order the server gives them.
		assertEquals(Arrays.asList("India Gate", "Daawat", "Kohinoor", "Fortune", "Tata"), names);

		ShadowToast.reset();
		// Apply with no brand ticked is refused with a toast, and nothing is started.
		filtering.findViewById(R.id.btnApply).performClick();
		assertEquals("Please select atleast one brand", Host.toast());

		// One box is ticked before Reset so that Reset has something to clear. Every box must then
		// read unticked.
		boxes.getChildAt(0).findViewById(R.id.checkBox_brand).performClick();
		filtering.findViewById(R.id.btnReset).performClick();
		shadowOf(boxes).populateItems();
		for (int i = 0; i < boxes.getChildCount(); i++) assertFalse(((CheckBox) boxes.getChildAt(i).findViewById(R.id.checkBox_brand)).isChecked());
		// a box ticked after the reset stays ticked through a redraw
		boxes.getChildAt(2).findViewById(R.id.checkBox_brand).performClick();
		((BaseAdapter) boxes.getAdapter()).notifyDataSetChanged();
		// The rows are laid out again after the redraw, so the box is read from fresh views.
		shadowOf(boxes).populateItems();
		assertTrue(((CheckBox) boxes.getChildAt(2).findViewById(R.id.checkBox_brand)).isChecked());

		// Ticking the third box sends the single brand id "3" in the IDS extra to the branded
		// product screen.
		filtering.findViewById(R.id.btnApply).performClick();
		Intent apply = Host.nextStarted(filtering);
		assertEquals(Arrays.asList("3"), apply.getStringArrayListExtra("IDS"));
		final BrandedProductsDisp branded = Host.launch(apply);
		final ListView rows = branded.findViewById(R.id.listProducts);
		// Only the two products of that brand are shown.
		Host.waitFor(() -> rows.getAdapter() != null && names(rows).size() == 2);
		assertEquals(Arrays.asList("Kohinoor Super Basmati 1 kg", "Kohinoor Biryani Rice 1 kg"), names(rows));
		assertEquals("Filtering", ((TextView) branded.findViewById(R.id.toolbartitle)).getText().toString());
		// Scrolling past the only page finds nothing more, so paging ends with the count still 2.
		scrollToEnd(rows);
		Host.waitFor(() -> !branded.loadData);
		assertEquals(2, names(rows).size());
		// back on this screen, paging starts again
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(branded);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(branded);
		// Resuming sets loadData back to true, so paging begins again.
		assertTrue(branded.loadData);
		// The reload shows a progress dialog, and it must close before the next step.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// a page the server fails ends paging, as the empty page does, instead of being skipped
		Store store = Host.server().store();
		List<Store.Customer> customers = store.customers;
		synchronized (store) {
			// While customers is null, the server fails the next page request. The wait below
			// shows loadData still turns false.
			store.customers = null;
		}
		scrollToEnd(rows);
		Host.waitFor(() -> !branded.loadData);
		synchronized (store) {
			// The list is put back once paging has stopped, so later requests succeed.
			store.customers = customers;
		}
	}

	@Test
	public void priceBandsAndSortOrdersTheServerFailsLeaveNoSpinnerAndBandsMayArriveAfterTheStateIsSaved() {
		ProductsDisplayActivity list = openRice();
		list.findViewById(R.id.ll_filter).performClick();
		final Filtering filtering = Host.launch(Host.nextStarted(list));
		Host.waitFor(() -> filtering.findViewById(R.id.listView_brand) != null);
		Store store = Host.server().store();
		// Nulling settings makes both the price bands and the sort orders fail on the server.
		List<Store.Setting> settings = store.settings;
		synchronized (store) {
			store.settings = null;
		}
		// The price tab with a failing request must still dismiss its progress dialog.
		filtering.findViewById(R.id.tv_price).performClick();
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The list screen is still alive under the filter, so its sort button can be tapped.
		list.findViewById(R.id.ll_sortby).performClick();
		final ListView orders = Host.launch(Host.nextStarted(list)).findViewById(R.id.listview_sort);
		Host.waitFor(() -> orders.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		// A failed load leaves the sort list with an adapter but no rows.
		assertEquals(0, orders.getCount());
		synchronized (store) {
			// Settings are restored so the price request below succeeds late, not fails.
			store.settings = settings;
		}

		// the bands arrive after the user has left the screen and it has saved its state
		filtering.findViewById(R.id.tv_price).performClick();
		// The screen is paused and its state saved before the reply lands. The test only needs the
		// dialog to close without the late reply throwing.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(filtering);
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(filtering, new Bundle());
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void priceFilterShowsTheBandsProducts() {
		ProductsDisplayActivity list = openRice();
		Productsbypricedisp band = priceBand(list, "Below Rs 100");
		assertEquals("Filtering", ((TextView) band.findViewById(R.id.toolbartitle)).getText().toString());
		// The band below 100 holds exactly these four products, in this order.
		assertEquals(Arrays.asList("Daawat Rozana Basmati 1 kg", "Fortune Idli Rice 1 kg", "Tata Sampann Poha 500 g", "Tata Sampann Rice Flakes 1 kg"),
				names((ListView) band.findViewById(R.id.listProducts)));
	}

	@Test
	public void theFilterTabsComeBackWhenTheScreenIsRecreated() {
		ProductsDisplayActivity list = openRice();
		list.findViewById(R.id.ll_filter).performClick();
		// buildActivity with setup runs create, start and resume on the Filtering intent. The
		// controller is kept so the screen can be recreated.
		final ActivityController<Filtering> screen = Robolectric.buildActivity(Filtering.class, Host.nextStarted(list)).setup();
		Host.waitFor(() -> screen.get().findViewById(R.id.listView_brand) != null);
		// the server answers the re-created screen's own brand request only after the checks
		synchronized (Host.server().store()) {
			screen.recreate();
			// Since the server can't answer while the lock is held, the five brands counted must
			// be restored from the saved state.
			assertEquals(5, ((ListView) screen.get().findViewById(R.id.listView_brand)).getCount());
		}
		// After the lock is released, the new screen's own request completes and closes its
		// dialog.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The same holds for the Price tab: its three bands must survive a second recreate.
		screen.get().findViewById(R.id.tv_price).performClick();
		Host.waitFor(() -> screen.get().findViewById(R.id.ListView_price) != null);
		synchronized (Host.server().store()) {
			screen.recreate();
			assertEquals(3, ((ListView) screen.get().findViewById(R.id.ListView_price)).getCount());
		}
	}

	@Test
	public void sortListsTheOrdersAndShowsTheCategoryInThatOrder() {
		ProductsDisplayActivity list = openRice();
		list.findViewById(R.id.ll_sortby).performClick();
		Sorting sorting = Host.launch(Host.nextStarted(list));
		final ListView orders = sorting.findViewById(R.id.listview_sort);
		Host.waitFor(() -> orders.getAdapter() != null);
		// The server supplies four sort orders.
		assertEquals(4, orders.getCount());
		ShadowToast.reset();
		// Sort with nothing chosen is refused with a toast.
		sorting.findViewById(R.id.button_sort).performClick();
		assertEquals(sorting.getString(R.string.plz_select_atleast_one_option), Host.toast());

		// clickRow finds the order by its shown text, not by position.
		clickRow(orders, "Price: High to Low");
		sorting.findViewById(R.id.button_sort).performClick();
		Productsbypricedisp sorted = Host.launch(Host.nextStarted(sorting));
		final ListView rows = sorted.findViewById(R.id.listProducts);
		// The sorted screen shows a first page of 9 rows, the same size as the unsorted category.
		Host.waitFor(() -> rows.getAdapter() != null && names(rows).size() == 9);
		assertEquals("Sorting", ((TextView) sorted.findViewById(R.id.toolbartitle)).getText().toString());
		// The three dearest products come first when sorting high to low.
		assertEquals(Arrays.asList("Fortune Sona Masoori Rice 10 kg", "India Gate Basmati Rice 5 kg", "Daawat Rozana Basmati 5 kg"), names(rows).subList(0, 3));

		// a price filter after a sort is titled as a filter again
		assertEquals("Filtering", ((TextView) priceBand(list, "Above Rs 500").findViewById(R.id.toolbartitle)).getText().toString());
	}

	@Test
	public void catalogueTreeFromTheDrawerAndAnEmptyCatalogue() {
		// The tree is opened straight after sign-in, without picking a shop.
		Activity home = Host.signIn("9876543210", "asha1234");
		TreeView tree = openTree(home);
		final ExpandableListView groups = tree.findViewById(R.id.lvProductCatalog);
		Host.waitFor(() -> groups.getExpandableListAdapter() != null);
		// The catalogue has three groups.
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
		shadowOf(groups).populateItems();
		// Tapping the first group expands it. Laying out again makes its child rows countable.
		groups.performItemClick(groups.getChildAt(0), 0, groups.getItemIdAtPosition(0));
		shadowOf(groups).populateItems();
		List<String> shown = Host.texts(groups);
		// Each category is shown with its product count in brackets after the name.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Staples", "Rice & Rice Products (13)", "Dals & Pulses (2)", "Beverages", "Personal Care")));

		Store store = Host.server().store();
		synchronized (store) {
			// With no categories on the server, reopening the tree must toast that no products are
			// available.
			store.categories.clear();
		}
		ShadowToast.reset();
		openTree(home);
		assertEquals(home.getString(R.string.no_products_available), Host.toast());
	}

	// ------------------------------------------------------------------ helpers

	private static TreeView openTree(Activity home) {
		// The catalogue entry is the drawer's last item, and the assert confirms that before it is
		// clicked.
		ListView drawer = home.findViewById(R.id.listDrawer);
		shadowOf(drawer).populateItems();
		int pos = drawer.getCount() - 1;
		assertEquals(home.getString(R.string.home_menu_products_catalog), drawer.getItemAtPosition(pos));
		// The position doubles as the item id in the click.
		drawer.performItemClick(drawer.getChildAt(pos), pos, pos);
		return Host.launch(Host.nextStarted(home));
	}

	/** Filter, Price tab, the band, Show: the screen it opens. */
	private static Productsbypricedisp priceBand(ProductsDisplayActivity list, String band) {
		// Each call starts a fresh filter screen from the list, so it can run after other screens
		// have been opened.
		list.findViewById(R.id.ll_filter).performClick();
		final Filtering filtering = Host.launch(Host.nextStarted(list));
		Host.waitFor(() -> filtering.findViewById(R.id.listView_brand) != null);
		filtering.findViewById(R.id.tv_price).performClick();
		Host.waitFor(() -> filtering.findViewById(R.id.ListView_price) != null);
		ListView bands = filtering.findViewById(R.id.ListView_price);
		// Every call expects three bands before picking one.
		assertEquals(3, bands.getCount());
		clickRow(bands, band);
		// button_box applies the chosen band and starts the product screen.
		filtering.findViewById(R.id.button_box).performClick();
		final Productsbypricedisp shown = Host.launch(Host.nextStarted(filtering));
		final ListView rows = shown.findViewById(R.id.listProducts);
		// Waits for either an adapter or loading to end, so a band whose request ends without an
		// adapter doesn't hang the wait.
		Host.waitFor(() -> rows.getAdapter() != null || !shown.loadData);
		return shown;
	}

	/**
	 * Only laid-out children are searched, hence populateItems first. A missing text fails with
	 * all the list's texts, showing what was there.
	 */
	private static void clickRow(ListView list, String text) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(text)) {
				// The child index is used as the position, which matches only while the first
				// laid-out child is item 0.
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError(text + " not in " + Host.texts(list));
	}

	private static List<String> items(ListAdapter adapter) {
		List<String> out = new ArrayList<>();
		// String.valueOf makes the items comparable with strings whatever their type, and turns a
		// null item into "null".
		for (int i = 0; i < adapter.getCount(); i++) out.add(String.valueOf(adapter.getItem(i)));
		return out;
	}

	/** The product names the list shows. */
	private static List<String> names(ListView rows) {
		// Rows without a name view are skipped, so only product rows are counted.
		shadowOf(rows).populateItems();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = rows.getChildAt(i).findViewById(R.id.txtProdName);
			if (name != null) out.add(name.getText().toString());
		}
		return out;
	}

	/** The laid-out row showing the product. */
	private static View row(ListView rows, String name) {
		// Returns the first laid-out row whose name matches exactly. Matching is case-sensitive.
		shadowOf(rows).populateItems();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView t = rows.getChildAt(i).findViewById(R.id.txtProdName);
			if (t != null && t.getText().toString().equals(name)) return rows.getChildAt(i);
		}
		throw new AssertionError(name + " not shown");
	}

	/** Lays the whole list out and reports that the user's scroll came to rest at its end. */
	private static void scrollToEnd(ListView rows) {
		shadowOf(rows).populateItems();
		// The list's private scroll listener is read by reflection and told the scroll came to
		// rest. No real scroll happens under Robolectric.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(rows, "mOnScrollListener");
		l.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The count on the toolbar's cart, null when hidden. */
	private static String badge(Activity a) {
		TextView badge = a.findViewById(R.id.cart_badge);
		// A missing badge view and a hidden one both give null, so callers can't tell them apart.
		return badge == null || badge.getVisibility() != View.VISIBLE ? null : badge.getText().toString();
	}

	/**
	 * Reads the quantity under the Store's lock. The customer id 1 is the same one the wishlist
	 * checks use.
	 */
	private static int cartQty(int prodId) {
		Store store = Host.server().store();
		synchronized (store) {
			return store.cartQty(1, prodId);
		}
	}

	private static void waitForCart(final int prodId, final int qty) {
		// Polls rather than asserting once, because cart changes reach the server asynchronously.
		Host.waitFor(() -> cartQty(prodId) == qty);
	}

	/** Asha signs in and taps Sri Balaji Kirana: the home screen showing its catalogue. */
	private static Activity openShop() {
		// Every test except the tree test starts from this sign-in.
		final Activity home = Host.signIn("9876543210", "asha1234");
		final ExpandableListView shops = home.findViewById(R.id.listShops);
		// The shop tapped is the row at position 1, so the wait is for more than one row.
		Host.waitFor(() -> shops.getExpandableListAdapter() != null && shops.getCount() > 1);
		shadowOf(shops).populateItems();
		assertTrue(Host.texts(shops.getChildAt(1)).contains("Sri Balaji Kirana"));
		shops.performItemClick(shops.getChildAt(1), 1, shops.getItemIdAtPosition(1));
		// The catalogue list appears on the home screen only after the shop's data loads, so both
		// the view and its adapter are polled.
		Host.waitFor(() -> {
			ListView cats = home.findViewById(R.id.lvProductCatalog);
			return cats != null && cats.getAdapter() != null;
		});
		return home;
	}

	/** Then Staples' first category: the product list of Rice & Rice Products, its first page shown. */
	private static ProductsDisplayActivity openRice() {
		Activity home = openShop();
		ListView cats = home.findViewById(R.id.lvProductCatalog);
		shadowOf(cats).populateItems();
		// The first catalogue row holds a container whose first child is the category grid.
		GridView grid = (GridView) ((ViewGroup) cats.getChildAt(0).findViewById(R.id.gridHomeContainer)).getChildAt(0);
		// The cell view is built from the grid's adapter and clicked at position and id 0, the
		// first category.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent category = Host.nextStarted(home);
		// the home screen goes to the background, as on a device (its cart receiver with it)
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		final ProductsDisplayActivity list = Host.launch(category);
		final ListView rows = list.findViewById(R.id.listProducts);
		// Returns once the first page's adapter is set, so callers can read rows at once.
		Host.waitFor(() -> rows.getAdapter() != null);
		return list;
	}
}
