/*
 * Fills one row per RoomItem with guest name, description, id, check-in and check-out dates as
 * dd-MM-yyyy, and adult and child counts. Each row's notes button stores the notes string in its
 * tag. The button is visible only when the notes are non-empty. The adapter is itself the click
 * listener for every button and reads the tag back to show the notes in a dialog. Recycled rows
 * have every field, tag and visibility rewritten, so nothing carries over from another position.
 */
package com.hotel.csi.View.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hotel.csi.R;
import com.hotel.csi.View.item.RoomItem;
import com.hotel.csi.service.AppUtils;

public class RoomDetailsAdapter extends ArrayAdapter<RoomItem> implements View.OnClickListener {

    public RoomDetailsAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomItem currentItem = getItem(position);

        // Reuses the row the list passes in, and inflates a new one only when none is given.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_details_row, parent, false);

        TextView nameView = (TextView) convertView.findViewById(R.id.txtName);
        TextView descriptionView = (TextView) convertView.findViewById(R.id.txtDescription);
        TextView idView = (TextView) convertView.findViewById(R.id.txtId);
        TextView checkInView = (TextView) convertView.findViewById(R.id.txtCheckIn);
        TextView checkOutView = (TextView) convertView.findViewById(R.id.txtCheckOut);
        TextView adultsView = (TextView) convertView.findViewById(R.id.txtAdults);
        TextView childrenView = (TextView) convertView.findViewById(R.id.txtChildren);
        ImageButton notesButton = (ImageButton) convertView.findViewById(R.id.btnNotes);

        assert currentItem != null;

        nameView.setText(currentItem.getName());
        descriptionView.setText(currentItem.getDescription());
        idView.setText(currentItem.getId());
        checkInView.setText(AppUtils.formatDateWithPattern(currentItem.getArrival(), "dd-MM-yyyy"));
        checkOutView.setText(AppUtils.formatDateWithPattern(currentItem.getDeparture(), "dd-MM-yyyy"));
        // String.valueOf is required because setText(int) would treat the count as a string
        // resource id.
        adultsView.setText(String.valueOf(currentItem.getAdults()));
        childrenView.setText(String.valueOf(currentItem.getChildren()));
        notesButton.setOnClickListener(this);
        // The tag carries the notes, so one shared listener can serve every row without knowing
        // its position.
        notesButton.setTag(currentItem.getNotes());

        // Null and empty notes both hide the button. INVISIBLE keeps its space, so rows stay
        // aligned.
        if (currentItem.getNotes() != null && currentItem.getNotes().length() > 0)
            notesButton.setVisibility(View.VISIBLE);
        else
            notesButton.setVisibility(View.INVISIBLE);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The dialog uses the clicked view's context and casts the tag back to the String set in
        // getView. OK only dismisses it.
        new AlertDialog.Builder(v.getContext())
                .setTitle("Note")
                .setMessage((String) v.getTag())
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
