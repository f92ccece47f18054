package com.lornelin.kiranabuddy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelin.fragments.HomeFragment;
import com.lornelin.fragments.ShopsList_Fragment;
import com.lornelin.utils.CommonMenuActivity;

/**
 * Home screen. It shows the shops of the chosen area (ShopsList_Fragment) or, for fragment
 * position 11, the catalogue of the chosen shop (HomeFragment) in container_body. The drawer opens
 * the account, order and shop screens; the toolbar menu (CommonMenuActivity) opens search and the
 * cart.
 */
public class SliderHome_ShopList extends CommonMenuActivity {

    /**
     * Fragment position of HomeFragment, as set by ShopsList_Fragment.navigate and passed by
     * FavouriteVendors.
     */
    public static final int HOME_FRAGMENT = 11;

    // Drawer entries: label and the screen it opens, at the same index.
    int[] menuLabels = {R.string.home_menu_change_location, R.string.home_menu_favourite_shops,
            R.string.home_menu_my_account, R.string.home_menu_change_password,
            R.string.home_menu_my_orders, R.string.home_menu_order_tracking,
            R.string.home_menu_my_wishlist, R.string.home_menu_purchase_history,
            R.string.home_menu_contact_us, R.string.home_menu_products_catalog};
    Class<?>[] menuScreens = {Choosecity.class, FavouriteVendors.class,
            MyAccount.class, ChangePassword.class,
            MyOrder.class, OrderTracking.class,
            MyWishlist.class, MyPurchaseHistoryProducts.class,
            ContactUs.class, TreeView.class};

    String city, loc;
    int fragmentPosition;
    Toolbar toolbar;
    TextView title, txtLocation;
    DrawerLayout drawerLayout;
    LinearLayout drawerPanel;
    ListView listDrawer;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_home);
        dismissProgress();

        Bundle b = getIntent().getExtras();
        // MyCart, MyAccount and OrderSuccessScreen start this screen without extras, and a first
        // sign-in passes a CITY that the preferences do not hold yet, while ShopsList_Fragment
        // reads CITY from them; the saved city and area take their place.
        if (b == null) {
            b = new Bundle();
        }
        if (b.getString("CITY") == null) {
            b.putString("CITY", appState.getCityName());
            b.putString("LOC", appState.getAreaName());
            getIntent().putExtras(b);
        }
        city = b.getString("CITY");
        loc = b.getString("LOC");
        // Without the extra, the position last stored in appState decides (11 after a shop was
        // chosen, Utils.SHOP_LSIT_FRAGMENT after an area was chosen).
        fragmentPosition = b.getInt("FRAGMENT_POSITION", appState.getFragmentPos());

        toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText(city);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerPanel = (LinearLayout) findViewById(R.id.drawer_panel);
        txtLocation = (TextView) findViewById(R.id.txtDrawerLocation);
        txtLocation.setText(loc);
        // The toggle puts the drawer icon on the toolbar and opens or closes the drawer on a tap.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.home_drawer_open, R.string.home_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        String[] labels = new String[menuLabels.length];
        for (int i = 0; i < menuLabels.length; i++) {
            labels[i] = getString(menuLabels[i]);
        }
        listDrawer = (ListView) findViewById(R.id.listDrawer);
        listDrawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        listDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(drawerPanel);
                startActivity(new Intent(SliderHome_ShopList.this, menuScreens[position]));
            }
        });

        // After a re-creation the fragment manager restores the fragment that was showing.
        if (savedInstanceState == null) {
            Fragment fragment;
            if (fragmentPosition == HOME_FRAGMENT) {
                fragment = new HomeFragment();
            } else {
                fragment = new ShopsList_Fragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_body, fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then pops the "Catalog" entry back to the shop list.
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
        } else {
            super.onBackPressed();
        }
    }
}
