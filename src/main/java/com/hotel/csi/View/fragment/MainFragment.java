/*
 * Main menu with four fixed entries. The first two show how many check-ins and check-outs AppState
 * holds, and each opens its detail screen when tapped. loadReservations refreshes both lists in
 * parallel on background threads and then reloadList rewrites the two counts. The last two entries
 * have no info and no action. getType always returns "main".
 */
package com.hotel.csi.View.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hotel.csi.AppState;
import com.hotel.csi.MainActivity;
import com.hotel.csi.R;
import com.hotel.csi.View.adapter.MainMenuAdapter;
import com.hotel.csi.View.item.MainMenuItem;
import com.hotel.csi.service.ReservationService;

import java.util.Date;

public class MainFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private MainMenuAdapter adapter = null;

    @Override
    public void reloadList() {
        // onItemClick relies on this order: position 0 is check-in and position 1 is check-out.
        String[] voci = {"Check-In", "Check-Out", "Camere Occupate", "Camere Chiuse"};

        // Entries are added only to an empty adapter, so repeated reloads never duplicate them.
        if (adapter != null && adapter.isEmpty())
            for (String voce : voci)
                adapter.add(new MainMenuItem(voce, ""));

        if (adapter != null && !adapter.isEmpty()) {

            MainMenuItem voceDiMenu;
            voceDiMenu = adapter.getItem(0);
            // A null cache shows an empty line; otherwise the array length is shown, so five
            // arrivals give "Numero: 5".
            if (voceDiMenu != null)
                voceDiMenu.setInfo(AppState.getInstance().getCheckIns() == null ? "" : "Numero: " + AppState.getInstance().getCheckIns().length);
            voceDiMenu = adapter.getItem(1);
            if (voceDiMenu != null)
                voceDiMenu.setInfo(AppState.getInstance().getCheckOuts() == null ? "" : "Numero: " + AppState.getInstance().getCheckOuts().length);

            // Items were changed in place rather than added, so the list must be told explicitly
            // to redraw.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getType() {
        return "main";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newView = inflater.inflate(R.layout.listview_main_fragment, container, false);

        ListView list = (ListView) newView.findViewById(R.id.mainList);
        adapter = new MainMenuAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        // Runs at once on the UI thread. The first reloadList fills the entries from the cache,
        // and the counts are rewritten when the fetch completes.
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
        // Shows the cached counts at once; they are updated again in onPostExecute.
        loadReservations(date);
        reloadList();
    }

    @Override
    public void loadReservations(final Date date) {
        final ReservationService reservationService = new ReservationService(getActivity());
        // Both threads are only created here and are started inside doInBackground, off the UI
        // thread.
        final Thread saveCheckin = new Thread(new Runnable() {
            @Override
            public void run() {
                reservationService.refreshCheckIn(date);
            }
        });

        final Thread saveCheckout = new Thread(new Runnable() {
            @Override
            public void run() {
                reservationService.refreshCheckOut(date);
            }
        });

        // scarica fuori dal thread dell'interfaccia, poi aggiorna la lista
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Both refreshes run at the same time and write separate AppState fields. The
                // joins hold onPostExecute back until both are done.
                saveCheckin.start();
                saveCheckout.start();

                try {
                    saveCheckin.join();
                    saveCheckout.join();
                } catch (InterruptedException e) {
                    // After an interruption the trace is only printed, and the counts are redrawn
                    // from whatever is cached.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                reloadList();
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The strings passed match CheckInOutFragment's test: "checkin" selects arrivals, and
        // "checkout" falls into its check-out branch. The cast requires the host activity to be
        // MainActivity.
        switch (i) {
            case 0:
                ((MainActivity) getActivity()).openCheckInOut("checkin");
                break;
            case 1:
                ((MainActivity) getActivity()).openCheckInOut("checkout");

                break;
            // Positions 2 and 3 deliberately do nothing.
            default:
                break;
        }

    }
}
