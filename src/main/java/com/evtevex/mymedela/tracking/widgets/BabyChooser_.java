/*
 * Connects the BabyChooser spinner to the baby-chooser layout and supplies a chooser helper, a
 * context helper and OrmLite DAOs for mothers and babies. onCreate makes this fragment's notifier
 * current while init_ registers the listener and obtains the database helper and the DAOs. It then
 * restores the previous notifier. onViewCreated triggers onViewChanged, which binds the spinner
 * and then calls initViews. The database helper taken in init_ is released in onDestroy.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.ContextHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class BabyChooser_
    extends BabyChooser
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;
    /**
     * Obtained from OpenHelperManager in init_ and released in onDestroy; the manager counts
     * users, so each getHelper must be balanced by exactly one releaseHelper.
     */
    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered in init_ go to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tracking_baby_chooser, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        chooserHelper = BabyChooserHelper.getInstance(getActivity());
        contextHelper = ContextHelper.from(getActivity());
        databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            // If getDao throws, the error is logged and motherDao is left unset; creation of the
            // fragment still continues.
            motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e("BabyChooser_", "Could not create DAO motherDao", e);
        }
        try {
            // Handled the same way as motherDao: on failure the error is logged and babyDao is
            // left unset.
            babyDao = ((BabyDao) databaseHelper.getDao(Baby.class));
        } catch (SQLException e) {
            Log.e("BabyChooser_", "Could not create DAO babyDao", e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onDestroy() {
        // Gives back the reference taken in init_; the field is then cleared so the released
        // helper is not reached through it.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The spinner is set before initViews, so initViews already sees it bound.
        babySpinner = ((Spinner) hasViews.findViewById(R.id.baby_chooser));
        initViews();
    }

}
