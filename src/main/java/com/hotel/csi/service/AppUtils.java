/*
 * Static helpers that build date strings and log the user out.
 */
package com.hotel.csi.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.hotel.csi.LoginActivity;
import com.hotel.csi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    /**
     * Builds year-month-day in the default time zone, shifting Calendar's 0-based month by one. No
     * field is zero-padded, so single-digit months and days stay one digit.
     */
    public static String formatDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String formatted = cal.get(Calendar.YEAR) + "-";
        formatted += (cal.get(Calendar.MONTH) + 1) + "-";
        formatted += cal.get(Calendar.DAY_OF_MONTH);
        return formatted;
    }

    /**
     * Uses the default locale. An invalid pattern or a null date throws, and the exception is
     * printed and null returned.
     */
    public static String formatDateWithPattern(Date date, String pattern) {
        String formattedDate = null;
        try {
            formattedDate = new SimpleDateFormat(pattern).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Removes the stored credentials and hotel id, each through its own editor, with apply writing
     * to disk asynchronously.
     */
    public static void logout(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        myPrefs.edit().remove("username").apply();
        myPrefs.edit().remove("password").apply();
        myPrefs.edit().remove("hotelId").apply();

        Toast.makeText(context, R.string.loggingOut, Toast.LENGTH_LONG).show();

        // The context must be an Activity, or this cast throws before the activity is finished and
        // login is opened.
        Activity act = (Activity) context;

        act.finish();

        // finish does not stop this method, so the login screen is still started afterwards.
        context.startActivity(new Intent(context.getApplicationContext(), LoginActivity.class));
    }
}
