package com.evtevex.mymedela.tracking.widgets;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.util.PreferencesProvider;

/**
 * The baby selected in the app ("selectedBabyId" of the app preferences).
 */
public class BabyChooserHelper {
    private final SharedPreferences preferences;

    private BabyChooserHelper(Context context) {
        preferences = PreferencesProvider.getInstance(context).getSharedPreferences();
    }

    public static BabyChooserHelper getInstance(Context context) {
        return new BabyChooserHelper(context);
    }

    /**
     * @return the selected baby (its row id only, enough to query by it), or null if none
     */
    public Baby getSelectedBaby() {
        if (!preferences.contains("selectedBabyId")) {
            return null;
        }
        Baby baby = new Baby();
        baby.setId(preferences.getInt("selectedBabyId", 0));
        return baby;
    }
}
