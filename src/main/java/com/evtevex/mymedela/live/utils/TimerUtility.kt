/*
 * Rebuilds running timer totals in milliseconds when the app comes back, using shared preferences
 * that hold a saved "previousTimeStamp", pause flags and stored totals. getTimerValues chooses the
 * two-sided breastfeeding path or the single-timer path by the "timerType" preference. Both paths
 * measure the gap between now (from convertTime) and the saved timestamp, add it to the running
 * totals, write the new totals back, and return a list whose first element is the gap.
 */
package com.evtevex.mymedela.live.utils

import android.content.Context
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale

class TimerUtility {
    companion object {

        /**
         * The single-timer path returns [gap, new total], and adds the total only when the gap
         * exceeds 100 ms. If parsing fails, the list is empty; if the stored total is missing, the
         * list holds just the gap.
         */
        fun getTimerValues(context: Context, isNewLaunch: Boolean): ArrayList<Long> {
            var timeData = ArrayList<Long>()
            val timerType =  SharedPref(context).getAppStringPref("timerType")
            val currentTimestamp = convertTime()
            if(timerType=="breastfeeding"){
                timeData = breastFeedingData(context,currentTimestamp,isNewLaunch)
            }
            else {
                val data = SharedPref(context).getAppStringPref("timerData")
                try {
                    val status = SharedPref(context).getAppStringPref("isPaused")
                    val timeStamp = SharedPref(context).getAppStringPref("previousTimeStamp")
                    EvtevexLogger.showLog("Application status", "Shared Value:$status +++++++ $data =====$timeStamp")
                    // The saved timestamp is parsed with a whole-second pattern, and convertTime
                    // also gives whole seconds, so the difference is always a multiple of 1000 ms.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    val parsedDate = sdf.parse(timeStamp)
                    val fetchedTimestamp = Timestamp(parsedDate.time)
                    EvtevexLogger.showLog("Application status", "Shared Value: $data =====$timeStamp")
                    EvtevexLogger.showLog("Application status", "onForeground: $currentTimestamp====$fetchedTimestamp")
                    val diff = currentTimestamp.time - fetchedTimestamp.time
                    EvtevexLogger.showLog("Application status", "Diff:----------- $diff")
                    timeData.add(diff)
                    if (diff > 100) {
                        var diffValue = 0L
                        // When the flag reads "false", the stored total is kept unchanged and the
                        // gap is ignored. Any other value adds the gap plus 500 ms on a new
                        // launch, or 200 ms otherwise. Example: total 12000, gap 5000, new launch
                        // gives 17500; otherwise 17200.
                        if(status=="false"){
                            diffValue = data!!.toLong()
                        }
                        else {
                            if(isNewLaunch) diffValue = diff + data!!.toLong() + 500 else diffValue = diff + data!!.toLong() + 200
                        }
                        timeData.add(diffValue)
                        EvtevexLogger.showLog("onForeground",  "saveAppStringPref: $diffValue")
                        SharedPref(context).saveAppStringPref("timerData", diffValue.toString())
                    }
                } catch (e: Exception) {
                    EvtevexLogger.showLog("Foreground Error",  "onForeground: ${e.message}")
                }
            }
            return timeData
        }

        /**
         * Returns the current time truncated to whole seconds. Timestamp.toString includes
         * fractional seconds, but the parse reads only the leading pattern, so 12:00:05.789
         * becomes 12:00:05.000.
         */
        fun convertTime(): Timestamp {
            val date = System.currentTimeMillis()
            val currentTimestamp = Timestamp(date)
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val parsedDate = sdf.parse(currentTimestamp.toString())
            return Timestamp(parsedDate.getTime())
        }

        /**
         * Applies one shared gap to the left and right totals, each by the same rule as the
         * single-timer path but with no minimum gap, and returns [gap, left, right]. If the saved
         * timestamp fails to parse, the outer catch returns an empty list.
         */
        private fun breastFeedingData(context: Context,currentTimestamp: Timestamp, isNewLaunch: Boolean): ArrayList<Long> {
            val timeData = ArrayList<Long>()
            try {
                var diffLeft = 0L
                var diffRight = 0L
                val isPausedLeft = SharedPref(context).getAppStringPref("isPausedLeft")
                val isPausedRight = SharedPref(context).getAppStringPref("isPausedRight")
                val oldDataLeft =  SharedPref(context).getAppStringPref("leftTimerData")
                val oldDataRight =  SharedPref(context).getAppStringPref("rightTimerData")

                EvtevexLogger.showLog("Application status", "Diff left : $isPausedLeft")
                EvtevexLogger.showLog("Application status", "Diff right: $isPausedRight")

                val timeStamp = SharedPref(context).getAppStringPref("previousTimeStamp")
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val parsedDate = sdf.parse(timeStamp)
                val fetchedTimestamp = Timestamp(parsedDate.time)
                val diff = currentTimestamp.time - fetchedTimestamp.time
                EvtevexLogger.showLog("Application status", "Diff: $diff")

                timeData.add(diff)
                // Each side has its own try; a side without a stored number counts 0, so left
                // stays at index 1 and right at index 2.
                try {
                    diffLeft = if(isPausedLeft=="false") oldDataLeft!!.toLong() else if (isNewLaunch) diff + oldDataLeft!!.toLong() + 500 else diff + oldDataLeft!!.toLong() + 200
                    EvtevexLogger.showLog("Application status", "Diff value left: $diffLeft")
                    // The stored total is replaced, so the next call adds its gap on top of this
                    // value.
                    SharedPref(context).saveAppStringPref("leftTimerData", diffLeft.toString())
                    timeData.add(diffLeft)
                }
                catch (e:Exception){ timeData.add(0L) }

                try {
                    diffRight = if(isPausedRight=="false") oldDataRight!!.toLong() else if (isNewLaunch) diff + oldDataRight!!.toLong() + 500 else diff + oldDataRight!!.toLong() + 200
                    EvtevexLogger.showLog("Application status", "Diff value right: $diffRight")
                    SharedPref(context).saveAppStringPref("rightTimerData", diffRight.toString())
                    timeData.add(diffRight)
                }
                catch (e:Exception){ timeData.add(0L) }

            } catch (e: Exception) {
                EvtevexLogger.showLog("Foreground Error",  "onForeground: ${e.message}")
            }
            return timeData
        }

    }
}
