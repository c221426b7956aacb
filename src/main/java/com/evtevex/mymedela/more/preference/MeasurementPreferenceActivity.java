/*
 * Screen for choosing imperial or metric units. The radio buttons and the units label start from
 * the application's unit flag. Saving writes the choice back to that flag and to the current
 * mother's client record, then closes the screen. The unit strings, views, application and DAOs
 * are assigned by the subclass before use.
 */
package com.evtevex.mymedela.more.preference;

import android.util.Log;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;

import java.sql.SQLException;

public class MeasurementPreferenceActivity extends EvtevexActionBarActivity {

    private static final String TAG = MeasurementPreferenceActivity.class.getName();

    TextView unitsLabel;

    RadioButton imperialButton;

    RadioButton metricButton;

    String metricWeightUnit;

    String metricHeightUnit;

    String metricLiquidUnit;

    String imperialWeightUnit;

    String imperialHeightUnit;

    String imperialLiquidUnit;

    EvtevexApplication app;

    ClientDao clientDao;

    MotherDao motherDao;

    void updateUnitLabels() {

        // The app's imperial-units flag holds the unit choice on this screen: true means imperial,
        // false means metric.
        if (app.isImperialUnits()) {
            imperialButton.setChecked(true);
            showImperialLabels();
        } else {
            metricButton.setChecked(true);
            showMetricLabels();
        }
    }

    void showImperialLabels() {
        // The label lists liquid, height and weight in that order, joined by a comma and a space.
        unitsLabel.setText(imperialLiquidUnit + ", " + imperialHeightUnit + ", " + imperialWeightUnit);
    }

    void showMetricLabels() {
        unitsLabel.setText(metricLiquidUnit + ", " + metricHeightUnit + ", " + metricWeightUnit);
    }

    void saveUnits() {

        // Only the metric button decides: whenever it is unchecked, including when neither button
        // is checked, imperial is saved.
        if (metricButton.isChecked()) {
            app.setImperialUnits(false);
            // The client record stores the literal strings metrical or imperial, while the app
            // keeps a boolean.
            saveClientUnits("metrical");
        } else {
            app.setImperialUnits(true);
            saveClientUnits("imperial");
        }
    }

    private void saveClientUnits(final String units) {
        try {
            // Loads the current mother, then her client, and hands the changed client to
            // PersistenceService_ to store.
            Mother mother = motherDao.getCurrentMother(this);
            Client client = clientDao.getClient(mother);
            client.setUnits(units);
            PersistenceService_.intent(this).saveClient(client).start();
        } catch (SQLException e) {
            Log.e(TAG, "Exception occurs while retrieving client data from database.", e);
        }

        // Sits outside the try, so the screen closes even when the database lookup throws; the app
        // flag set in saveUnits stays changed either way.
        finish();
    }
}
