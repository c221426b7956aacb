/*
 * Reads upload states by their state string or by id, with shortcuts for the three states the
 * tracking DAO uses to follow a record from local edit to server acknowledgement. Database errors
 * are logged and rethrown as IllegalStateException, so callers never handle SQLException from
 * these lookups.
 */
package com.evtevex.mymedela.database.dao.impl;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.database.dao.UploadStateDao;
import com.evtevex.mymedela.database.model.UploadState;

import java.sql.SQLException;

public class UploadStateDaoImpl extends BaseDaoImpl<UploadState, Integer> implements UploadStateDao {

    private static final String TAG = UploadStateDaoImpl.class.getName();

    public UploadStateDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<UploadState> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Returns null when no row has this state; only a query failure throws.
     */
    @Override
    public UploadState getUploadStateByState(String state) {
        try {
            return queryBuilder()
                    .where()
                    .eq("state", state)
                    .queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "Failed to get read upload state " + state, e);
            throw new IllegalStateException(e);
        }
    }

    @Override
    public UploadState getUploadStateById(int id) {
        try {
            return queryForId(id);
        } catch (SQLException e) {
            Log.e(TAG, "Failed to get read upload id " + id, e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each shortcut runs a fresh query, since nothing is cached here.
     */
    @Override
    public UploadState getDirtyState() {
        return getUploadStateByState("dirty");
    }

    @Override
    public UploadState getUploadingState() {
        return getUploadStateByState("uploading_to_server");
    }

    @Override
    public UploadState getUploadedState() {
        return getUploadStateByState("uploaded");
    }
}
