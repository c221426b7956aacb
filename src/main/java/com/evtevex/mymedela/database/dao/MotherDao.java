/*
 * Declares access to Mother rows: lookup by username or through an Android Context, conversion to
 * and from MotherJson, and dirty and upload-state tracking.
 */
package com.evtevex.mymedela.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.evtevex.mymedela.communication.model.MotherJson;
import com.evtevex.mymedela.database.model.Mother;

import java.sql.SQLException;

public interface MotherDao extends Dao<Mother, Integer> {

    public Mother getMotherByUsername(String username);

    /**
     * Returns ORMLite's CreateOrUpdateStatus, as the createOrUpdateDirty methods of BabyDao,
     * ClientDao and TrackingDao also do.
     */
    public CreateOrUpdateStatus createOrUpdateDirty(Mother newMother) throws SQLException;

    public boolean isDirtyMother(Mother mother);

    public MotherJson getMotherJson(Mother mother);

    /**
     * Takes an Android Context rather than any key to find the Mother.
     */
    public Mother getCurrentMother(Context context);

    public Mother populateAndCreate(MotherJson motherJson) throws SQLException;

    public Mother populateAndCreate(MotherJson motherJson, Mother existingMother) throws SQLException;

    public void updateUploadState(Mother mother, String uploadState);

}
