package com.evtevex.mymedela.tracking.widgets;

import android.app.DatePickerDialog;
import android.view.View;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;

import androidx.fragment.app.Fragment;

import com.evtevex.mymedela.live.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.joda.time.LocalDateTime;

import java.util.Date;

/**
 * A date and a time, picked in the platform's date and time dialogs; now until set.
 */
public class DateTimePicker extends Fragment {
    MaterialEditText timeField;
    MaterialEditText dateField;
    private LocalDateTime dateTime = LocalDateTime.now().withSecondOfMinute(0).withMillisOfSecond(0);
    private boolean editMode;
    private DateTimeListener dateTimeListener;

    void initViews() {
        showDateTime();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public LocalDateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date date) {
        if (date != null) {
            dateTime = LocalDateTime.fromDateFields(date);
            showDateTime();
        }
    }

    public void setTitle(String title) {
        dateField.setHint(title);
    }

    public void setLabel(String label) {
        timeField.setHint(label);
    }

    public void setDateTimeListener(DateTimeListener listener) {
        dateTimeListener = listener;
    }

    public void markEndAfterStart() {
        timeField.setError(null);
    }

    public void markEndNotAfterStart() {
        timeField.setError(getString(R.string.trackingendnotafterstart));
    }

    void pickDate() {
        if (editMode) {
            // A screen that takes the picked date itself (date only) gets it; it may hold none yet.
            LocalDateTime shown = dateTime != null ? dateTime : LocalDateTime.now();
            DatePickerDialog.OnDateSetListener listener = getActivity() instanceof DatePickerDialog.OnDateSetListener
                    ? (DatePickerDialog.OnDateSetListener) getActivity()
                    : (view, year, month, day) -> changeDateTime(shown.withDate(year, month + 1, day));
            new DatePickerDialog(requireActivity(), listener, shown.getYear(), shown.getMonthOfYear() - 1, shown.getDayOfMonth()).show();
        }
    }

    /** Date only: the time field hides, and a click on the date opens the date dialog. */
    public void hideTime() {
        timeField.setVisibility(View.GONE);
        editMode = true;
    }

    /** No date until one is picked. */
    public void clear() {
        dateTime = null;
        updateDisplay();
    }

    /** Takes the date picked in a date dialog (month 0-11). */
    public void setDate(int year, int month, int day) {
        changeDateTime(new LocalDateTime(year, month + 1, day, 0, 0));
    }

    /** Shows the date and time held, or empty fields without them. */
    public void updateDisplay() {
        if (dateTime != null) {
            showDateTime();
        } else {
            dateField.setText(null);
            timeField.setText(null);
        }
    }

    void pickTime() {
        if (editMode) {
            new TimePickerDialog(requireActivity(), (view, hour, minute) -> changeDateTime(dateTime.withTime(hour, minute, 0, 0)),
                    dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), DateFormat.is24HourFormat(requireActivity())).show();
        }
    }

    private void changeDateTime(LocalDateTime changed) {
        dateTime = changed;
        showDateTime();
        if (dateTimeListener != null) {
            dateTimeListener.onDateTimeChanged();
        }
    }

    private void showDateTime() {
        Date date = dateTime.toDate();
        dateField.setText(DateFormat.getDateFormat(requireActivity()).format(date));
        timeField.setText(DateFormat.getTimeFormat(requireActivity()).format(date));
    }
}
