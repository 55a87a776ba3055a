package com.hotel.csi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.hotel.csi.service.RequestThread;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import stubs.ReservationStub;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stub service once and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static int port;

    /** The app's downloads (AsyncTask) wait here until idle() runs them. */
    static PausedExecutorService downloads;

    @Before
    public void pointAtStub() throws IOException {
        if (port == 0)
            port = ReservationStub.start(0, "stubs/data.json").getAddress().getPort();
        RequestThread.serviceUrl = "http://localhost:" + port + "/";
        downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
    }

    static void idle() {
        do
            shadowOf(Looper.getMainLooper()).idle();
        while (downloads.runAll() > 0);
    }

    /** Types the credentials and taps Login on a started LoginActivity; returns the dialog then shown. */
    static AlertDialog tapLogin(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Logs in as mario, picks the hotel at hotelIndex and starts the MainActivity that login opens. */
    static MainActivity loginAndOpenMain(int hotelIndex) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapLogin(login, "mario", "rossi").getListView().performItemClick(null, hotelIndex, hotelIndex);
        return startNext(login, MainActivity.class);
    }

    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Taps the date and takes the given day (month from 1) in the date dialog. */
    static void pickDate(MainActivity main, int year, int month, int day) {
        main.findViewById(R.id.txtLongDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
