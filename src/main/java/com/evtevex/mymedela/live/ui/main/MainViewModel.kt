/*
 * Builds the six dashboard menu entries and publishes them through LiveData, which observers read
 * via getMenuItemsLiveData. fetchMenuItems gives each entry a fixed id, an icon, a localized
 * title, an add icon and a summary text from MessageHandling, then posts the finished list in one
 * assignment. It also starts a repository count read in viewModelScope and writes a count label
 * into the binding it is given. fragmentTitle is exposed as mutable for callers to set and
 * observe.
 */
package com.evtevex.mymedela.live.ui.main

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtevex.mymedela.live.EvtevexApplication
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentMainBinding
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.models.MenuItem
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.MessageHandling
import kotlinx.coroutines.launch

class MainViewModel(private val repo: RepoInteractor) : ViewModel() {
    /**
     * Kept private and mutable so only this class posts lists, while callers get the read-only
     * LiveData view.
     */
    private val menuItemsLiveData: MutableLiveData<List<MenuItem>> = MutableLiveData()
    val fragmentTitle: MutableLiveData<String> = MutableLiveData()

    /**
     * Written by the coroutine in fetchMenuItems, so it can change after the label has been drawn.
     */
    var count: Int = 0

    fun getMenuItemsLiveData(): LiveData<List<MenuItem>> {
        return menuItemsLiveData
    }

    /*
    * Builds the dashboard menu items. MessageHandling supplies the formatted
    * dashboard text shown for each category.
    * */

    fun fetchMenuItems(context: Context, binding: FragmentMainBinding) {
        // Refreshes the stored count in the background; the label below uses the current value.
        viewModelScope.launch {
            count = repo.getCount()
        }

        binding.count!!.text = "Count: ${count}"
        // The label text is set, yet the view is hidden, so the count is not shown to the user.
        binding.count!!.visibility = View.GONE

        var resources = context.resources

        val messageHandling = MessageHandling()
        EvtevexLogger.showLog("Selected language", "Language::" + EvtevexApplication.sDefSystemLanguage)

        // Milk storage keeps its dashboard text as returned, whereas the other five entries pass
        // it through replaceHourMinDay first.
        val milkstorage = MenuItem(1, R.drawable.ic_freezer, resources.getString(R.string.milk_storage), R.drawable.ic_milk_storage,messageHandling.getDashBoardData("milk_storage",context))
        val pumping = MenuItem(2, R.drawable.ic_pumping, resources.getString(R.string.pumping), R.drawable.ic_pumping_add,messageHandling.replaceHourMinDay( messageHandling.getDashBoardData("pumping",context),context))
        val breast = MenuItem( 3, R.drawable.ic_breastfeeding, resources.getString(R.string.breastfeeding), R.drawable.ic_breastfeeding_add,messageHandling.replaceHourMinDay(messageHandling.getDashBoardData("breast_feeding",context),context))
        val bottle = MenuItem( 4, R.drawable.ic_bottle, resources.getString(R.string.bottle), R.drawable.ic_bottle_add,messageHandling.replaceHourMinDay(messageHandling.getDashBoardData("bottle_storage",context),context))
        val nappy = MenuItem(5, R.drawable.ic_nappy, resources.getString(R.string.nappy), R.drawable.ic_nappy_add,messageHandling.replaceHourMinDay(messageHandling.getDashBoardData("diaper", context),context))
        val sleep = MenuItem( 6, R.drawable.ic_sleep, resources.getString(R.string.sleep), R.drawable.ic_sleep_add,messageHandling.replaceHourMinDay(messageHandling.getDashBoardData("sleep",context),context))

        // The list order, which follows the ids 1 to 6, is the order the dashboard shows.
        val list = mutableListOf(milkstorage,pumping,breast,bottle,nappy,sleep)

        // Assigning value rather than posting needs the main thread, and it delivers the list to
        // active observers right away.
        menuItemsLiveData.value = list
    }
}
