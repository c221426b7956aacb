/*
 * Edits an existing baby's profile, or, when opened for a new pregnancy, asks only for the birth
 * date and builds the first profile. updateView picks which pickers to show and loads the baby
 * named by babyId. Name, weight, height and date changes all feed updateSaveButton, which gates
 * the save action. saveBaby writes either the baby or the mother and client through
 * PersistenceService_. In new-pregnancy mode, syncBaby, selectFirstBaby and
 * navigateToMainIfSelected carry the flow on, and back or home sign the user out instead of
 * returning.
 */
package com.evtevex.mymedela.more.profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.MainActivity_;
import com.evtevex.mymedela.MarketConstants;
import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MeasurementUnitDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.gettingstarted.signuplogin.SignupAndLoginActivity_;
import com.evtevex.mymedela.tracking.widgets.BaseWeightPickerFragment;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.tracking.widgets.HeightChangeListener;
import com.evtevex.mymedela.tracking.widgets.HeightPicker;
import com.evtevex.mymedela.tracking.widgets.WeightChangeListener;
import com.evtevex.mymedela.ui.pickers.BaseFragment;
import com.evtevex.mymedela.util.AppPreferences;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.evtevex.mymedela.util.units.UnitStrategy;

import java.sql.SQLException;
import java.util.List;
import java.util.TimeZone;

public class BabyDetailActivity extends EvtevexActionBarActivity implements DatePickerDialog.OnDateSetListener, BabyDeleteListener, HeightChangeListener, WeightChangeListener {

    public static final String TAG = BabyDetailActivity.class.getName();

    AppPreferences preferences;

    String weightLabel;
    UnitStrategy weightUnits;
    String heightLabel;
    UnitStrategy heightUnits;
    String defaultName;
    String birthDateLabel;

    MenuItem deleteMenuItem;

    MenuItem saveMenuItem;

    /**
     * Controls only whether the delete menu item is visible. showBaby clears it when the loaded
     * baby has neither a birth weight nor a birth height.
     */
    boolean deleteModeEnabled;

    /**
     * True whenever babyId was non-empty when updateView ran, even if the lookup found nothing or
     * failed. It selects the rule updateSaveButton applies, and while false, onPrepareOptionsMenu
     * keeps save disabled.
     */
    boolean babyLoaded;

    private Baby baby;

    /**
     * Set by selectFirstBaby. navigateToMainIfSelected opens the main screen only once this is
     * true.
     */
    private boolean selectedBabySet;

    TextView nameText;

    ActivityHelper activityHelper;

    BaseFragment imagePicker;

    BaseWeightPickerFragment weightPicker;

    HeightPicker heightPicker;

    DateTimePicker datePicker;

    boolean newPregnancy;

    String babyId;

    /**
     * Dereferences weightPicker, heightPicker and datePicker directly, checking only their views
     * for null, so all three must already be bound. In new-pregnancy mode only the date picker is
     * shown, titled with the birth-date label and without a time part; otherwise the date picker
     * is hidden.
     */
    void updateView() {
        if (newPregnancy) {
            if (weightPicker.getView() != null) {
                weightPicker.getView().setVisibility(View.GONE);
            }
            if (heightPicker.getView() != null) {
                heightPicker.getView().setVisibility(View.GONE);
            }
            if (datePicker.getView() != null) {
                datePicker.getView().setVisibility(View.VISIBLE);
            }
            datePicker.setTitle(birthDateLabel);
            datePicker.hideTime();
            datePicker.updateDisplay();
        } else {
            if (datePicker.getView() != null) {
                datePicker.getView().setVisibility(View.GONE);
            }
        }
        // babyLoaded is set before the query, so an empty or failed lookup still counts as loaded.
        if (!TextUtils.isEmpty(babyId)) {
            babyLoaded = true;
            try {
                baby = babyDao.getBabyByBabyId(babyId);
                if (baby != null) {
                    showBaby(baby);
                }
            } catch (SQLException ex) {
                Log.e(TAG, "Failed to fetch baby with id " + babyId, ex);
            }

        } else {
            babyLoaded = false;
        }
        // Listeners and labels are set on every path, so weight and height changes reach
        // updateSaveButton even when no baby was found.
        weightPicker.setListener(this);
        heightPicker.setListener(this);
        weightPicker.setLabel(weightLabel);
        heightPicker.setLabel(heightLabel);
    }

