/*
 * Common contract for the date-driven screens: each listens for date changes, loads reservations
 * for a date, redraws its list and reports a type string.
 */
package com.hotel.csi.View.fragment;

import android.support.v4.app.Fragment;

import com.hotel.csi.View.DatePicker.DatePickerView;

import java.util.Date;

public abstract class BaseFragment extends Fragment implements DatePickerView.OnDateChangeListener {

    public abstract void reloadList();
    public abstract void loadReservations(Date date);
    public abstract String getType();

}
