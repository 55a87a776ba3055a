/*
 * Adapter that renders each menu item as a row with a title and an info line, reusing the row view
 * when the list passes one in.
 */
package com.hotel.csi.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hotel.csi.R;
import com.hotel.csi.View.item.MainMenuItem;

public class MainMenuAdapter extends ArrayAdapter<MainMenuItem> {

    public MainMenuAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainMenuItem currentItem = getItem(position);

        // Both text fields are rewritten on every call, so a recycled row never shows another
        // position's text.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_main, parent, false);

        TextView titleView = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView infoView = (TextView) convertView.findViewById(R.id.txtInfo);

        // Assertions are not checked unless enabled, so a null item would fail on the next line
        // instead.
        assert currentItem != null;

        titleView.setText(currentItem.getTitle());
        infoView.setText(currentItem.getInfo());

        return convertView;
    }
}
