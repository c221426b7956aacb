/*
 * Fills a spinner with the current mother's babies and selects the one whose id was last set.
 * initViews loads the babies from BabyDao into a list kept in the same order as the spinner's
 * names, so a spinner position indexes that list. It then reads the app's selected baby id through
 * BabyChooserHelper and selects that baby. getSelectedBaby maps the spinner position back to a
 * Baby.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.util.ContextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses one of the current mother's babies; the app's selected baby first.
 */
public class BabyChooser extends Fragment {
    BabyChooserHelper chooserHelper;
    ContextHelper contextHelper;
    MotherDao motherDao;
    BabyDao babyDao;
    Spinner babySpinner;
    /**
     * Same order as the adapter's names: spinner position i is babies.get(i).
     */
    private final List<Baby> babies = new ArrayList<Baby>();
    private int selectedBabyId;

    void initViews() {
        // Cleared first so that a second initViews call does not add the babies twice.
        babies.clear();
        babies.addAll(babyDao.getBabiesForMother(motherDao.getCurrentMother(requireActivity())));
        List<String> names = new ArrayList<String>();
        for (Baby baby : babies) {
            names.add(baby.getName());
        }
        babySpinner.setAdapter(contextHelper.createSpinnerAdapter(names));
        Baby selected = chooserHelper.getSelectedBaby();
        if (selected != null) {
            setSelectedBabyId(selected.getId());
            refresh();
        }
    }

    public Baby getSelectedBaby() {
        int position = babySpinner.getSelectedItemPosition();
        // Position -1 (no selection, as with an empty list) gives null.
        return position >= 0 && position < babies.size() ? babies.get(position) : null;
    }

    public void setSelectedBabyId(int id) {
        selectedBabyId = id;
    }

    /**
     * Shows the baby of the id last set.
     */
    public void refresh() {
        for (int i = 0; i < babies.size(); i++) {
            // If no baby has the id, the selection stays as it was; the loop does not stop at a
            // match, so the last match is selected.
            if (babies.get(i).getId() == selectedBabyId) {
                babySpinner.setSelection(i);
            }
        }
    }
}
