/*
 * Decides where the main activity goes at startup. First it checks a stored access flag: a login
 * or purchase error sends the user to ConnectivityActivity with a matching message and closes this
 * activity. Otherwise, only on a new launch, it picks a screen for the NavController. A timer
 * saved in SharedPref with a non-empty, non-zero value decides the screen; if there is none, the
 * passed data string does. The method keeps no state of its own, rereads every preference on each
 * call and never uses navHostFragment.
 */
package com.evtevex.mymedela.live.ui.main

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.ui.connectivity.ConnectivityActivity
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.SharedPref

class MainActivityViewModel : ViewModel() {
    fun loadData(
        requireContext: Activity,
        navController: NavController,
        navHostFragment: NavHostFragment?,
        data: String?,
        isFromNewLaunch: Boolean
    ) {
    EvtevexLogger.showLog("Application status", "isFromNewLaunch Value: $isFromNewLaunch ========")
        EvtevexLogger.showLog("MainActivity::","data complication:: ::$data")
            EvtevexLogger.showLog("MainActivity::","data complication user status:: ::${SharedPref(requireContext).getAppStringPref("app_access")}")
            // app_access is compared case-sensitively (ignoreCase is false) with the localized
            // not_logged_in string, so the stored value must match that resource text exactly.
            if (SharedPref(requireContext).getAppStringPref("app_access").equals(requireContext.getString(R.string.not_logged_in), false)) {
                val intent = Intent(requireContext,ConnectivityActivity::class.java)
                intent.putExtra("message","login_error")
                requireContext.startActivity(intent)
                // Finishing after starting ConnectivityActivity takes this activity out of the
                // task, so going back does not return to it.
                requireContext.finish()
            }else if (SharedPref(requireContext).getAppStringPref("app_access").equals("purchase_error", false)) {
                val intent = Intent(requireContext,ConnectivityActivity::class.java)
                intent.putExtra("message","purchase_error")
                requireContext.startActivity(intent)
                requireContext.finish()
            }else { 
                // When this is not a new launch, the access checks above still run, but the
                // current screen is left as it is.
                if (isFromNewLaunch) {
                    val timerType = SharedPref(requireContext).getAppStringPref("timerType")
                    val timerData = SharedPref(requireContext).getAppStringPref("timerData")
                    val timerDataLeft = SharedPref(requireContext).getAppStringPref("leftTimerData")
                    val timerDataRight = SharedPref(requireContext).getAppStringPref("rightTimerData")

                    // A running timer takes precedence over the requested destination
                    val finalData = if (timerType == "breastfeeding") {
                        // For breastfeeding: Use left/right timers
                        if ((timerDataLeft != "" || timerDataRight != "") &&
                            (timerDataLeft != "0" || timerDataRight != "0"))
                            // For example, left "" with right "300" passes both tests and selects
                            // breastfeeding; left "0" with right "0" fails the second test, so
                            // data is used.
                            timerType
                        else data
                    } else {
                        // For other types: Use main timer data
                        if (timerData != "" && timerData != "0") timerType else data
                    }

                    // finalData is null only when data was null and no timer qualified.
                    if (finalData != "" || false || finalData != null) {
                        // Anything not listed, including null or an unknown timer type, reaches
                        // the empty else branch and causes no navigation.
                        when (finalData) {
                            "breastfeeding" -> {
                                // Each branch navigates by destination ID, so it works from
                                // whatever destination is current rather than through a named
                                // action.
                                navController.navigate(R.id.breastFeeding)
                            }

                            "pumping" -> {
                                navController.navigate(R.id.pumping)
                            }

                            "sleep" -> {
                                navController.navigate(R.id.sleep)
                            }

                            "bottle" -> {
                                navController.navigate(R.id.bottle_feeding)
                            }

                            "virtualStorage" -> {
                                navController.navigate(R.id.vs)
                            }

                            "diaper" -> {
                                navController.navigate(R.id.diaper)
                            }

                            else -> {
                            }
                        }
                    }

                }
            }
    }

}
