/*
 * Stores babies through ORMLite and tracks which of them still need uploading, with one upload
 * state for each baby's record and a separate one for its picture. Local edits go through
 * createOrUpdateDirty, updatePicture or updateDirtyPicture, which set the dirty state.
 * getDirtyBabiesByMother turns dirty babies into BabyJson and moves them to the uploading state,
 * and updateUploadStates then moves whole groups of babies between states by name. Data read from
 * BabyJson is saved as already uploaded. Deleting a baby removes its trackings first, whether
 * babies are deleted one at a time, as a collection or per mother.
 */
package com.evtevex.mymedela.database.dao.impl;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.BabyJson;
import com.evtevex.mymedela.communication.model.BabyJsonArray;
import com.evtevex.mymedela.communication.model.VolumeJson;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MeasurementUnitDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.dao.UploadStateDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.UploadState;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class BabyDaoImpl extends BaseDaoImpl<Baby, Integer> implements BabyDao {

	private static final String TAG = BabyDaoImpl.class.getName();
	/**
	 * Helper DAOs built on the same connection source as this one, used for upload-state rows,
	 * cascading tracking deletes and measurement-unit lookups.
	 */
	private final UploadStateDao uploadStateDao;
	private final TrackingDao trackingDao;
	private final MeasurementUnitDao measurementUnitDao;

	public BabyDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Baby> tableConfig)
			throws SQLException {
		super(connectionSource, tableConfig);
		uploadStateDao = DaoManager.createDao(connectionSource, UploadState.class);
		trackingDao = DaoManager.createDao(connectionSource, Tracking.class);
		measurementUnitDao = DaoManager.createDao(connectionSource, MeasurementUnit.class);
	}

	/**
	 * Goes through delete(Baby) for each element so every baby's trackings are removed too; the
	 * sum counts only baby rows, e.g. deleting two babies gives 2 however many trackings went with
	 * them.
	 */
	@Override
	public int delete(Collection<Baby> collection) throws SQLException {
		int result = 0;
		for (Baby baby : collection) {
			result += delete(baby);
		}
		return result;
	}

	/**
	 * Override delete method from  {@link BaseDaoImpl} and delete all trackings for this baby first.
	 */
	@Override
	public int delete(Baby baby) throws SQLException {
		trackingDao.deleteFromBaby(baby);
		return super.delete(baby);
	}

	@Override
	public CreateOrUpdateStatus createOrUpdateDirty(Baby baby) throws SQLException {
		String picturesUuid = null;
		// A new baby gets a fresh UUID babyId; an existing one is reloaded by its database id so
		// the stored picture can be compared with the incoming one.
		if (baby.getBabyId() == null) {
			String babyId = generateNewBabyId();
			baby.setBabyId(babyId);
		}
		else {
			Baby oldBaby = queryForSameId(baby);
			picturesUuid = oldBaby.getPicture();
		}
		UploadState uploadState = uploadStateDao.getDirtyState();
		baby.setUploadState(uploadState);
		// The picture is marked dirty when it changed to another non-empty value or was removed:
		// stored null and new picture set gives dirty, stored picture and new null gives dirty,
		// and the same value on both sides leaves the picture state as it is. For a new baby the
		// stored value stays null, so any non-empty picture counts as changed.
		if ((baby.getPicture() != null && !baby.getPicture().isEmpty() && !baby.getPicture().equals(picturesUuid))
				|| (baby.getPicture() == null && picturesUuid != null)) {
			baby.setPictureUploadState(uploadStateDao.getDirtyState());
		}
		
		return super.createOrUpdate(baby);
	}

	@Override
	public int updateDirtyPicture(Baby baby) throws SQLException {
		// Marks only the picture for upload; the baby's own record state is left unchanged.
		baby.setPictureUploadState(uploadStateDao.getDirtyState());
		return super.update(baby);
	}

	@Override
	public Baby populateAndCreate(BabyJson babyJson, Mother mother) throws SQLException {
		return populateAndCreateOrUpdate(babyJson, new Baby(), mother);
	}

	@Override
	public Baby populateAndCreateOrUpdate(BabyJson babyJson, Baby baby, Mother mother) throws SQLException {
		baby.setName(babyJson.getName());
		baby.setBabyId(babyJson.getBabyId());
		baby.setMother(mother);
		// Values taken from JSON are saved as uploaded, so getDirtyBabiesByMother does not send
		// them back.
		baby.setUploadState(uploadStateDao.getUploadedState());

		// Missing weight or height leaves the baby's current values as they are; the unit object
		// is looked up by its unit text.
		if (babyJson.getBirthWeight() != null) {
			VolumeJson volumeJson = babyJson.getBirthWeight();
			baby.setBirthWeightQuantity(volumeJson.getQuantity());
			baby.setBirthWeightUnit(measurementUnitDao.getMeasurementUnitByUnit(volumeJson.getUnit()));
		}

		if (babyJson.getBirthHeight() != null) {
			VolumeJson volumeJson = babyJson.getBirthHeight();
			baby.setBirthHeightQuantity(volumeJson.getQuantity());
			baby.setBirthHeightUnit(measurementUnitDao.getMeasurementUnitByUnit(volumeJson.getUnit()));
		}

		// createOrUpdate chooses between insert and update by database id, so the fresh Baby from
		// populateAndCreate is inserted.
		createOrUpdate(baby);

		return baby;
	}

	@Override
	public void deleteFromMother(Mother mother) throws SQLException {
		Collection<Baby> babies = queryForEq("mother_id", mother);
		// Uses the overridden collection delete so each baby's trackings go first.
		delete(babies);
	}

	@Override
	public Baby getBabyByBabyId(String babyId) throws SQLException {
		QueryBuilder<Baby, Integer> queryBuilder = queryBuilder();
		Where<Baby, Integer> where = queryBuilder.where();
		return where.eq("babyId", babyId).queryForFirst();
	}

	@Override
	public BabyJsonArray getDirtyBabiesByMother(Mother mother) {
		BabyJsonArray babyJsonArray = null;
		try {
			QueryBuilder<Baby, Integer> queryBuilder = queryBuilder();
			Where<Baby, Integer> where = queryBuilder.where();

			// Only babies of this mother whose record state is dirty; the picture state plays no
			// part here.
			List<Baby> babies = where.eq("mother_id", mother).and().eq("uploadState_id", uploadStateDao.getDirtyState()).query();

			// Returns null, not an empty array, when there is nothing to send or a query fails.
			if (babies != null && !babies.isEmpty()) {
				babyJsonArray = new BabyJsonArray();

				List<BabyJson> babyJsonList = new ArrayList<BabyJson>();

				for (Baby baby : babies) {
					BabyJson babyJson = new BabyJson();
					babyJson.setName(baby.getName());
					babyJson.setBabyId(baby.getBabyId());

					VolumeJson birthWeightJson = new VolumeJson();
					VolumeJson birthHeightJson = new VolumeJson();

					if (baby.getBirthWeightQuantity() != null) {
						birthWeightJson.setQuantity(baby.getBirthWeightQuantity());
						// The unit is reloaded by id so its unit text is available even when the
						// foreign field carries only the id.
						MeasurementUnit birthWeightUnit = measurementUnitDao.queryForSameId(baby.getBirthWeightUnit());
						birthWeightJson.setUnit(birthWeightUnit.getUnit());
						babyJson.setBirthWeight(birthWeightJson);
					}
					if (baby.getBirthHeightQuantity() != null) {
						birthHeightJson.setQuantity(baby.getBirthHeightQuantity());
						MeasurementUnit birthHeightUnit = measurementUnitDao.queryForSameId(baby.getBirthHeightUnit());
						birthHeightJson.setUnit(birthHeightUnit.getUnit());
						babyJson.setBirthHeight(birthHeightJson);
					}

					babyJsonList.add(babyJson);
					// Each exported baby moves to the uploading state, so a second call returns
					// none of them until updateUploadStates moves them on, e.g. back to dirty or
					// on to uploaded.
					baby.setUploadState(uploadStateDao.getUploadingState());
					update(baby);
				}

				babyJsonArray.setBabies(babyJsonList);
			}
		} catch (SQLException e) {
			Log.e(TAG, "Failed to get babies for mother.", e);
			babyJsonArray = null;
		}
		return babyJsonArray;
	}

	@Override
	public void updateUploadStates(String fromUploadStateString, String toUploadStateString) throws SQLException {
		UpdateBuilder<Baby, Integer> updateBuilder = updateBuilder();
		// Bulk update over every baby in the table, for all mothers: rows in the state named by
		// the first argument switch to the state named by the second.
		updateBuilder.where().eq("uploadState_id", uploadStateDao.getUploadStateByState(fromUploadStateString));
		updateBuilder.updateColumnValue("uploadState_id", uploadStateDao.getUploadStateByState(toUploadStateString));
		updateBuilder.update();
	}

	@Override
	public void updatePictureUploadState(String babyId, String uploadState){
		try {
			Baby baby = getBabyByBabyId(babyId);
			// An unknown babyId is ignored silently; SQL errors are only logged.
			if (baby != null) {
				baby.setPictureUploadState(uploadStateDao.getUploadStateByState(uploadState));
				update(baby);
			}
		}
		catch (SQLException exception){
			Log.e(TAG, "Failed to update upload state for picture.", exception);
		}
	}
	
	@Override
	public void updatePicture(String babyId, String path){
		Baby baby;
		try {
			baby = getBabyByBabyId(babyId);

			if (baby != null) {
				// Unlike createOrUpdateDirty, this marks the picture dirty even when the path is
				// unchanged.
				baby.setPicture(path);
				baby.setPictureUploadState(uploadStateDao.getDirtyState());
				update(baby);
			}
		}
		catch (SQLException exception){
			Log.e(TAG, "Failed to fetch baby.", exception);
		}
	}
	
	@Override
	public List<Baby> getBabiesForMother(Mother mother) {
		List<Baby> babies = null;
		try {
			babies =  queryForEq("mother_id", mother);
		} catch (SQLException e) {
			Log.e(TAG, "Failed to get babies for mother [" + mother + "].", e);
			// Returns an empty list rather than null on failure, so callers can iterate directly.
			babies = new ArrayList<Baby>();
		}
		return babies;
	}

	@Override
	public String generateNewBabyId() {
		return UUID.randomUUID().toString();
	}

	@Override
	public Baby changeBabyId(String oldBabyId) throws SQLException {
		Baby baby = getBabyByBabyId(oldBabyId);

		// Saving through createOrUpdateDirty also marks the record dirty and compares pictures
		// against the row with the same database id.
		baby.setBabyId(generateNewBabyId());

		createOrUpdateDirty(baby);

		return baby;
	}

	@Override
	public List<Baby> getBabiesWithDirtyPictures(Mother mother) {
		List<Baby> babies = null;
		try {
			QueryBuilder<Baby, Integer> queryBuilder = queryBuilder();
			Where<Baby, Integer> where = queryBuilder.where();


			// Selects by picture state, independent of the record's own upload state.
			babies = where.eq("mother_id", mother).and().eq("picture_uploadState_id", uploadStateDao.getDirtyState()).query();
		} catch (SQLException e) {
			Log.e(TAG, "Failed to query babies with unuploaded pictures.", e);
			// Empty list on failure, as in getBabiesForMother.
			babies = new ArrayList<Baby>();
		}
		return babies;
	}

}
