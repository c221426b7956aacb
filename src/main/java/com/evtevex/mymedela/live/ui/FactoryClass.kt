/*
 * Creates the view model for one screen, picking the class from a type tag fixed at construction
 * and handing every view model the same repository. create first matches the tag, then checks that
 * the requested class is the one tied to that tag before building it. An unknown tag goes to the
 * MainViewModel branch, and any mismatch falls through to a final MainViewModel.
 */
package com.evtevex.mymedela.live.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel
import com.evtevex.mymedela.live.ui.breastFeeding.BreastFeedingViewModel
import com.evtevex.mymedela.live.ui.diaper.DiaperViewModel
import com.evtevex.mymedela.live.ui.main.MainViewModel
import com.evtevex.mymedela.live.ui.pumping.PumpingViewModel
import com.evtevex.mymedela.live.ui.sleep.SleepViewModel
import com.evtevex.mymedela.live.ui.virtualstorage.VirtualStorageModel

class FactoryClass(private val repository: RepoInteractor, val type: String) : ViewModelProvider.Factory {

    /**
     * Each branch casts a concrete view model to T unchecked; isAssignableFrom is the only guard.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Tags match exactly, colon included, e.g. "Sleep:" yields SleepViewModel while "Sleep"
        // reaches the else branch.
        if (type == "Feeding:") {
            if (modelClass.isAssignableFrom(BottleFeedingViewModel::class.java)) {
                return BottleFeedingViewModel(this.repository) as T
            }
        }
        else if (type == "BreastFeeding:") {
            if (modelClass.isAssignableFrom(BreastFeedingViewModel::class.java)) {
                return BreastFeedingViewModel(this.repository) as T
            }
        }
        else if (type == "Diaper:") {
            if (modelClass.isAssignableFrom(DiaperViewModel::class.java)) {
                return DiaperViewModel(this.repository) as T
            }
        }
        else if (type == "Pumping:") {
            if (modelClass.isAssignableFrom(PumpingViewModel::class.java)) {
                return PumpingViewModel(this.repository) as T
            }
        }
        else if (type == "Sleep:") {
            if (modelClass.isAssignableFrom(SleepViewModel::class.java)) {
                return SleepViewModel(this.repository) as T
            }
        }
        else if (type =="VirtualMilk:")
        {
            if (modelClass.isAssignableFrom(VirtualStorageModel::class.java)) {

                return VirtualStorageModel(this.repository) as T
            }
        }
        else {
            if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
                return MainViewModel(this.repository) as T
            }
        }
        // Reached when the class asked for differs from the tag's, e.g. tag "Diaper:" with
        // SleepViewModel requested still returns a MainViewModel.
        return MainViewModel(repository) as T    }

}
