/*
 * RecyclerView adapter that shows the dashboard menu entries. It keeps its own list and hands that
 * same list, with the context and click listener, to every view holder it creates. Binding then
 * passes each holder the entry at its position, and setItems swaps the contents and redraws.
 */
package com.evtevex.mymedela.live.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.MenuItemListBinding
import com.evtevex.mymedela.live.models.MenuItem
import com.evtevex.mymedela.live.utils.appinterfaces.OnMenuItemClickListener

class MenuItemAdapter(private val listener: OnMenuItemClickListener, private val context: Context) :
    RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Filled only through setItems; it is changed in place because the holders keep a reference to
     * this exact list.
     */
    private val items: MutableList<MenuItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = DataBindingUtil.inflate<MenuItemListBinding>(
            LayoutInflater.from(parent.context), R.layout.menu_item_list, parent, false
        )
        return ItemViewHolder(
            binding,
            items,
            context,
            listener
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The holder is given only the entry at this position.
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    fun setItems(newItems: List<MenuItem>) {
        items.clear()
        items.addAll(newItems)
        // A full refresh rebinds every visible row, as no per-item change is tracked.
        this.notifyDataSetChanged()
    }
}
