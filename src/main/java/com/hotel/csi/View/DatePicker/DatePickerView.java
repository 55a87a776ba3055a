/*
 * A compound view that shows one date as an upper-case Italian weekday above a short date, with
 * buttons that step one day back or forward and text labels that open the system date dialog when
 * tapped. Every path changes one shared Calendar and then calls updateViews, which redraws both
 * labels and passes the new date to the registered listener. setDate takes the same route, so a
 * listener is notified of programmatic changes too. The listener is cleared in initView, so the
 * first render notifies nobody.
 */
package com.hotel.csi.View.DatePicker;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hotel.csi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Da questo oggetto si può conoscere la data corrente selezionata dall'utente
 */
public class DatePickerView extends RelativeLayout implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    private TextView dayOfWeekView;
    private TextView longDateView;
    private Context context;
    private Calendar calendar;
    private Button previousButton, nextButton;
    private OnDateChangeListener listener;

    public DatePickerView(Context context) {
        super(context);
        initView(context,null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,null);
    }

    /**
     * Seeds the dialog with the calendar's current year, month and day; the chosen date comes back
     * through onDateSet, because this view is passed as the callback.
     */
    private void showDatePicker() {
        new DatePickerDialog(context, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context,attrs);
    }

    /**
     * Inflates the layout into this view, attaching it as a child, and routes all four children to
     * the shared onClick. The listener is cleared before updateViews runs, so the initial render
     * reports no change.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.listener = null;
        this.calendar = Calendar.getInstance();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.date_picker, this, true);

        dayOfWeekView = (TextView) findViewById(R.id.txtDayOfWeek);
        dayOfWeekView.setOnClickListener(this);

        longDateView = (TextView) findViewById(R.id.txtLongDate);
        longDateView.setOnClickListener(this);

        previousButton = (Button) findViewById(R.id.btnPrima);
        previousButton.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.btnDopo);
        nextButton.setOnClickListener(this);

        updateViews();
    }

    /**
     * Always redraws both labels from the calendar before notifying, so the listener sees the same
     * date the user sees.
     */
    private void updateViews() {
        dayOfWeekView.setText(getDayOfWeek());
        longDateView.setText(getLongDate());

        if (listener != null)
            listener.onDateChanged(calendar.getTime());
    }

    private String getDayOfWeek() {
        Date curDate = calendar.getTime();
        // The Italian locale is fixed whatever the device language is. The full weekday name is
        // upper-cased for display.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ITALIAN);
        return dateFormat.format(curDate).toUpperCase();
    }

    private String getLongDate() {
        Date curDate = calendar.getTime();
        // Gives the day without padding, the abbreviated month name and the year, upper-cased
        // afterwards.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM y", Locale.ITALIAN);
        return dateFormat.format(curDate).toUpperCase();
    }

    public Date getDate() {
        return calendar.getTime();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by identity: the previous button subtracts a day, the next button adds one,
        // and any other child (either text label) opens the dialog. Adding to DAY_OF_YEAR carries
        // over month and year ends, so one day after a month's last day is the 1st of the next
        // month.
        if (!v.equals(previousButton)) {
            if (!v.equals(nextButton))
                showDatePicker();
            else
                calendar.add(Calendar.DAY_OF_YEAR, +1);
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }

        // This also runs when a label merely opened the dialog, so the listener is notified with
        // the unchanged date at that point as well.
        updateViews();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, like Calendar.MONTH, so it is stored unchanged. Hour and minute
        // keep their previous values.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        updateViews();
    }

    public void setDate(Date date) {
        // Replaces the whole instant, time of day included, and then redraws and notifies like any
        // user change.
        this.calendar.setTime(date);

        updateViews();
    }

    public void setListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by BaseFragment, so every fragment can be registered to receive date changes.
     */
    public interface OnDateChangeListener {
        void onDateChanged(Date date);
    }
}
