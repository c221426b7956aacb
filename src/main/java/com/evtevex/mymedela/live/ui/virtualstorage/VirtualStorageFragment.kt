/*
 * Shows the virtual milk storage screen inside a swipe-to-dismiss container and binds it to a
 * VirtualStorageModel. onCreateView starts the model's request through loadData. It then observes
 * liveData and writes the total, bag and bottle text from each JSON summary. Messages passed to
 * callModelFuntion are saved locally and then given to the model, and both a swipe and the back
 * button end in onBackPressed.
 */
package com.evtevex.mymedela.live.ui.virtualstorage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.wear.widget.SwipeDismissFrameLayout

import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentVirtualStorageBinding
import com.evtevex.mymedela.live.db.AppDatabase
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.ui.FactoryClass
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.Constants
import com.evtevex.mymedela.live.utils.SaveDataLocally
import com.evtevex.mymedela.live.utils.appinterfaces.IOnBackPressed
import com.evtevex.mymedela.live.utils.appinterfaces.IOnHomePress

import org.json.JSONObject

class VirtualStorageFragment() : Fragment(), IOnBackPressed, IOnHomePress {

    private lateinit var activityContext: MainActivity
    lateinit var binding: FragmentVirtualStorageBinding
    lateinit var vitualViewModel: VirtualStorageModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        // The dismiss layout wraps the binding root and is what onCreateView returns, so a
        // completed swipe can close the screen.
        val swipeDismissLayout = SwipeDismissFrameLayout(activity)
        binding = FragmentVirtualStorageBinding.inflate(inflater, container, false)
        activityContext = activity as MainActivity
        // Registers this fragment so the activity routes back presses to onBackPressed.
        activityContext.setBackListener(this)
        swipeDismissLayout.addView(binding.root)
        swipeDismissLayout.addCallback(callback);
        binding.layout_2.requestFocus()
        Constants.addNvDialFeature(binding.layout_2, activityContext)

        val database = AppDatabase.getInstance(activityContext)
        val dao = database.dataDao
        val repository = RepoInteractor(dao)
        val mainViewModelFactory = FactoryClass(repository, "VirtualMilk:")
        vitualViewModel = ViewModelProviders.of(this, mainViewModelFactory).get(VirtualStorageModel::class.java)
        // loadData needs the binding: the model keeps it to toggle the loader and button styles
        // later, and it sends the milk_storage request at once.
        vitualViewModel.loadData(activityContext, binding)
        binding.lifecycleOwner = this
        binding.viewmodel = vitualViewModel
        // Each value must be a JSON string with Total, Metric, Bags and Bottles; getString throws
        // if a key is missing. For Total 300 and Metric ml, the first line shows the total label
        // followed by 300 ml.
        vitualViewModel.liveData.observe(viewLifecycleOwner, Observer {
            val jsonObject = JSONObject(it)
            binding.total.text = "${activityContext.getString(R.string.total)} ${jsonObject.getString("Total")} ${jsonObject.getString("Metric")}"
            binding.bags.text = "${activityContext.getString(R.string.bags)} ${jsonObject.getString("Bags")}"
            binding.bottles.text = "${activityContext.getString(R.string.bottles)} ${jsonObject.getString("Bottles")}"
        })
        return swipeDismissLayout
    }
    /**
     * Saves the message locally first and then lets the model parse it; the model shows the result
     * right away only when id is 0.
     */
    fun callModelFuntion(message: String, id: Int) {
        val saveDataObj = SaveDataLocally()
        saveDataObj.saveInMilkStorageDetails(activityContext, message);
        vitualViewModel.updateData(message, id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Always consumes the event by returning true after popping the back stack.
     */
    override fun onBackPressed(): Boolean {
        activityContext.supportFragmentManager.popBackStack()
        return true
    }

    override fun onHomePressed() {
    }

    /**
     * A finished swipe counts as a back press; starting or cancelling a swipe does nothing.
     */
    private val callback: SwipeDismissFrameLayout.Callback = object : SwipeDismissFrameLayout.Callback() {
        override fun onDismissed(layout: SwipeDismissFrameLayout) {
            onBackPressed()
        }

        override fun onSwipeStarted(layout: SwipeDismissFrameLayout) {}
        override fun onSwipeCanceled(layout: SwipeDismissFrameLayout) {}

    }

}
