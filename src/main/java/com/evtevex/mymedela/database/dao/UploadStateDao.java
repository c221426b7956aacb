/*
 * Declares access to UploadState rows: getters for the dirty, uploading and uploaded states, and
 * lookups by int id or by state String.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.database.model.UploadState;

public interface UploadStateDao extends Dao<UploadState, Integer> {

    public UploadState getDirtyState();

    public UploadState getUploadingState();

    public UploadState getUploadedState();

    public UploadState getUploadStateById(int id);

    public UploadState getUploadStateByState(String state);
}
