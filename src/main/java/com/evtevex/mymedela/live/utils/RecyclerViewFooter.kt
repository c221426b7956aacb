package com.evtevex.mymedela.live.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves room above the first row and below the last one, so the list clears the round screen's
 * edges.
 */
class RecyclerViewFooter(private val topOffset: Int, private val bottomOffset: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) outRect.top = topOffset
        if (position == state.itemCount - 1) outRect.bottom = bottomOffset
    }
}
