/*
 * Keeps the app's tracking data as JSON text in shared preferences through SharedPref, with one
 * key per category. A full sync message goes through saveInStorage. It always overwrites
 * milk_storage and metric. It keeps a stored breast_feeding, sleep, bottle_storage, pumping or
 * diaper entry unless the incoming one has an equal or later date. The single-category save
 * methods overwrite without any date check. clearStorage writes empty strings rather than removing
 * keys, and an empty string is what saveInStorage and checkIsDataSaved treat as no data.
 */
package com.evtevex.mymedela.live.utils

import android.content.Context
import org.json.JSONException
import org.json.JSONObject

public class SaveDataLocally {
    /**
     * Throws JSONException when message is not JSON, lacks a data object or any of its seven keys,
     * or when a stored or incoming entry lacks a date. Each write commits on its own, so keys
     * saved before the failure stay saved.
     */
    @Throws(JSONException::class)
    fun saveInStorage(activityContext: Context, message: String) {

        val jsonObject = JSONObject(message).getJSONObject("data")
        val pref = SharedPref(activityContext)
        // Values are read with getString, so a nested object is kept as its JSON text; the date
        // comparisons below parse that text again with JSONObject, so stored entries must be JSON
        // object text.
        pref.saveAppStringPref("milk_storage", jsonObject.getString("milk_storage"))
        pref.saveAppStringPref("metric", jsonObject.getString("metric"))

        // A stored value of "" (never saved or cleared) or "{}" takes the incoming entry without a
        // date comparison, since there is no stored date to compare.
        if (pref.getAppStringPref("breast_feeding") == "{}" || pref.getAppStringPref("breast_feeding") == "") {
            pref.saveAppStringPref("breast_feeding", jsonObject.getString("breast_feeding"))

        } else {
            val bobj = JSONObject(jsonObject.getString("breast_feeding"))
            val savedBobj = JSONObject(pref.getAppStringPref("breast_feeding"))
            EvtevexLogger.showLog("SaveDataLocally::", "saveInStorage 1:" + bobj)
            EvtevexLogger.showLog("SaveDataLocally::", "saveInStorage 2:" + savedBobj)
            val bobjCreatedDate = Constants.formatDateToMilliSeconds(bobj.getString("date"))
            val savedCreatedDate = Constants.formatDateToMilliSeconds(savedBobj.getString("date"))
            // Ties go to the incoming entry. If both dates convert to 1000 ms, the stored one is
            // replaced; a stored 1000 against an incoming 999 keeps the stored entry.
            if (bobjCreatedDate >= savedCreatedDate)
                pref.saveAppStringPref("breast_feeding", jsonObject.getString("breast_feeding"))
        }

        // Same rule as breast_feeding: an empty stored entry is replaced, otherwise the later or
        // equal date wins.
        if (pref.getAppStringPref("sleep") == "{}" || pref.getAppStringPref("sleep") == "") {
            pref.saveAppStringPref("sleep", jsonObject.getString("sleep"))
        } else {
            val sobj = JSONObject(jsonObject.getString("sleep"))
            val savedSobj = JSONObject(pref.getAppStringPref("sleep"))


            val sobjCreatedDate = Constants.formatDateToMilliSeconds(sobj.getString("date"))
            val savedCreatedDate = Constants.formatDateToMilliSeconds(savedSobj.getString("date"))
            if (sobjCreatedDate >= savedCreatedDate)
                pref.saveAppStringPref("sleep", jsonObject.getString("sleep"))
        }

        if (pref.getAppStringPref("bottle_storage") == "{}" || pref.getAppStringPref("bottle_storage") == "") {
            pref.saveAppStringPref("bottle_storage", jsonObject.getString("bottle_storage"))
        } else {
            val boobj = JSONObject(jsonObject.getString("bottle_storage"))
            val savedBoobj = JSONObject(pref.getAppStringPref("bottle_storage"))

            val boobjCreatedDate = Constants.formatDateToMilliSeconds(boobj.getString("date"))
            val savedCreatedDate = Constants.formatDateToMilliSeconds(savedBoobj.getString("date"))
            if (boobjCreatedDate >= savedCreatedDate)
                pref.saveAppStringPref("bottle_storage", jsonObject.getString("bottle_storage"))
        }

        if (pref.getAppStringPref("pumping") == "{}" || pref.getAppStringPref("pumping") == "") {
            pref.saveAppStringPref("pumping", jsonObject.getString("pumping"))
        } else {
            val pobj = JSONObject(jsonObject.getString("pumping"))
            val savedPobj = JSONObject(pref.getAppStringPref("pumping"))

            val pobjCreatedDate = Constants.formatDateToMilliSeconds(pobj.getString("date"))
            val savedCreatedDate = Constants.formatDateToMilliSeconds(savedPobj.getString("date"))
            if (pobjCreatedDate >= savedCreatedDate)
                pref.saveAppStringPref("pumping", jsonObject.getString("pumping"))
        }

        // Diaper is the last category, so a JSONException here leaves every earlier category
        // already updated.
        if (pref.getAppStringPref("diaper") == "{}" || pref.getAppStringPref("diaper") == "") {
            pref.saveAppStringPref("diaper", jsonObject.getString("diaper"))
        } else {
            val dobj = JSONObject(jsonObject.getString("diaper"))
            val savedobj = JSONObject(pref.getAppStringPref("diaper"))
            val dobjCreatedDate = Constants.formatDateToMilliSeconds(dobj.getString("date"))
            val savedCreatedDate =
                Constants.formatDateToMilliSeconds(savedobj.getString("date"))

            if (dobjCreatedDate >= savedCreatedDate)
                pref.saveAppStringPref("diaper", jsonObject.getString("diaper"))
        }
    }


