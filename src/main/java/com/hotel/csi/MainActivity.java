/*
 * Main screen shown after login: a toolbar with a drawer toggle, a drawer headed by the hotel
 * name, a date picker, a bottom bar and a fragment container. Drawer and bottom bar both route
 * through onNavigationItemSelected. It replaces the container with a MainFragment tagged "main",
 * or with a CheckInOutFragment tagged "checkinout" whose "type" argument is "checkin" or
 * "checkout". The picker's date is copied into AppState on each change and when check-in or
 * check-out opens, and is passed on to the visible fragment. The refresh action reloads that same
 * fragment for the picker's date. Back-stack changes re-sync the checked item of both menus from
 * the top fragment's getType().
 */
package com.hotel.csi;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.hotel.csi.View.DatePicker.DatePickerView;
import com.hotel.csi.View.fragment.BaseFragment;
import com.hotel.csi.View.fragment.CheckInOutFragment;
import com.hotel.csi.View.fragment.MainFragment;
import com.hotel.csi.service.AppUtils;

import java.util.Date;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, NavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener, DatePickerView.OnDateChangeListener {

    private DrawerLayout drawerLayout;

    private DatePickerView datePicker;

    private NavigationView navigationView;
    private BottomNavigationView bottomNavigation;

    private FragmentManager fragmentManager;

    private AppState session;

    @Override
    public void onBackStackChanged() {
        // Treats the last entry of getFragments() as the one on top, and its type picks the menu
        // index. For example, a fragment reporting "checkout" checks item 2 in both the drawer and
        // the bottom bar. Any other type leaves the checks unchanged.
        BaseFragment last = (BaseFragment) fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
        if (last == null) return;
        switch (last.getType()) {
            case "main":
                navigationView.getMenu().getItem(0).setChecked(true);
                bottomNavigation.getMenu().getItem(0).setChecked(true);
                break;
            case "checkin":
                navigationView.getMenu().getItem(1).setChecked(true);
                bottomNavigation.getMenu().getItem(1).setChecked(true);
                break;
            case "checkout":
                navigationView.getMenu().getItem(2).setChecked(true);
                bottomNavigation.getMenu().getItem(2).setChecked(true);
                break;
        }
    }

    public void openCheckInOut(String type) {
        // Pops every back-stack entry first, so pressing back returns to the MainFragment added in
        // onCreate instead of walking through each earlier screen.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        CheckInOutFragment fragment = new CheckInOutFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Check-in and check-out share one tag, so onDateChanged and refresh find either kind with
        // a single lookup.
        transaction.replace(R.id.container, fragment, "checkinout");
        transaction.addToBackStack(null);

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // Arguments are attached before commit so the fragment can read "type" when it is created.
        fragment.setArguments(bundle);

        // The session date is updated before the commit, so the new fragment finds the picker's
        // date in AppState.
        session.setDate(datePicker.getDate());

        transaction.commit();
    }

    @Override
    public void onDateChanged(Date d) {
        // aggiorna il fragment visibile con la nuova data
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag("checkinout");
        // The session is updated before the fragment is notified, so the fragment reading AppState
        // sees the new date.
        session.setDate(d);
        // Falls back to the "main" fragment when no check-in/out fragment is attached. One of the
        // two tags is expected to be present.
        if (fragment == null) {
            fragment = (BaseFragment) fragmentManager.findFragmentByTag("main");
        }
        fragment.onDateChanged(d);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Runs for both menus, so the drawer is closed even when the tap came from the bottom bar.
        drawerLayout.closeDrawers();
        switch (menuItem.getItemId()) {
            case R.id.action_home:
                // torna alla schermata principale
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // Tagged "main" below so onDateChanged and refresh can find it after the replace.
                MainFragment fragment = new MainFragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment, "main");
                transaction.addToBackStack(null);

                transaction.commit();
                break;
            case R.id.action_checkin:
                openCheckInOut("checkin");
                break;
            case R.id.action_checkout:
                openCheckInOut("checkout");
                break;
        }
        // Returning true marks the tapped item as the selected one.
        return true;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, both menus are forced to the home item at index 0.
        super.onBackPressed();
        navigationView.getMenu().getItem(0).setChecked(true);
        bottomNavigation.getMenu().getItem(0).setChecked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        session = AppState.getInstance();
        if (session.getHotel() == null) {
            // sessione persa (processo riavviato): si torna al login
            finish();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            return;
        }
        // Action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("RMS");
        }

        // Drawer menu
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        View header = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        TextView hotelName = (TextView) header.findViewById(R.id.txtHotelName);
        hotelName.setText(session.getHotel().getDescription());
        // Date picker
        datePicker = (DatePickerView) findViewById(R.id.datePicker);
        // The picker starts from the session date, which login set to the moment of sign-in.
        datePicker.setDate(session.getDate());
        datePicker.setListener(this);

        // Bottom navigation
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // The bar's first child is cast to the support library's menu view to reach and style each
        // item view directly.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);

        for(int i = 0; i < menuView.getChildCount(); i++){
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setBackgroundResource(R.drawable.bottom_navigationview_item_background);
            itemView.setShiftingMode(false);
            // Each item starts unchecked, and shifting mode is turned off so the items keep a
            // fixed layout.
            itemView.setChecked(false);
        }

        bottomNavigation.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // Fragments
        fragmentManager = getSupportFragmentManager();
        // The listener is added before the first transaction. That initial add is not put on the
        // back stack, so back from it leaves the activity.
        fragmentManager.addOnBackStackChangedListener(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MainFragment content = new MainFragment();
        transaction.add(R.id.container, content,"main");
        transaction.commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer: it opens the drawer when closed and closes
                // it when open.
                if (!drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.openDrawer(Gravity.START);
                else
                    drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.logout_action:
                AppUtils.logout(this);
                break;
            case R.id.refresh_action:
                // Same lookup as onDateChanged. Reservations are loaded for the picker's date
                // before the list is redrawn.
                BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag("checkinout");
                if (fragment == null) {
                    fragment = (BaseFragment) fragmentManager.findFragmentByTag("main");
                }
                fragment.loadReservations(datePicker.getDate());
                fragment.reloadList();
                break;
        }
        // The super result is returned for every case, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }
}
