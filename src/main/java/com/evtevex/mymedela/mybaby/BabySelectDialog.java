/*
 * Builds a pick list from the current mother's babies each time the dialog is created, reading
 * them in one query. Picking a name stores that baby's id in shared preferences, updates the
 * stored baby image, and then sends a local broadcast. Screens registered for ACTION_BABY_CHANGED
 * respond to that broadcast.
 */
package com.evtevex.mymedela.mybaby;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.BabyImageStore;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

/**
 * Lists the mother's babies; the one picked becomes the selected baby ("selectedBabyId"), its
 * picture the menu icon, and BABY_CHANGED tells the open screens.
 */
public class BabySelectDialog extends DialogFragment {

    public static final String ACTION_BABY_CHANGED = "com.evtevex.mymedela.BABY_CHANGED";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Names are filled in the same order as babies, so the clicked index maps straight back to
        // the baby; for example, which = 1 selects babies.get(1).
        final List<Baby> babies = loadBabies();
        String[] names = new String[babies.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = babies.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.babyselecttitle)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(babies.get(which));
                    }
                })
                .create();
    }

    private List<Baby> loadBabies() {
        // The helper is released in finally, which pairs every getHelper with a release even when
        // the query throws. An SQLException becomes an unchecked exception, so the dialog fails to
        // build rather than showing an empty list.
        DatabaseHelper helper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            MotherDao motherDao = helper.getDao(Mother.class);
            BabyDao babyDao = helper.getDao(Baby.class);
            return babyDao.getBabiesForMother(motherDao.getCurrentMother(getActivity()));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    private void select(Baby baby) {
        // The id and image are set before the broadcast, so receivers that reload already read the
        // new baby; apply updates the in-memory preferences at once.
        PreferencesProvider.getInstance(getActivity()).getSharedPreferences().edit().putInt("selectedBabyId", baby.getId()).apply();
        BabyImageStore.setImage(getActivity(), baby);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(ACTION_BABY_CHANGED));
    }

    public static class Builder {

        /**
         * Takes no options; each call returns a new dialog.
         */
        public BabySelectDialog build() {
            return new BabySelectDialog();
        }
    }
}
