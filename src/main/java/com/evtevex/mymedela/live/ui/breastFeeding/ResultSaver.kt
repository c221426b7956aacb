/*
 * Saves a breast-feeding result as a new table row and then pops two back-stack entries. Any
 * exception in these steps sets the "timer" preference to "stop" and replaces the activity with a
 * new MainActivity.
 */
package com.evtevex.mymedela.live.ui.breastFeeding

import android.content.Intent
import com.evtevex.mymedela.live.db.EvtevexDataEntity
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.SharedPref

suspend fun saveResult(model: BreastFeedingViewModel, save: String) {
    try {
        val row = model.current_row
        val appIDPref =
            SharedPref(model.activityContext).getAppStringPref("user_email")!!
        val item = EvtevexDataEntity(0, save, row, appIDPref)
        model.repo.insertInTable(item)
        // The second pop also removes the screen beneath the current one.
        model.activityContext.supportFragmentManager.popBackStack()
        model.activityContext.supportFragmentManager.popBackStack()
    } catch (e: Exception) {
        // On failure stop the timer and restart the main screen
        SharedPref(model.activityContext).saveAppStringPref("timer", "stop")
        val intent = Intent(model.activityContext, MainActivity::class.java)
        model.activityContext.startActivity(intent)
        model.activityContext.finish()
    }
}
