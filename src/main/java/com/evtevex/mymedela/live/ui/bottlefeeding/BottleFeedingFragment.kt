/*
 * Shows the bottle-feeding screen inside a swipe-to-dismiss wrapper and routes swipe, back and
 * dialog events to closing it. onCreateView registers the fragment with MainActivity, builds the
 * view model from a database-backed repository and binds it to the layout. onViewCreated then
 * observes the model's LiveData to fill the mli view and forwards its clicks to the model. Back
 * handling closes the screen only while the loading view is GONE.
 */
package com.evtevex.mymedela.live.ui.bottlefeeding

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.wear.widget.SwipeDismissFrameLayout
import com.evtevex.mymedela.live.databinding.FragmentBottleFeedingBinding
import com.evtevex.mymedela.live.db.AppDatabase
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.ui.FactoryClass
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.appinterfaces.ErrorHandleMessage
import com.evtevex.mymedela.live.utils.appinterfaces.IOnBackPressed
import com.evtevex.mymedela.live.utils.appinterfaces.IOnHomePress

class BottleFeedingFragment : Fragment(), IOnBackPressed, ErrorHandleMessage, IOnHomePress {
    lateinit var binding: FragmentBottleFeedingBinding
    lateinit var bottlefeedingModel: BottleFeedingViewModel
    private lateinit var activityContext: MainActivity
    private val callback: SwipeDismissFrameLayout.Callback =
        object : SwipeDismissFrameLayout.Callback() {
            override fun onSwipeStarted(layout: SwipeDismissFrameLayout) {
            }

            override fun onSwipeCanceled(layout: SwipeDismissFrameLayout) {
            }

            // A completed swipe goes through onBackPressed, so it is also ignored while loading is
            // visible.
            override fun onDismissed(layout: SwipeDismissFrameLayout) {
                onBackPressed()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The wrapper, not the binding root, is returned, so the whole screen can be swiped away.
        val layout = SwipeDismissFrameLayout(activity)
        binding = FragmentBottleFeedingBinding.inflate(inflater, container, false)
        // The `!!` throws if there is no host activity, and the cast throws if the host is not
        // MainActivity.
        activityContext = (activity as MainActivity?)!!
        activityContext.setBackListener(this)
        activityContext.setHomeListener(this)
        layout.addView(binding.root)
        layout.addCallback(callback)
        val dataDao = AppDatabase.getInstance(activityContext).dataDao
        val repo = RepoInteractor(dataDao)
        val fc = FactoryClass(repo, "Feeding:")
        // The factory supplies the repository and the "Feeding:" string, and the provider returns
        // the same model for this fragment while it exists.
        bottlefeedingModel = ViewModelProviders.of(this, fc).get(BottleFeedingViewModel::class.java)
        bottlefeedingModel.loadData(activityContext, binding)
        // A lifecycle owner is needed for LiveData expressions in the layout to update.
        binding.lifecycleOwner = this
        binding.viewmodel = bottlefeedingModel
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Using viewLifecycleOwner drops the observer when the view is destroyed.
        bottlefeedingModel.mlDataLiveData.observe(viewLifecycleOwner, Observer { message ->
            binding.mli!!.setText(message)
        })
        binding.mli!!.setOnClickListener {
            bottlefeedingModel.mlClick()
        }

    }

    override fun onBackPressed(): Boolean {
        if (binding.loading.visibility == View.GONE) {
            activityContext.supportFragmentManager.popBackStack()
        }
        // Returns true whether or not it popped.
        return true
    }

    override fun onHomePressed() {

    }

    /**
     * Closes the screen, then dismisses the dialog that reported the error.
     */
    override fun onReceive(dialog: Dialog) {
        activityContext.supportFragmentManager.popBackStack()
        dialog.dismiss()
    }
}