    MotherDao motherDao;

    BabyDao babyDao;

    MeasurementUnitDao measurementUnitDao;

    ClientDao clientDao;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (deleteModeEnabled) {
            deleteMenuItem.setVisible(true);
        } else {
            deleteMenuItem.setVisible(false);
        }
        // Save is only forced off here and never turned on, so re-enabling is left to
        // updateSaveButton.
        if (!babyLoaded) {
            saveMenuItem.setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void showBaby(Baby baby) {
        if (!TextUtils.isEmpty(baby.getPicture())) {
            imagePicker.setImagePath(baby.getPicture());
        }
        nameText.setText(baby.getName());
        // A measurement is pushed into its picker only when both the quantity and its unit object
        // are present, because the unit string is read from that object.
        if (baby.getBirthWeightQuantity() != null && baby.getBirthWeightUnit() != null) {
            weightPicker.setWeight(baby.getBirthWeightQuantity(), baby.getBirthWeightUnit().getUnit());
        }
        if (baby.getBirthHeightQuantity() != null && baby.getBirthHeightUnit() != null) {
            heightPicker.setHeight(baby.getBirthHeightQuantity(), baby.getBirthHeightUnit().getUnit());
        }
        // A baby with no birth measurements has delete hidden, even if the intent asked for delete
        // mode.
        if (baby.getBirthWeightQuantity() == null && baby.getBirthHeightQuantity() == null) {
            deleteModeEnabled = false;
        }
    }

    /**
     * In new-pregnancy mode the baby is filled here but not persisted; only the mother and client
     * are saved, and syncBaby later saves the baby. Otherwise the baby is saved and the screen
     * closes.
     */
    void saveBaby() {
        ensureBaby();
        String name = nameText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            // An empty name field falls back to the default baby name resource.
            name = defaultName;
        }
        baby.setName(name);

        // When an image picker exists, having no image clears the stored picture path rather than
        // keeping the old one.
        if (imagePicker != null) {
            if (imagePicker.getImage() != null) {
                baby.setPicture(imagePicker.getImage().getPath());
            } else {
                baby.setPicture(null);
            }
        }

        // Units always come from the current weight and height unit strategies, even in
        // new-pregnancy mode where no quantities are stored.
        baby.setBirthWeightUnit(measurementUnitDao.getMeasurementUnitByUnit(weightUnits.getUnit()));
        baby.setBirthHeightUnit(measurementUnitDao.getMeasurementUnitByUnit(heightUnits.getUnit()));
        // Quantities are read from the pickers only outside new-pregnancy mode, because in that
        // mode updateView hides them.
        if (!newPregnancy) {
            baby.setBirthWeightQuantity(weightPicker.getWeight());
            baby.setBirthHeightQuantity(heightPicker.getHeight());
        }

        if (newPregnancy) {
            Mother mother = motherDao.getCurrentMother(this);
            mother.setBirthDate(datePicker.getDateTime().toDate());
            mother.setTimezone(TimeZone.getDefault().getID());
            Client client = null;
            // If the client lookup throws, a fresh Client linked to the mother is used instead,
            // and its market then picks the unit system.
            try {
                client = clientDao.getClient(mother);
            } catch (SQLException ex) {
                client = new Client();
                client.setMother(mother);
            }
            String market = client.getMarket();
            // Markets listed in IMPERIAL_MARKETS get imperial units; every other market value gets
            // metrical.
            if (MarketConstants.IMPERIAL_MARKETS.contains(market)) {
                client.setUnits("imperial");
            } else {
                client.setUnits("metrical");
            }
            // Unlike the edit branch, the activity is not finished here and stays open after the
            // profile save starts.
            PersistenceService_.intent(getApplicationContext()).createOrUpdateProfile(mother, client, false).start();
        } else {
            PersistenceService_.intent(getApplicationContext()).createOrUpdateBaby(baby, true).start();

            finish();
        }
    }

