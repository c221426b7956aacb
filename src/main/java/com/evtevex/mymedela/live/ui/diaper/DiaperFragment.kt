/*
 * Shows the diaper screen inside a SwipeDismissFrameLayout, so a swipe-to-dismiss is handled the
 * same way as a back press. On creation it registers itself with MainActivity as the back and home
 * listener. It then builds DiaperViewModel through FactoryClass, from a RepoInteractor over the
 * database's dataDao and the "Diaper:" string. The binding is handed to loadData before it
 * receives its lifecycle owner and view model.
 */
package com.evtevex.mymedela.live.ui.diaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.wear.widget.SwipeDismissFrameLayout
import com.evtevex.mymedela.live.databinding.FragmentDiaperBinding
import com.evtevex.mymedela.live.db.AppDatabase
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.ui.FactoryClass
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.appinterfaces.IOnBackPressed
import com.evtevex.mymedela.live.utils.appinterfaces.IOnHomePress

class DiaperFragment : Fragment(), IOnBackPressed, IOnHomePress {

    lateinit var binding: FragmentDiaperBinding
    lateinit var diaperModel: DiaperViewModel
    private lateinit var activityContext: MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val swipeDismissFrameLayout = SwipeDismissFrameLayout(activity)
        binding = FragmentDiaperBinding.inflate(inflater, container, false)
        // The cast throws ClassCastException if the hosting activity is not MainActivity.
        activityContext = activity as MainActivity
        activityContext.setBackListener(this)
        activityContext.setHomeListener(this)
        swipeDismissFrameLayout.addView(binding.root)

        swipeDismissFrameLayout.addCallback(callback)

        // Setup ViewModel

        val dataDao = AppDatabase.getInstance(activityContext).dataDao
        val repoInteractor = RepoInteractor(dataDao)
        val factory = FactoryClass(repoInteractor, "Diaper:")
        // ViewModelProviders scopes the model to this fragment, so a retained instance is reused
        // and the factory only runs when none exists.
        diaperModel = ViewModelProviders.of(this, factory).get(DiaperViewModel::class.java)

        // This runs on every view creation, including when the view model was retained.
        diaperModel.loadData(activityContext,binding)
        binding.lifecycleOwner = this
        binding.viewmodel = diaperModel

        return swipeDismissFrameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onBackPressed(): Boolean {
        // The fragment is popped only once the loading view is GONE, but true is returned either
        // way.
        if(binding.loading.visibility == View.GONE)
            activityContext.supportFragmentManager.popBackStack()
        return true
    }

    override fun onHomePressed() {

    }

    /**
     * As a property, this is initialised at construction, before onCreateView passes it to
     * addCallback.
     */
    private val callback = object : SwipeDismissFrameLayout.Callback() {
        override fun onSwipeStarted(layout: SwipeDismissFrameLayout) {
        }

        override fun onSwipeCanceled(layout: SwipeDismissFrameLayout) {
        }

        // Routing through onBackPressed applies the same loading check to swipes.
        override fun onDismissed(layout: SwipeDismissFrameLayout) {
            onBackPressed()
        }
    }

}
