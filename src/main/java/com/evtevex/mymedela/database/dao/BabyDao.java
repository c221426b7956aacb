/*
 * Declares data access for Baby rows keyed by Integer. It adds to ORMLite's generic Dao a lookup
 * by String baby id, per-mother listing and deletion, picture and upload-state updates, and
 * creation from BabyJson under a parent Mother.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.evtevex.mymedela.communication.model.BabyJson;
import com.evtevex.mymedela.communication.model.BabyJsonArray;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Mother;

import java.sql.SQLException;
import java.util.List;

public interface BabyDao extends Dao<Baby, Integer> {

    public Baby getBabyByBabyId(String babyId) throws SQLException;

    /**
     * Returns ORMLite's CreateOrUpdateStatus, which reports whether the row was created or updated
     * and how many lines changed.
     */
    public CreateOrUpdateStatus createOrUpdateDirty(Baby baby) throws SQLException;

    public void updatePicture(String babyId, String newPicture);

    public void updatePictureUploadState(String babyId, String newUploadState);

    /**
     * Unlike getBabiesForMother, returns the communication model BabyJsonArray rather than entity
     * rows.
     */
    public BabyJsonArray getDirtyBabiesByMother(Mother mother);

    public List<Baby> getBabiesForMother(Mother mother);

    public void deleteFromMother(Mother mother) throws SQLException;

    public Baby populateAndCreate(BabyJson babyJson, Mother parentMother) throws SQLException;

    public Baby populateAndCreateOrUpdate(BabyJson babyJson, Baby existingBaby, Mother parentMother) throws SQLException;

    /**
     * Takes the current String id and returns a Baby, while generateNewBabyId takes no input and
     * returns a String id.
     */
    public Baby changeBabyId(String existingBabyId) throws SQLException;

    public String generateNewBabyId();

    public void updateUploadStates(String existingBabyId, String newUploadState) throws SQLException;

    public List<Baby> getBabiesWithDirtyPictures(Mother mother);

    /**
     * Declares SQLException and returns an int, whereas updatePicture and updatePictureUploadState
     * return nothing and declare no checked exception.
     */
    public int updateDirtyPicture(Baby baby) throws SQLException;
}