    /**
     * Does nothing outside new-pregnancy mode. It starts a profile sync and saves the baby that
     * saveBaby prepared, passing false where the edit branch of saveBaby passes true.
     */
    protected void syncBaby() {
        if (newPregnancy) {
            CommunicationService_.createBuilder(this).syncProfile().start();
            PersistenceService_.intent(getApplicationContext()).createOrUpdateBaby(baby, false).start();
        }
    }

    /**
     * Starts a baby sync, then writes the database id of the current mother's first baby to shared
     * preferences as selectedBabyId. selectedBabySet is set to true before the lookup, whatever
     * the lookup returns.
     */
    public void selectFirstBaby() {
        if (newPregnancy) {
            CommunicationService_.createBuilder(getApplicationContext()).syncBabies().start();
            selectedBabySet = true;
            Mother currentMother = motherDao.getCurrentMother(this);
            List<Baby> babies = babyDao.getBabiesForMother(currentMother);
            Baby firstBaby = babies.get(0);
            if (firstBaby != null) {
                preferences.getSharedPreferences().edit().putInt("selectedBabyId", firstBaby.getId()).apply();
            }
        }
    }

    public void navigateToMainIfSelected() {
        if (newPregnancy && selectedBabySet) {
            startMainActivity();
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK leaves the main screen as the only activity in its task,
     * so back cannot return here.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    void showDeleteDialog() {
        DeleteBabyDialog.builder().build().show(getSupportFragmentManager(), TAG);
    }

    private void ensureBaby() {
        if (baby == null) {
            baby = new Baby();
            Mother mother = motherDao.getCurrentMother(this);
            baby.setMother(mother);
        }
    }

    /**
     * The delete goes to both PersistenceService_ and CommunicationService_ before the screen
     * closes.
     */
    @Override
    public void onDeleteBabyConfirmed() {
        PersistenceService_.intent(this).deleteBaby(baby).start();
        CommunicationService_.createBuilder(this).deleteBaby(baby).start();
        finish();
    }

    void babyNameTextChanged() {
        updateSaveButton();
    }

    @Override
    public void onHeightPicked() {
        updateSaveButton();
    }

    @Override
    public void onWeightPicked() {
        updateSaveButton();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        datePicker.setDate(year, monthOfYear, dayOfMonth);
        updateSaveButton();
    }

    /**
     * Rules by mode. A loaded baby needs only a name. A new pregnancy needs a name and a date. A
     * new baby needs a name plus weight and height that are both non-null and non-zero. Example:
     * name "Mia", weight 3.2, height 0.0 in new-baby mode leaves save disabled. Nothing happens
     * until the options menu has set saveMenuItem.
     */
    private void updateSaveButton() {
        boolean enabled = true;
        if (saveMenuItem != null) {
            if (babyLoaded) {
                if (TextUtils.isEmpty(nameText.getText().toString())) {
                    enabled = false;
                }
            } else if (newPregnancy) {
                if (TextUtils.isEmpty(nameText.getText().toString()) || datePicker.getDateTime() == null) {
                    enabled = false;
                }
            } else {
                if (TextUtils.isEmpty(nameText.getText().toString())) {
                    enabled = false;
                } else if (weightPicker.getWeight() == null || weightPicker.getWeight() == 0.0 || heightPicker.getHeight() == null || heightPicker.getHeight() == 0.0) {
                    enabled = false;
                }
            }
            saveMenuItem.setEnabled(enabled);
        }
    }

    @Override
    public void onBackPressed() {
        // In new-pregnancy mode, back does not return to the previous screen; it logs out and
        // opens sign-up.
        if (newPregnancy) {
            logoutAndSignup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onHomePressed() {
        if (newPregnancy) {
            logoutAndSignup();
            // Returns false after logging out.
            return false;
        } else {
            return super.onHomePressed();
        }
    }

    /**
     * Starts the logout, clears the stored credentials, and restarts the task on the sign-up and
     * login screen, so no earlier screen stays behind it.
     */
    private void logoutAndSignup() {
        CommunicationService_.createBuilder(this).logout().start();

        new CredentialsLoader(this, activityHelper).clear();

        Intent mIntent = new Intent(this, SignupAndLoginActivity_.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
        finish();
    }

}
