/*
 * Restores one side's timer: "left" selects the left timer and any other value the right. When
 * isPaused is "false" the timer is paused and then stopped with timerData, where a null becomes
 * the text "null". Otherwise the timer is started.
 */
package com.evtevex.mymedela.live.ui.breastFeeding

class InitialStateRunnable(private val side: String,private val isPaused :String, private val model: BreastFeedingViewModel, private val timerData: String?) :
    Runnable {
    override fun run() {
        return if (side == "left") {
            if(isPaused == "false"){
                model.pauseLeftTimer()
                model.stopLeftTimer(timerData.toString())
            }
            else model.initiateLeftTimer()
        } else {
            if(isPaused == "false") {
                model.pauseRightTimer()
                model.stopRightTimer(timerData.toString())
            }
            else model.initiateRightTimer()
        }
    }
}
