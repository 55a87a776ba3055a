/*
 * Lists either arrivals or departures for one date, chosen by the "type" argument. "checkin"
 * selects arrivals, and any other value selects departures. loadReservations refreshes the shared
 * AppState cache on a background thread and then calls reloadList. reloadList copies the cached
 * array into the adapter and puts the row count in the title. Until onCreateView has built the
 * adapter, reloadList does nothing.
 */
package com.hotel.csi.View.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hotel.csi.AppState;
import com.hotel.csi.R;
import com.hotel.csi.View.DatePicker.DatePickerView;
import com.hotel.csi.View.adapter.RoomDetailsAdapter;
import com.hotel.csi.service.ReservationService;

import java.util.Date;

public class CheckInOutFragment extends BaseFragment implements DatePickerView.OnDateChangeListener {

    private RoomDetailsAdapter adapter;
    private TextView title;
    private String type;

    @Override
    public void reloadList() {
        if (adapter != null) {
            adapter.clear();
            // Only the exact string "checkin" selects arrivals; every other type is handled as
            // check-out.
            if (type.equals("checkin")) {
                if (AppState.getInstance().getCheckIns() != null)
                    adapter.addAll(AppState.getInstance().getCheckIns());
                // The count is read after addAll, so three cached rooms give "Check-In (3)" and a
                // null cache gives 0.
                title.setText("Check-In (" + adapter.getCount() + ")");
            } else {
                if (AppState.getInstance().getCheckOuts() != null)
                    adapter.addAll(AppState.getInstance().getCheckOuts());
                title.setText("Check-Out (" + adapter.getCount() + ")");
            }

        }
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newView = inflater.inflate(R.layout.check_inout_fragment, container, false);

        // The arguments must hold "type" before any load, because both loadReservations and
        // reloadList branch on it.
        type = getArguments().getString("type");
        title = (TextView) newView.findViewById(R.id.lblTitle);

        ListView list = (ListView) newView.findViewById(R.id.listView);
        adapter = new RoomDetailsAdapter(getActivity());
        list.setAdapter(adapter);

        // Already on the UI thread here, so this runs at once. It starts the background fetch, and
        // reloadList shows whatever is already cached; fresh rows arrive when onPostExecute runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadReservations(AppState.getInstance().getDate());
                reloadList();
            }
        });

        return newView;
    }

    @Override
    public void onDateChanged(Date date) {
        // The immediate reloadList shows the current cache. The list is redrawn again when the
        // background fetch for the new date finishes.
        loadReservations(date);
        reloadList();
    }

    @Override
    public void loadReservations(final Date date) {
        // The service stores results in AppState and returns nothing, so the list reads them back
        // from there.
        final ReservationService reservationService = new ReservationService(getActivity());

        // scarica fuori dal thread dell'interfaccia, poi aggiorna la lista
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (type.equals("checkin")) {
                        // The refresh runs on its own thread, and join blocks the AsyncTask's
                        // background thread until it ends, so onPostExecute sees the finished
                        // cache.
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                reservationService.refreshCheckIn(date);
                            }
                        });
                        worker.start();
                        worker.join();
                    } else {
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                reservationService.refreshCheckOut(date);
                            }
                        });
                        worker.start();
                        worker.join();
                    }

                } catch (InterruptedException e) {
                    // After an interruption the trace is only printed, and reloadList still runs
                    // with whatever is cached.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread, so the adapter and title are touched only there.
                reloadList();
            }
        }.execute();
    }
}
