/*
 * Screen with switches for breastfeeding, pumping, diaper and weight notifications, plus a
 * reminder switch. Loading reads the current client's saved notification states from the database
 * and the reminder flag from shared preferences. Saving sends the four states to
 * PersistenceService_, writes the reminder flag and closes the screen. Views, preferences and DAOs
 * are assigned by the subclass before these methods run.
 */
package com.evtevex.mymedela.more.preference;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Switch;

import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.NotificationStateDao;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.util.AppPreferences;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class NotificationPreferenceActivity extends EvtevexActionBarActivity {

    private static final String TAG = NotificationPreferenceActivity.class.getName();

    Switch weightSwitch;

    Switch breastfeedingSwitch;

    Switch pumpingSwitch;

    Switch diaperSwitch;

    Switch reminderSwitch;

    AppPreferences preferences;

    ClientDao clientDao;

    NotificationStateDao notificationStateDao;

    MotherDao motherDao;

    void loadNotifications() {
        try {
            Mother mother = motherDao.getCurrentMother(this);
            Client client = clientDao.getClient(mother);

            // An empty map leaves every switch in its layout state; otherwise only the keys
            // present in the map change their switch.
            Map<String, Boolean> states = notificationStateDao.getNotificationStates(client);
            if (!states.isEmpty()) {
                applyStates(states);
            }
            // Sits inside the try, so an SQLException from the lookups also skips loading the
            // reminder switch.
            loadReminderSetting();
        } catch (SQLException e) {
            Log.e(TAG, "Exception occurs while retrieving notifications data from database.", e);
        }
    }

    void saveNotifications() {
        // The four keys here match the ones applyStates reads back; the reminder switch is kept
        // out of the map and stored in shared preferences instead.
        Map<String, Boolean> states = new HashMap<String, Boolean>();
        states.put("breastfeeding", breastfeedingSwitch.isChecked());
        states.put("pumping", pumpingSwitch.isChecked());
        states.put("diaper", diaperSwitch.isChecked());
        states.put("weight", weightSwitch.isChecked());

        PersistenceService_.intent(getApplicationContext()).saveNotificationStates(states).start();
        saveReminderSetting();

        // The screen closes right after the save is handed to the service and the preference edit
        // is applied.
        finish();
    }

    private void saveReminderSetting() {
        SharedPreferences sharedPreferences = preferences.getSharedPreferences();
        sharedPreferences.edit().putBoolean("reminderNotification", reminderSwitch.isChecked()).apply();
    }

    private void applyStates(Map<String, Boolean> states) {
        if (states.containsKey("breastfeeding")) {
            breastfeedingSwitch.setChecked(states.get("breastfeeding"));
        }
        if (states.containsKey("pumping")) {
            pumpingSwitch.setChecked(states.get("pumping"));
        }
        if (states.containsKey("diaper")) {
            diaperSwitch.setChecked(states.get("diaper"));
        }
        if (states.containsKey("weight")) {
            weightSwitch.setChecked(states.get("weight"));
        }
    }

    private void loadReminderSetting() {
        SharedPreferences sharedPreferences = preferences.getSharedPreferences();
        // With no stored value, the reminder defaults to on.
        boolean isReminderEnabled = sharedPreferences.getBoolean("reminderNotification", true);
        reminderSwitch.setChecked(isReminderEnabled);
    }
}
