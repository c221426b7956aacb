/*
 * Dialog that lists feeding amounts in the unit from the "metric" preference and passes the one
 * tapped to a view model. onCreate sets up the list on the main thread, then a single-thread
 * executor fills the values, builds the adapter and posts it back to the list together with txt as
 * the preselected row. A tap stores the value and its 1-based row, closes the dialog and calls
 * updateMlValue on the view model, cast by type. A right swipe closes it with no selection.
 */
package com.evtevex.mymedela.live.ui.amountselect

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel
import com.evtevex.mymedela.live.ui.pumping.PumpingViewModel
import com.evtevex.mymedela.live.utils.Constants
import com.evtevex.mymedela.live.utils.OnSwipeTouchListener
import com.evtevex.mymedela.live.utils.RecyclerViewFooter
import com.evtevex.mymedela.live.utils.SharedPref
import java.util.concurrent.Executors

/**
 * viewModel must be a BottleFeedingViewModel when type is "bottle" and a PumpingViewModel
 * otherwise, or the cast on tap fails; txt must be "empty" or a row number such as "3".
 */
class MlDialog(context: Context, private val viewModel: ViewModel, var txt: String, val type: String) :
    Dialog(context) {
    /**
     * Both hold "0" until a tap; selected_pos counts from 1, e.g. the third amount gives "3".
     */
    lateinit var selected_value: String
    lateinit var selected_pos: String
    private lateinit var recyclerAdapter: VolumeSelecter
    lateinit var amountArray: ArrayList<String>
    private val myExecutor = Executors.newSingleThreadExecutor()
    lateinit var listView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_amount)
        listView = findViewById(R.id.ml_list)
        listView.addItemDecoration(RecyclerViewFooter(0,120))
        listView.visibility = View.VISIBLE
        selected_value = "0"
        selected_pos = "0"

        listView.setOnTouchListener(object : OnSwipeTouchListener(context) {
            override fun onSwipeRight() {
                super.onSwipeRight()
                dismiss()
            }
        })
        listView.requestFocus()
        Constants.addRvDialFeature(listView, context)
        listView.layoutManager =
            LinearLayoutManager(
                context
            )
        Log.v("Dialog","Scope start")
        myExecutor.execute {
        val metric = SharedPref(context!!).getAppStringPref("metric")!!
        // Any metric other than "ml" shows ounce values.
        if (metric == "ml") {
            amountArray =
                Constants.mlValue.toCollection(ArrayList())
        } else {
            amountArray =
               Constants.ozValue.toCollection(ArrayList())
        }


                Log.v("Dialog", "Data loaded-----" + amountArray.size)
                Log.v("Dialog", "Data Set-" + amountArray.size)
                    val listener = object : VolumeSelecter.OnItemClickListener {
                        override fun onItemClick(item: String?, pos: Int) {
                            selected_value = item!!
                            // Adding 1 gives the adapter row number, since row 0 is the header;
                            // VolumeSelecter uses the same form for its tick.
                            selected_pos = (pos + 1).toString()
                            dismiss()
                            if (type == "bottle")
                                (viewModel as BottleFeedingViewModel).updateMlValue(
                                    selected_value,
                                    selected_pos
                                )
                            else
                                (viewModel as PumpingViewModel).updateMlValue(
                                    selected_value,
                                    selected_pos
                                )

                        }

                    }
                    recyclerAdapter = VolumeSelecter(amountArray,listener)

                // The list is a view: it takes its adapter on the main thread.
                listView.post { listView.adapter = recyclerAdapter
                // Set in the same main-thread task as the adapter, so the selection exists before
                // the first row is bound.
                recyclerAdapter.setSelectedPos(txt) }
                Log.v("Dialog", "Data loaded final-----" + amountArray.size)
        }
        // shutdown lets the queued load run to the end but takes no further tasks.
        myExecutor.shutdown()

    }
}
