package com.evtevex.mymedela.tracking.widgets;

import android.app.DatePickerDialog;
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
            new DatePickerDialog(requireActivity(), (view, year, month, day) -> changeDateTime(dateTime.withDate(year, month + 1, day)),
                    dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth()).show();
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
