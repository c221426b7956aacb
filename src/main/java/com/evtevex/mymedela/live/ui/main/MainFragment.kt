/*
 * Shows the home menu as a RecyclerView inside a scroll view, fills it from MainViewModel's menu
 * LiveData and turns item clicks into navigation actions. onViewCreated registers the fragment as
 * the activity's back and home listener. It then builds the ViewModel from a repository backed by
 * the app database and calls setInitialData, which creates the layout manager and adapter and
 * starts the fetch. The list position is kept in state, a fragment field saved on pause and while
 * scrolling. Because it lives on the fragment, the position outlasts the view while the fragment
 * sits on the back stack and is restored once a new layout manager exists.
 */
package com.evtevex.mymedela.live.ui.main

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentMainBinding
import com.evtevex.mymedela.live.db.AppDatabase
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.ui.FactoryClass
import com.evtevex.mymedela.live.utils.Constants
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.RecyclerViewFooter
import com.evtevex.mymedela.live.utils.appinterfaces.IOnBackPressed
import com.evtevex.mymedela.live.utils.appinterfaces.IOnHomePress
import com.evtevex.mymedela.live.utils.appinterfaces.OnMenuItemClickListener

class MainFragment : Fragment(), OnMenuItemClickListener, IOnBackPressed, IOnHomePress {

    private var _binding: FragmentMainBinding? = null
    /**
     * Throws if read outside the window from onCreateView to onDestroyView, because _binding is
     * cleared when the view is destroyed.
     */
    private val binding get() = _binding!!

    private lateinit var list: RecyclerView
    lateinit var mainViewModel: MainViewModel
    private lateinit var menuAdapter: MenuItemAdapter
    private lateinit var mLayoutManager : LinearLayoutManager
    private lateinit var con: MainActivity

    var state: Parcelable? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMainBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onPause() {
        state = mLayoutManager.onSaveInstanceState()
        super.onPause()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if this fragment is hosted by any activity other than MainActivity.
        con = activity as MainActivity
        con.setBackListener(this)
        con.setHomeListener(this)

        list = binding.rlList

        EvtevexLogger.showLog("MainActivity::","Check state::${state}")

        // A null state means no saved position, so the scroll view is sent back to the top.
        // Posting delays this until the view has been laid out.
        if (state == null) {
            binding.scroll.post {
                binding.scroll.fling(0);
                binding.scroll.smoothScrollTo(0, 0);
            }
        }

        val ITEM_BOTTOM_OFFSET = 120
        list.addItemDecoration(RecyclerViewFooter(0, ITEM_BOTTOM_OFFSET))
        // Nested scrolling is turned off so the surrounding scroll view does the scrolling for the
        // list.
        list.isNestedScrollingEnabled = false

        val dao = AppDatabase.getInstance(con).dataDao
        val repository = RepoInteractor(dao)

        val factory = FactoryClass(repository, "MainFragment::")
        // The factory passes the repository into MainViewModel. The ViewModel is scoped to this
        // fragment, so it survives view recreation.
        mainViewModel = ViewModelProviders.of(this, factory)[MainViewModel::class.java]

        setInitialData()
        // This must come after setInitialData, which assigns mLayoutManager; restoring earlier
        // would hit an uninitialized lateinit.
        if (state != null) {
            EvtevexLogger.showLog("MainActivity::","Check state:: 1 ")
            mLayoutManager.onRestoreInstanceState(state);
        }
    }

    override fun onResume() {
        super.onResume()
    }


    fun setInitialData() {
        menuAdapter = MenuItemAdapter(this, requireContext())
        list.setHasFixedSize(false)
        binding.scroll.requestFocus()
        Constants.addRvDialFeature(binding.scroll, con)


        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // binding.rlList is the same view as list. The save is skipped only when dy comes
                // within 10 of the list height, e.g. height 800 with dy 795.
                if (binding.rlList.height - dy > 10)
                    state = mLayoutManager.onSaveInstanceState();
            }
        })

        // The scroll listener above reads mLayoutManager only when a scroll happens, and by then
        // this assignment has run.
        mLayoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = mLayoutManager
        list.adapter = menuAdapter

        mainViewModel.fragmentTitle.value = "Evtevex Family"

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so the
        // adapter is not fed after the binding is cleared.
        mainViewModel.getMenuItemsLiveData().observe(viewLifecycleOwner) { items ->
            menuAdapter.setItems(items)
        }
        mainViewModel.fetchMenuItems(requireContext(),binding)
    }

    /**
     * Item IDs 1 to 6 each map to one navigation action from mainFragment; any other value is
     * ignored.
     */
    override fun onMenuItemClick(item: Int) {
        when (item) {
            1 -> navigateToFragment(R.id.action_mainFragment_to_vs)
            2 -> navigateToFragment(R.id.action_mainFragment_to_pumpingFragment)
            3 -> navigateToFragment(R.id.action_mainFragment_to_breastFragment)
            4 -> navigateToFragment(R.id.action_mainFragment_to_bottleFeedingFragment)
            5 -> navigateToFragment(R.id.action_mainFragment_to_diaper)
            6 -> navigateToFragment(R.id.action_mainFragment_to_sleep)
        }
    }

    private fun navigateToFragment(actionID: Int) {
        // The screens leave through the fragment manager, which the NavController does not
        // follow: its back stack is first brought back to this menu.
        findNavController().popBackStack(R.id.mainFragment, false)
        // Action IDs are defined from mainFragment, so they resolve only once the pop above has
        // made it the current destination.
        findNavController().navigate(actionID)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onBackPressed(): Boolean {
        // Handling back pops the fragment manager's stack and then closes the whole activity;
        // returning true marks the press as handled.
        con.supportFragmentManager.popBackStack()
        con.finish()
        return true
    }

    override fun onHomePressed() {

    }


}
