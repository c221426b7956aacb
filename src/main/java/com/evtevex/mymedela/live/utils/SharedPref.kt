/*
 * Wraps one shared preferences file with typed get and save helpers. Every save commits
 * synchronously, so a value read right after a save is already there.
 */
package com.evtevex.mymedela.live.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Every instance opens the same "my_medala" file in private mode, so all instances share the
 * same values.
 */
public class SharedPref(con: Context) {

    var sharedPref: SharedPreferences

    init {
        sharedPref = con.getSharedPreferences("my_medala", Context.MODE_PRIVATE)
    }

    /**
     * Returns "" for a missing key, so a removed key and a key saved as "" read the same.
     */
    public fun getAppStringPref(value: String): String? {
        return sharedPref.getString(value, "")

    }

    public fun saveAppStringPref(name: String, value: String) {
        val prefsEditor = sharedPref.edit()
        prefsEditor.putString(name, value)
        prefsEditor.commit()
    }

    public fun clearData(value: String) {
        val prefsEditor = sharedPref.edit()
        prefsEditor.remove(value)
        prefsEditor.commit()
    }


    /**
     * Missing keys read as 0, and getAppBolleanPref reads missing keys as false.
     */
    public fun getAppIntStringPref(value: String): Int? {
        return sharedPref.getInt(value, 0)
    }

    public fun saveAppIntPref(name: String, value: Int) {
        val prefsEditor = sharedPref.edit()
        prefsEditor.putInt(name, value)
        prefsEditor.commit()

    }

    public fun saveAppBooleanPref(name: String, value: Boolean) {
        val prefsEditor = sharedPref.edit()
        prefsEditor.putBoolean(name, value)
        prefsEditor.commit()

    }

    public fun getAppBolleanPref(value: String): Boolean? {
        return sharedPref.getBoolean(value, false)
    }



}
