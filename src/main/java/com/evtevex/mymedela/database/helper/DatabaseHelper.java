/*
 * Builds and opens the app's SQLite database through OrmLite, creating one table per model class
 * and handing out one reusable DAO per model. On first creation it builds all twenty-one tables
 * and then fills six lookup tables with fixed string rows. An upgrade from version 1 only adds the
 * checklist table. Each DAO is fetched lazily into its field on the first getter call, some with
 * OrmLite's object cache switched on, and close() clears every field so later getter calls fetch
 * fresh DAOs. The seeding methods depend on this: each calls its getter first and then reads the
 * field the getter filled.
 */
package com.evtevex.mymedela.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.BatchType;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.FeedType;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.InterfaceUrl;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.MeasurementSystem;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.MyPageNotification;
import com.evtevex.mymedela.database.model.Notification;
import com.evtevex.mymedela.database.model.NotificationState;
import com.evtevex.mymedela.database.model.TimeSlice;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.TrackingType;
import com.evtevex.mymedela.database.model.UploadState;
import com.evtevex.mymedela.database.model.UrlScheme;
import com.evtevex.mymedela.database.model.WebSnippletUrl;
import com.evtevex.mymedela.live.R;

import java.sql.SQLException;
import java.util.Arrays;

/**
 * A single instance owns the open database and all the DAO fields below, so callers should reach
 * every table through the same helper.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
    // name of the database file for use by the app
    private static final String DATABASE_NAME = "mymedela.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 2;
    
	private static final String TAG = DatabaseHelper.class.getName();

    private final Context context;
	// DAO objects for accessing the data
    private Dao<GlobalConfig, Integer> globalConfigDao = null;
    private Dao<Market, Integer> marketDao = null;
    private Dao<Locale, Integer> localeDao = null;
    private Dao<InterfaceUrl, Integer> interfaceUrlDao = null;
    private Dao<UrlScheme, Integer> urlSchemeDao = null;
    private Dao<WebSnippletUrl, Integer> webSnippletUrlDao = null;
    private Dao<Mother, Integer> motherDao = null;
    private Dao<Client, Integer> clientDao = null;
    private Dao<NotificationState, Integer> notificationStateDao = null;
    private Dao<TimeSlice, Integer> timeSliceDao = null;
    private Dao<MyPageNotification, Integer> myPageNotificationDao = null;
    private Dao<Notification, Integer> notificationDao = null;
    private Dao<Baby, Integer> babyDao = null;
    private Dao<TrackingType, Integer> trackingTypeDao = null;
    private Dao<Tracking, Integer> trackingDao = null;
    private Dao<UploadState, Integer> uploadStateDao = null;
    private Dao<BatchType, Integer> batchTypeDao = null;
    private Dao<FeedType, Integer> feedTypeDao = null;
    private Dao<MeasurementUnit, Integer> measurementUnitDao = null;
    private Dao<MeasurementSystem, Integer> measurementSystemDao = null;
    private Dao<ChecklistItem, Integer> checklistItemDao = null;
    
    /**
     * OrmLite compares DATABASE_VERSION with the version stored in the file to choose between
     * onCreate and onUpgrade. The raw config resource lets OrmLite load table definitions from a
     * generated file instead of reading annotations through reflection at runtime.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
        	Log.i(DatabaseHelper.class.getName(), "onCreate");
        	
            TableUtils.createTable(connectionSource, Market.class);
            TableUtils.createTable(connectionSource, GlobalConfig.class);
            TableUtils.createTable(connectionSource, Locale.class);
            TableUtils.createTable(connectionSource, InterfaceUrl.class);
            TableUtils.createTable(connectionSource, UrlScheme.class);
            TableUtils.createTable(connectionSource, WebSnippletUrl.class);
            TableUtils.createTable(connectionSource, Mother.class);
            TableUtils.createTable(connectionSource, Client.class);
            TableUtils.createTable(connectionSource, NotificationState.class);
            TableUtils.createTable(connectionSource, TimeSlice.class);
            TableUtils.createTable(connectionSource, MyPageNotification.class);
            TableUtils.createTable(connectionSource, Notification.class);
            TableUtils.createTable(connectionSource, Baby.class);
            TableUtils.createTable(connectionSource, TrackingType.class);
            TableUtils.createTable(connectionSource, Tracking.class);
            TableUtils.createTable(connectionSource, UploadState.class);
            TableUtils.createTable(connectionSource, BatchType.class);
            TableUtils.createTable(connectionSource, FeedType.class);
            TableUtils.createTable(connectionSource, MeasurementUnit.class);
            TableUtils.createTable(connectionSource, MeasurementSystem.class);
            TableUtils.createTable(connectionSource, ChecklistItem.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
        
        // Seeding starts only after every table exists. Unlike table creation, each populate
        // method logs and swallows its own SQLException, so a failed seed does not abort creation.
        // These calls happen only here and not in onUpgrade, so a database upgraded from version 1
        // keeps the lookup rows it already had.
        populateUploadStateTable();
        populateTrackingTypeTable();
        populateBatchTypeTable();
        populateFeedTypeTable();
        populateMeasurementUnitTable();
        populateMeasurementSystemTable();
    }
    
    @Override    
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    	switch (oldVersion){
    	// shit in here is cumulative!
    	case 1:
    		try {
				TableUtils.createTable(connectionSource, ChecklistItem.class);
			} catch (SQLException e) {
				Log.e(DatabaseHelper.class.getName(), "Can't upgrade databases", e);
	            throw new RuntimeException(e);
			}
    	}
    }
    
    /* 
     DAO methods, each local object requires its own DAO (getters)
    */    
    
    public Dao<Market, Integer> getMarketDao() throws SQLException {
        // Lazy getter pattern shared by every DAO below: fetch through getDao once and keep the
        // result in the field. setObjectCache(true) makes the DAO keep the objects it loads keyed
        // by id, so repeated lookups of the same row return the same instance. Here it is used for
        // the configuration and lookup tables.
        if (marketDao == null) {
            marketDao = getDao(Market.class);
            marketDao.setObjectCache(true);
        }
        return marketDao;
    }

    public Dao<GlobalConfig, Integer> getGlobalConfigDao() throws SQLException {
        if (globalConfigDao == null) {
        	globalConfigDao = getDao(GlobalConfig.class);
        	globalConfigDao.setObjectCache(true);
        }
        return globalConfigDao;
    }

    public Dao<Locale, Integer> getLocaleDao() throws SQLException {
        if (localeDao == null) {
        	localeDao = getDao(Locale.class);
        	localeDao.setObjectCache(true);
        }
        return localeDao;
    }

    public Dao<InterfaceUrl, Integer> getInterfaceUrlDao() throws SQLException {
        if (interfaceUrlDao == null) {
        	interfaceUrlDao = getDao(InterfaceUrl.class);
        	interfaceUrlDao.setObjectCache(true);
        }
        return interfaceUrlDao;
    }
    
    public Dao<UrlScheme, Integer> getUrlSchemeDao() throws SQLException {
        if (urlSchemeDao == null) {
        	urlSchemeDao = getDao(UrlScheme.class);
        	urlSchemeDao.setObjectCache(true);
        }
        return urlSchemeDao;
    }
    
    public Dao<WebSnippletUrl, Integer> getWebSnippletUrlDao() throws SQLException {
        if (webSnippletUrlDao == null) {
        	webSnippletUrlDao = getDao(WebSnippletUrl.class);
        	webSnippletUrlDao.setObjectCache(true);
        }
        return webSnippletUrlDao;
    }
    
    public Dao<Mother, Integer> getMotherDao() throws SQLException {
        // No object cache for this DAO or the other per-user data DAOs (client, notifications,
        // time slices, babies, trackings, checklist items), so each query builds new objects and
        // sees rows as they are currently stored.
        if (motherDao == null) {
        	motherDao = getDao(Mother.class);
        }
        return motherDao;
    }

    public Dao<Client, Integer> getClientDao() throws SQLException {
        if (clientDao == null) {
        	clientDao = getDao(Client.class);
        }
        return clientDao;
    }

    public Dao<NotificationState, Integer> getNotificationStateDao() throws SQLException {
        if (notificationStateDao == null) {
        	notificationStateDao = getDao(NotificationState.class);
        }
        return notificationStateDao;
    }
    
    public Dao<TimeSlice, Integer> getTimeSliceDao() throws SQLException {
        if (timeSliceDao == null) {
        	timeSliceDao = getDao(TimeSlice.class);
        }
        return timeSliceDao;
    }
    
    public Dao<MyPageNotification, Integer> getMyPageNotificatioDao() throws SQLException {
        if (myPageNotificationDao == null) {
        	myPageNotificationDao = getDao(MyPageNotification.class);
        }
        return myPageNotificationDao;
    }
    
    public Dao<Notification, Integer> getNotificationDao() throws SQLException {
        if (notificationDao == null) {
        	notificationDao = getDao(Notification.class);
        }
        return notificationDao;
    }
    
    public Dao<Baby, Integer> getBabyDao() throws SQLException {
        if (babyDao == null) {
        	babyDao = getDao(Baby.class);
        }
        return babyDao;
    }    
    
    public Dao<TrackingType, Integer> getTrackingTypeDao() throws SQLException {
    	// Cached like the other lookup DAOs; its table is seeded with the fixed tracking type
    	// names in populateTrackingTypeTable.
    	if (trackingTypeDao == null) {
    		trackingTypeDao = getDao(TrackingType.class);
    		trackingTypeDao.setObjectCache(true);
    	}
		return trackingTypeDao;
	}

	public Dao<Tracking, Integer> getTrackingDao() throws SQLException {
		if (trackingDao == null) {
        	trackingDao = getDao(Tracking.class);
        }
		return trackingDao;
	}
	
	public Dao<UploadState, Integer> getUploadStateDao() throws SQLException {
		if (uploadStateDao == null) {
			uploadStateDao = getDao(UploadState.class);
	        uploadStateDao.setObjectCache(true);
        }
        return uploadStateDao;
    }
	
	public Dao<BatchType, Integer> getBatchTypeDao() throws SQLException {
		if (batchTypeDao == null) {
			batchTypeDao = getDao(BatchType.class);
	        batchTypeDao.setObjectCache(true);
        }
        return batchTypeDao;
    }
	
	public Dao<FeedType, Integer> getFeedTypeDao() throws SQLException {
		if (feedTypeDao == null) {
			feedTypeDao = getDao(FeedType.class);
			feedTypeDao.setObjectCache(true);
        }
        return feedTypeDao;
    }
	
	public Dao<MeasurementUnit, Integer> getMeasurementUnitDao() throws SQLException {
		if (measurementUnitDao == null) {
			measurementUnitDao = getDao(MeasurementUnit.class);
			measurementUnitDao.setObjectCache(true);
        }
        return measurementUnitDao;
    }
	
	public Dao<MeasurementSystem, Integer> getMeasurementSystemDao() throws SQLException {
		if (measurementSystemDao == null) {
			measurementSystemDao = getDao(MeasurementSystem.class);
			measurementSystemDao.setObjectCache(true);
        }
        return measurementSystemDao;
    }
	
	public Dao<ChecklistItem, Integer> getChecklistItemDao() throws SQLException {
		if (checklistItemDao == null) {
			checklistItemDao = getDao(ChecklistItem.class);
        }
        return checklistItemDao;
    }
	
    @Override
    public void close() {
        // The connection is released first, then every DAO field is nulled so the next getter call
        // asks getDao again instead of returning an instance obtained before the close.
        super.close();
        globalConfigDao = null;
        marketDao = null;
        localeDao = null;
        interfaceUrlDao = null;
        urlSchemeDao = null;
        webSnippletUrlDao = null;
        motherDao = null;
        clientDao = null;
        notificationStateDao = null;
        timeSliceDao = null;
        myPageNotificationDao = null;
        notificationDao = null;
        babyDao = null;
        trackingTypeDao = null;
        trackingDao = null;
        uploadStateDao = null;
        batchTypeDao = null;
        feedTypeDao = null;
        measurementUnitDao = null;
        measurementSystemDao = null;
        checklistItemDao = null;
    }
    
	/**
	 * Calls the getter only for its side effect of assigning uploadStateDao, then reads the field
	 * directly. The whole list is inserted only when the table has no rows at all, so running this
	 * again never duplicates entries, and any existing row skips the entire list. On a fresh
	 * install this creates three rows in list order: "uploaded", "dirty", "uploading_to_server".
	 */
	private void populateUploadStateTable() {
		try {
			getUploadStateDao();
			if (uploadStateDao.queryForAll().isEmpty()){
				for (String s : Arrays.asList("uploaded", "dirty", "uploading_to_server")){
					UploadState us = new UploadState();
					us.setState(s);
					uploadStateDao.create(us);					
				}
			}
		} catch (SQLException e) {
			// Only a message is logged, without the exception, and execution continues so that
			// onCreate still seeds the remaining tables.
			Log.e(TAG, "Can't access UploadState table");
		}
	}
	
	/**
	 * Same empty-table rule as the upload states; a fresh table receives seven rows, from
	 * "breastfeeding" through "height", in the order listed.
	 */
	private void populateTrackingTypeTable() {
		try {
			getTrackingTypeDao();
			if (trackingTypeDao.queryForAll().isEmpty()){
				for (String s : Arrays.asList("breastfeeding", "pumping", "bottle", "diaper", "sleep", "weight", "height")){
					TrackingType t = new TrackingType();
					t.setType(s);
					trackingTypeDao.create(t);					
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "Can't access TrackingType table");
		}
	}
	
	/**
	 * Seeds the three batch types "pee", "poo" and "both" when the table is empty; otherwise it
	 * leaves the table unchanged.
	 */
	private void populateBatchTypeTable() {
		try {
			getBatchTypeDao();
			if (batchTypeDao.queryForAll().isEmpty()){
				for (String s : Arrays.asList("pee", "poo", "both")){
					BatchType bt = new BatchType();
					bt.setType(s);
					batchTypeDao.create(bt);					
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "Can't access BatchType table");
		}
	}
	
	/**
	 * Seeds three feed types, "breastmilk", "formula" and "mix", only into an empty table, after
	 * getFeedTypeDao has assigned the field.
	 */
	private void populateFeedTypeTable() {
		try {
			getFeedTypeDao();
			if (feedTypeDao.queryForAll().isEmpty()){
				for (String s : Arrays.asList("breastmilk", "formula", "mix")){
					FeedType ft = new FeedType();
					ft.setType(s);
					feedTypeDao.create(ft);					
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "Can't access FeedType table");
		}
	}
	
	/**
	 * Seeds five unit names when the table is empty. The list mixes weight, length and volume
	 * units in a single table, stored as plain strings.
	 */
	private void populateMeasurementUnitTable() {
		try {
			getMeasurementUnitDao();
			if (measurementUnitDao.queryForAll().isEmpty()){
				for (String s : Arrays.asList("gram", "inch", "ml", "mm", "oz")){
					MeasurementUnit mu = new MeasurementUnit();
					mu.setUnit(s);
					measurementUnitDao.create(mu);					
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "Can't access MeasurementUnit table");
		}
	}
	
	/**
	 * Seeds the two measurement systems "imperial" and "metrical"; the strings are stored exactly
	 * as written, so code that queries them must use the same spelling.
	 */
	private void populateMeasurementSystemTable() {
		try {
			getMeasurementSystemDao();
			if (measurementSystemDao.queryForAll().isEmpty()){
				for (String s : Arrays.asList("imperial", "metrical")){
					MeasurementSystem ms = new MeasurementSystem();
					ms.setSystem(s);
					measurementSystemDao.create(ms);					
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "Can't access MeasurementSystem table");
		}
	}

}
