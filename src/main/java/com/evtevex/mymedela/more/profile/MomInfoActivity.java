/*
 * Edits the current mother's name and back-to-work plan and persists it. initViews must run after
 * the views and motherDao are bound: it hides the soft keyboard and the picker's time part, then
 * populateForm copies the mother record into the form. The date picker and the two radio buttons
 * are kept mutually exclusive; onDateSet unchecks both radios, and the reset methods clear the
 * date. saveForm writes the form back, starts a PersistenceService_ save and closes the screen.
 */
package com.evtevex.mymedela.more.profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.gettingstarted.SplashActivity_;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.ui.pickers.DatePickerFragmentBuilder;

public class MomInfoActivity
    extends EvtevexActionBarActivity
    implements DatePickerDialog.OnDateSetListener, MomInfoListener
{

    protected MotherDao motherDao;
    EditText nameEditText;
    DateTimePicker dateTimePicker;
    RadioButton unknownRadioButton;
    RadioButton notPlannedRadioButton;
    /**
     * Holds the title string for the date picker, not the mother's stored state.
     */
    String backToWorkState;
    Mother mother;
    private static final String TAG = MomInfoActivity.class.getName();

    protected void initViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dateTimePicker.hideTime();
        dateTimePicker.setTitle(backToWorkState);
        populateForm();
    }

    /**
     * The mother object loaded here is kept in the field and updated in place by saveForm.
     */
    private void populateForm() {
        mother = motherDao.getCurrentMother(this);
        // A null name leaves the text field as inflated; a null date explicitly clears the picker.
        if (mother.getName() != null) {
            nameEditText.setText(mother.getName());
        }
        if (mother.getBackToWorkDate() != null) {
            dateTimePicker.setDateTime(mother.getBackToWorkDate());
        }
        else {
            dateTimePicker.clear();
        }
        // Only the two known state strings check a radio button; any other value leaves both
        // unchecked.
        if (mother.getBackToWorkState() != null) {
            if (TextUtils.equals(mother.getBackToWorkState(), "BACKTOWORK_UNKNOWN")) {
                unknownRadioButton.setChecked(true);
            }
            else if (TextUtils.equals(mother.getBackToWorkState(), "BACKTOWORK_WONT_GO_BACK")) {
                notPlannedRadioButton.setChecked(true);
            }
        }
    }

    /**
     * The radio checks run after the date and override it. For example, with a picked date and
     * "unknown" checked, the date is first copied in, then replaced by null with state
     * BACKTOWORK_UNKNOWN. With no date and no radio checked, the loaded date and state are saved
     * unchanged.
     */
    void saveForm() {
        mother.setName(nameEditText.getText().toString());
        if (dateTimePicker.getDateTime() != null) {
            mother.setBackToWorkDate(dateTimePicker.getDateTime().toDate());
            mother.setBackToWorkState(null);
        }
        if (unknownRadioButton.isChecked()) {
            mother.setBackToWorkState("BACKTOWORK_UNKNOWN");
            mother.setBackToWorkDate(null);
        }
        else {
            if (notPlannedRadioButton.isChecked()) {
                mother.setBackToWorkState("BACKTOWORK_WONT_GO_BACK");
                mother.setBackToWorkDate(null);
            }
        }

        // The save runs in the service started by this intent, and finish() follows without
        // waiting for it.
        PersistenceService_.intent(this).saveMother(mother).start();
        finish();
    }

    /**
     * Unchecks the other option and clears the date so at most one back-to-work choice stays
     * selected.
     */
    public void resetNotPlanned() {
        notPlannedRadioButton.setChecked(false);
        dateTimePicker.clear();
    }

    public void resetUnknown() {
        unknownRadioButton.setChecked(false);
        dateTimePicker.clear();
    }

    public void showDatePicker() {
        DatePickerFragmentBuilder.create().build().show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void logout() {
        CommunicationService_.createBuilder(this).resetData().start();
        // Starts the splash screen after the reset request; this activity itself is not finished
        // here.
        startActivity(new Intent(this, SplashActivity_.class));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // The values are passed to the picker exactly as the dialog gives them; both radios are
        // then unchecked because a concrete date replaces either state.
        dateTimePicker.setDate(year, monthOfYear, dayOfMonth);
        unknownRadioButton.setChecked(false);
        notPlannedRadioButton.setChecked(false);
    }


}
