/*
 * Shows the selected baby's delighters and its latest bottle, sleep and diaper trackings, and
 * opens the baby select dialog from a button. onCreateView takes a database helper from
 * OpenHelperManager and registers a local receiver for the dialog's baby-changed action.
 * onDestroyView unregisters that receiver and releases the helper, so the two methods must stay
 * paired. refresh runs on every resume and on each baby-changed broadcast. selectedBaby is shared
 * with MyPageFragment, so both screens pick the same baby.
 */
package com.evtevex.mymedela.mybaby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

/**
 * The my-baby tab: the selected baby's delighters and last bottle, sleep and diaper; the baby can
 * be changed in the baby select dialog.
 */
public class MyBabyTabFragment extends Fragment {

    /**
     * Used as the tag of the select dialog's fragment transaction.
     */
    private static final String TAG = MyBabyTabFragment.class.getName();

    private DatabaseHelper databaseHelper;
    private BabyDelighters delighters;
    private BabyKeyFigures keyFigures;

    private final BroadcastReceiver babyChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    /** The baby picked last ("selectedBabyId"), else the mother's first baby, else null. */
    public static Baby selectedBaby(Context context, BabyDao babyDao, Mother mother) {
        // A stored id that matches none of this mother's babies, or no stored id at all, falls
        // through to the first baby. With babies [id 4, id 7], a stored 7 returns the second and a
        // stored 9 returns the first.
        int selectedId = PreferencesProvider.getInstance(context).getSharedPreferences().getInt("selectedBabyId", 0);
        List<Baby> babies = babyDao.getBabiesForMother(mother);
        for (Baby baby : babies) {
            if (baby.getId() == selectedId) {
                return baby;
            }
        }
        // Null only when the mother has no babies, so callers must handle it.
        return babies.isEmpty() ? null : babies.get(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        View view = inflater.inflate(R.layout.my_baby_tab_fragment, container, false);
        delighters = (BabyDelighters) view.findViewById(R.id.my_baby_delighters);
        keyFigures = (BabyKeyFigures) view.findViewById(R.id.my_baby_key_figures);
        view.findViewById(R.id.my_baby_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabySelectDialog.builder().build().show(getActivity().getFragmentManager(), TAG);
            }
        });
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(babyChangedReceiver,
                new IntentFilter(BabySelectDialog.ACTION_BABY_CHANGED));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    void refresh() {
        try {
            MotherDao motherDao = databaseHelper.getDao(Mother.class);
            BabyDao babyDao = databaseHelper.getDao(Baby.class);
            TrackingDao trackingDao = databaseHelper.getDao(Tracking.class);
            // The baby is looked up again on each refresh, so a changed preference shows without
            // recreating the view.
            Baby baby = selectedBaby(getActivity(), babyDao, motherDao.getCurrentMother(getActivity()));
            delighters.showFor(baby);
            // With no baby the delighters still get null, but the key figures keep whatever they
            // last showed.
            if (baby != null) {
                keyFigures.show(trackingDao.getLastTrackingByBabyAndType(baby, "bottle"),
                        trackingDao.getLastTrackingByBabyAndType(baby, "sleep"),
                        trackingDao.getLastTrackingByBabyAndType(baby, "diaper"));
            }
        } catch (SQLException e) {
            // Database errors propagate as an unchecked exception out of onResume or onReceive.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes onCreateView in reverse: the receiver first, then the helper taken there.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(babyChangedReceiver);
        OpenHelperManager.releaseHelper();
        super.onDestroyView();
    }
}
