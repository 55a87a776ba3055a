/*
 * Tests the main screen under Robolectric after logging in as mario to the first hotel of the stub
 * service, mostly on 10 March 2027 so the counts match the stub data. Downloads wait on
 * AppTestBase's paused executor, so every action is followed by idle() before views are read.
 * Several tests also write AppState directly to change the cached lists, the session or the user
 * whose credentials the downloads carry.
 */
package com.hotel.csi;

import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hotel.csi.Model.User;
import com.hotel.csi.View.fragment.BaseFragment;
import com.hotel.csi.View.item.RoomItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    /** The row view that the list's adapter makes for position. */
    private static View row(MainActivity main, int listId, int position) {
        ListView list = (ListView) main.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** Ends the drawer's slide: Robolectric draws no frames, and a frame is what calls computeScroll. */
    private static void settle(DrawerLayout drawer) {
        // Advancing the paused main looper by a second runs the steps the slide posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll then takes the slide to its end.
        drawer.computeScroll();
        idle();
    }

    /** Logs in to the first hotel, takes 10 March 2027 and taps the main list's Check-In row. */
    private static MainActivity openCheckInsOf10March() {
        MainActivity main = loginAndOpenMain(0);
        pickDate(main, 2027, 3, 10);
        ((ListView) main.findViewById(R.id.mainList)).performItemClick(null, 0, 0);
        // This runs the download of the check-in list, which opened when row 0, the Check-In row,
        // was clicked.
        idle();
        return main;
    }

    private static String visibleType(MainActivity main) {
        // The fragment in the container is the visible screen. In these tests its type is one of
        // main, checkin or checkout.
        BaseFragment fragment = (BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment.getType();
    }

    @Test
    public void mainScreenShowsHotelDateAndCounts() {
        MainActivity main = loginAndOpenMain(0);
        // The action bar shows RMS, while the hotel name sits in a text view of its own.
        assertEquals("RMS", main.getSupportActionBar().getTitle());
        assertEquals("Hotel Bellavista", text(main, R.id.txtHotelName));

        pickDate(main, 2027, 3, 10);
        // 10 March 2027 is a Wednesday. The day and the date come out in Italian and in upper
        // case.
        assertEquals("MERCOLEDÌ", text(main, R.id.txtDayOfWeek));
        assertEquals("10 MAR 2027", text(main, R.id.txtLongDate));
        ListView list = (ListView) main.findViewById(R.id.mainList);
        // The day has four summary rows. Row 0 counts 2 arrivals, and row 1 counts 1, the same
        // number the check-out list gives for 10 March. Row 3 is closed rooms.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Check-In", text(row(main, R.id.mainList, 0), R.id.txtTitle));
        assertEquals("Numero: 2", text(row(main, R.id.mainList, 0), R.id.txtInfo));
        assertEquals("Numero: 1", text(row(main, R.id.mainList, 1), R.id.txtInfo));
        assertEquals("Camere Chiuse", text(row(main, R.id.mainList, 3), R.id.txtTitle));
    }

    @Test
    public void previousAndNextDayReloadVisibleScreen() {
        MainActivity main = loginAndOpenMain(0);
        pickDate(main, 2027, 3, 10);
        main.findViewById(R.id.btnDopo).performClick();
        assertTrue(downloads.hasQueuedTasks()); // the download doesn't hold up the UI thread
        idle();
        // The next day is 11 March, which has 1 arrival for this hotel in the stub data.
        assertEquals("11 MAR 2027", text(main, R.id.txtLongDate));
        assertEquals("Numero: 1", text(row(main, R.id.mainList, 0), R.id.txtInfo));

        ((ListView) main.findViewById(R.id.mainList)).performItemClick(null, 0, 0);
        idle();
        // With the check-in list open, two taps on previous move the date from 11 to 9 March. The
        // visible list, not the summary, then reloads, and no arrivals fall on 9 March.
        main.findViewById(R.id.btnPrima).performClick();
        main.findViewById(R.id.btnPrima).performClick();
        idle();
        assertEquals("Check-In (0)", text(main, R.id.lblTitle));
    }

    @Test
    public void checkInListFromMainListShowsRooms() {
        MainActivity main = openCheckInsOf10March();
        // The count in the title matches the 2 arrivals on the summary row.
        assertEquals("Check-In (2)", text(main, R.id.lblTitle));
        View room = row(main, R.id.listView, 0);
        assertEquals("Giuseppe Verdi", text(room, R.id.txtName));
        assertEquals("Camera doppia 101", text(room, R.id.txtDescription));
        assertEquals("P1001", text(room, R.id.txtId));
        // Dates are shown day first with dashes, though the stub compares them as year-month-day.
        assertEquals("10-03-2027", text(room, R.id.txtCheckIn));
        assertEquals("12-03-2027", text(room, R.id.txtCheckOut));
        assertEquals("2", text(room, R.id.txtAdults));
        assertEquals("1", text(room, R.id.txtChildren));
    }

    @Test
    public void checkOutListFromBottomNavigationShowsRooms() {
        MainActivity main = loginAndOpenMain(0);
        pickDate(main, 2027, 3, 10);
        main.findViewById(R.id.bottom_navigation).findViewById(R.id.action_checkout).performClick();
        idle();
        // The check-out list selects by departure day. Lucia Neri arrived on 8 March and leaves on
        // the picked 10 March.
        assertEquals("Check-Out (1)", text(main, R.id.lblTitle));
        View room = row(main, R.id.listView, 0);
        assertEquals("Lucia Neri", text(room, R.id.txtName));
        assertEquals("Suite 201", text(room, R.id.txtDescription));
        assertEquals("08-03-2027", text(room, R.id.txtCheckIn));
        assertEquals("10-03-2027", text(room, R.id.txtCheckOut));
    }

    @Test
    public void notesButtonShowsReservationNotes() {
        MainActivity main = openCheckInsOf10March();
        View notes = row(main, R.id.listView, 0).findViewById(R.id.btnNotes);
        // The notes button shows for a reservation that has notes. Its dialog uses those notes as
        // the message under the title Note.
        assertEquals(View.VISIBLE, notes.getVisibility());
        notes.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Note", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals("Arrivo in tarda serata", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerAndNavigationFollowTheScreen() {
        MainActivity main = loginAndOpenMain(0);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Home toggles the drawer. Each toggle needs settle before isDrawerOpen reports the new
        // state.
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        NavigationView navigation = (NavigationView) main.findViewById(R.id.navigation_view);
        BottomNavigationView bottom = (BottomNavigationView) main.findViewById(R.id.bottom_navigation);
        // Opening check-in from the drawer also checks item 1 of the bottom bar, so the two menus
        // stay in step.
        navigation.getMenu().performIdentifierAction(R.id.action_checkin, 0);
        idle();
        assertEquals("checkin", visibleType(main));
        assertTrue(navigation.getMenu().getItem(1).isChecked());
        assertTrue(bottom.getMenu().getItem(1).isChecked());

        // The bottom bar works the other way: choosing check-out there checks item 2 in the
        // drawer.
        bottom.findViewById(R.id.action_checkout).performClick();
        idle();
        assertEquals("checkout", visibleType(main));
        assertTrue(navigation.getMenu().getItem(2).isChecked());

        // Back from a list returns to the main summary and puts both menus back on item 0.
        main.onBackPressed();
        idle();
        assertEquals("main", visibleType(main));
        assertTrue(navigation.getMenu().getItem(0).isChecked());
        assertTrue(bottom.getMenu().getItem(0).isChecked());

        // Home in the drawer does the same as back after the check-in list has been opened.
        navigation.getMenu().performIdentifierAction(R.id.action_checkin, 0);
        idle();
        navigation.getMenu().performIdentifierAction(R.id.action_home, 0);
        idle();
        assertEquals("main", visibleType(main));
        assertTrue(bottom.getMenu().getItem(0).isChecked());
    }

    @Test
    public void refreshReloadsVisibleListForPickedDate() {
        MainActivity main = openCheckInsOf10March();
        // An empty array replaces the cached check-ins, so a count of 0 after refresh shows the
        // list was not fetched again.
        AppState.getInstance().setCheckIns(new RoomItem[0]);
        shadowOf(main).clickMenuItem(R.id.refresh_action);
        idle();
        assertEquals("Check-In (0)", text(main, R.id.lblTitle)); // same day: the cached list, not downloaded again

        // Setting the cached list's date to the epoch makes it differ from the picked day. Refresh
        // then downloads the list again and finds the 2 arrivals.
        AppState.getInstance().setCheckInDate(new Date(0));
        shadowOf(main).clickMenuItem(R.id.refresh_action);
        idle();
        assertEquals("Check-In (2)", text(main, R.id.lblTitle));
    }

    @Test
    public void failedDownloadShowsNoCountAndRefreshRetriesIt() {
        MainActivity main = loginAndOpenMain(0);
        AppState.getInstance().setUser(new User("mario", "cambiata")); // the service now refuses the password
        pickDate(main, 2027, 3, 10);
        // With the service refusing the password, the summary row shows an empty count rather than
        // Numero: 0.
        assertEquals("", text(row(main, R.id.mainList, 0), R.id.txtInfo));
        ((ListView) main.findViewById(R.id.mainList)).performItemClick(null, 0, 0);
        idle();
        // The check-in list opens empty after the failed download.
        assertEquals("Check-In (0)", text(main, R.id.lblTitle));

        AppState.getInstance().setUser(new User("mario", "rossi"));
        // With the password restored, refresh tries the download again and now gets the 2
        // arrivals.
        shadowOf(main).clickMenuItem(R.id.refresh_action);
        idle();
        assertEquals("Check-In (2)", text(main, R.id.lblTitle));
    }

    @Test
    public void mainScreenWithoutSessionGoesBackToLogin() {
        AppState.getInstance().clear(); // the process was restarted: the session is empty
        // Only onCreate runs here. With AppState cleared, the activity finishes and starts
        // LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutForgetsCredentialsAndReturnsToLogin() {
        MainActivity main = loginAndOpenMain(0);
        // A username is saved in UserInfo first, so the test can see logout remove it.
        main.getSharedPreferences("UserInfo", 0).edit().putString("username", "mario").apply();
        shadowOf(main).clickMenuItem(R.id.logout_action);
        assertNull(main.getSharedPreferences("UserInfo", 0).getString("username", null));
        assertEquals(main.getString(R.string.loggingOut), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