    /**
     * Returns true if any of the six category keys holds non-empty text, so "{}" counts as saved;
     * metric, user_email and milk_storage_details are not checked.
     */
    fun checkIsDataSaved(activityContext: Context): Boolean {
        if (SharedPref(activityContext).getAppStringPref("breast_feeding") != ""
            || SharedPref(activityContext).getAppStringPref("sleep") != ""
            || SharedPref(activityContext).getAppStringPref(
                "bottle_storage"
            ) != ""
            || SharedPref(activityContext).getAppStringPref(
                "milk_storage"
            ) != ""
            || SharedPref(activityContext).getAppStringPref("pumping") != ""
            || SharedPref(activityContext).getAppStringPref("diaper") != ""
        )
            return true
        return false
    }

    /**
     * Overwrites without the date comparison saveInStorage applies; neither saveInStorage nor
     * clearStorage writes milk_storage_details.
     */
    fun saveInMilkStorageDetails(activityContext: Context, message: String) {
        SharedPref(activityContext).saveAppStringPref("milk_storage_details",message)
    }

    fun saveInDiaperStorage(activityContext: Context, message: String) {
        SharedPref(activityContext).saveAppStringPref("diaper",message)
    }

    fun saveInSleepStorage(activityContext: Context, message: String) {
        SharedPref(activityContext).saveAppStringPref("sleep",message)
    }

    fun saveInBottleStorage(activityContext: Context, message: String) {
        SharedPref(activityContext).saveAppStringPref("bottle_storage",message)
    }

    fun saveInBreastFeedingStorage(activityContext: Context, message: String) {
        SharedPref(activityContext).saveAppStringPref("breast_feeding",message)
    }

    fun saveInPumpingStorage(activityContext: Context, message: String) {
        val pref = SharedPref(activityContext)
        EvtevexLogger.showLog("Pumping:", "saveInPumpingStorage::" + message)

        pref.saveAppStringPref("pumping",message)
    }

    fun saveEmail(activityContext: Context, email: String) {
        SharedPref(activityContext).saveAppStringPref("user_email",email)
    }

    /**
     * Writing "" reads the same as a removed key, since getAppStringPref returns "" for missing
     * keys. It also makes the next saveInStorage accept every category without comparing dates.
     */
    fun clearStorage(activityContext: Context) {
        //Delete storage
        val pref = SharedPref(activityContext)
        pref.saveAppStringPref("breast_feeding", "")
        pref.saveAppStringPref("sleep", "")
        pref.saveAppStringPref("bottle_storage","")
        pref.saveAppStringPref("milk_storage", "")
        pref.saveAppStringPref("pumping", "")
        pref.saveAppStringPref("diaper", "")
        pref.saveAppStringPref("metric","")
        pref.saveAppStringPref("user_email","")
    }
}
