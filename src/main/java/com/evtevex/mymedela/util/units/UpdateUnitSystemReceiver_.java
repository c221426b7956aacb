/*
 * Builds this receiver's collaborators on each broadcast, then applies the unit system for the
 * update action. The environment checker, application instance and both DAOs are filled in by init
 * before the inherited applyUnitSystem reads them. A database helper is acquired at the start of
 * every onReceive and released at its end.
 */
package com.evtevex.mymedela.util.units;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;

import java.sql.SQLException;

public final class UpdateUnitSystemReceiver_
    extends UpdateUnitSystemReceiver
{

    private DatabaseHelper databaseHelper;

    private void init(Context context) {
        environmentChecker = new ActivityHelper(context);
        app = EvtevexApplication_.getInstance();
        // Each call acquires the helper once, and the releaseHelper at the end of onReceive
        // balances it.
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        try {
            clientDao = ((ClientDao) databaseHelper.getDao(Client.class));
        } catch (SQLException e) {
            // The error is only logged, so clientDao keeps whatever value it held before.
            Log.e("UpdateUnitSystemReceiver_", "Could not create DAO clientDao", e);
        }
        try {
            motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e("UpdateUnitSystemReceiver_", "Could not create DAO motherDao", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        init(context);
        super.onReceive(context, intent);
        // Other actions still run init and the release but change no units.
        if ("com.evtevex.mymedela.UPDATE_UNIT_SYSTEM".equals(intent.getAction())) {
            applyUnitSystem(context);
        }
        OpenHelperManager.releaseHelper();
    }

}
