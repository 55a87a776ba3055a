/*
 * Drives the login screen under Robolectric against the local stub service that AppTestBase points
 * the app at, and reads its views, dialogs, toasts and started intents. A good login is checked
 * first through the hotel chooser dialog and then through the AppState singleton, which holds the
 * chosen hotel and date that MainActivity shows.
 */
package com.hotel.csi;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.hotel.csi.service.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void launchShowsLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtUsername).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void loginListsUsersHotelsAndOpensMainForToday() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog chooser = tapLogin(login, "mario", "rossi");
        ListView hotels = chooser.getListView();
        // The stub returns only the hotels listed for mario, in the data file's order, and the
        // chooser shows their descriptions.
        assertEquals(2, hotels.getAdapter().getCount());
        assertEquals("Hotel Bellavista", hotels.getAdapter().getItem(0));
        assertEquals("Albergo Miramare", hotels.getAdapter().getItem(1));

        hotels.performItemClick(null, 0, 0);
        // Choosing a hotel finishes the login screen. startNext then builds MainActivity from the
        // intent it queued.
        assertTrue(login.isFinishing());
        MainActivity main = startNext(login, MainActivity.class);
        assertEquals("Hotel Bellavista", AppState.getInstance().getHotel().getDescription());
        // Both sides are formatted so the check compares days, not the milliseconds of the two
        // Date objects.
        assertEquals(AppUtils.formatDate(new Date()),
                AppUtils.formatDate(AppState.getInstance().getDate()));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("main"));
    }

    @Test
    public void wrongPasswordShowsServiceMessageAndHidesProgress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog shown = tapLogin(login, "mario", "sbagliata");
        // No chooser opens. The toast shows the message from the errors array that the stub
        // returns for an unknown username and password pair.
        assertNull(shown);
        assertEquals("Username o password non validi", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void keepLoggedLogsInByItselfOnNextStart() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chkKeepLogged)).setChecked(true);
        // The second hotel is picked so the name checked below proves the remembered hotel was
        // used, not the first in the list.
        tapLogin(login, "mario", "rossi").getListView().performItemClick(null, 1, 1);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new LoginActivity finds the saved login, shows the loggingIn toast and opens
        // MainActivity without any tap.
        assertEquals(again.getString(R.string.loggingIn), ShadowToast.getTextOfLatestToast());
        MainActivity main = startNext(again, MainActivity.class);
        assertEquals("Albergo Miramare", ((TextView) main.findViewById(R.id.txtHotelName)).getText().toString());
    }

    @Test
    public void termsLinkOpensPdfInBrowser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtLink).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("terms-conditions-privacy.pdf"));
    }
}
