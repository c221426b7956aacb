/*
 * Binds one MenuItem to a RecyclerView row through data binding and reports row taps to an
 * OnMenuItemClickListener as the item's id. The holder keeps the whole item list, so a tap looks
 * the item up by the row's current adapter position instead of using the object passed to bind. It
 * also carries a tint binding adapter that falls back to a fixed colour resource.
 */
package com.evtevex.mymedela.live.ui.main

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.evtevex.mymedela.live.BR
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.models.MenuItem
import com.evtevex.mymedela.live.utils.appinterfaces.OnMenuItemClickListener

/**
 * A ViewHolder describes a mainFragmentItem view and metadata about its place within the RecyclerView.
 */
class ItemViewHolder(
    private val binding: ViewDataBinding,
    private val items: List<MenuItem>,
    private val context: Context,
    private val listener: OnMenuItemClickListener
) :
    RecyclerView.ViewHolder(binding.root) {

    /* item - the data object for this view */
    fun bind(item: MenuItem) {
        binding.setVariable(BR.data, item)
        // Applies the new item right away, so the row shows it before it is drawn rather than on
        // the next frame.
        binding.executePendingBindings()
        itemView.setOnClickListener {
            val adapterPosition = bindingAdapterPosition
            // NO_POSITION is reported while the row is being removed or the adapter is changing,
            // and the tap is then dropped.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val item = items[adapterPosition]
                listener.onMenuItemClick(item.id)
            }
        }

    }

    /**
     * A null tintColor falls back to R.color.bg_freezer; any other value is taken as a colour
     * resource id, not a colour, because it goes through ContextCompat.getColor.
     */
    @BindingAdapter("tint")
    fun setTintCompat(imageView: ImageView, tintColor: Int?) {
        if (tintColor == null) {
            ImageViewCompat.setImageTintList(
                imageView,
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bg_freezer))
            )
        } else {
            ImageViewCompat.setImageTintList(
                imageView,
                ColorStateList.valueOf(ContextCompat.getColor(context, tintColor))
            )
        }
    }


}
