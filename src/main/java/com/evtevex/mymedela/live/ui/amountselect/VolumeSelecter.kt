/*
 * RecyclerView adapter that shows a fixed header at position 0 followed by one row per string,
 * with a tick on the selected row. The selection is kept as a string: "empty" hides every tick,
 * otherwise it is the adapter position of the ticked row. A tap on a row stores that row as
 * selected, rebinds all rows so the tick moves, then reports the string and its 0-based list index
 * to the listener.
 */
package com.evtevex.mymedela.live.ui.amountselect

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevex.mymedela.live.R

class VolumeSelecter(var mlList: ArrayList<String>,
    val listener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Stays null until setSelectedPos; binding an item row while it is null, or holds text that is
     * neither "empty" nor a number, throws.
     */
    private var selectionPos: String? = null
    private val VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_ITEM = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       when (holder) {
            is HeaderViewHolder -> {


            }

            is ItemViewHolder -> {


                // Row 0 is the header, so list entries start at adapter position 1
                val i = position - 1

                holder.textView.text =
                   mlList[i]

                // For example, selectionPos "3" ticks adapter row 3, which shows mlList[2].
                if (selectionPos == "empty")
                {
                    holder.select.visibility=View.GONE
                }
                else if (selectionPos!!.toInt() == (position))
                {
                    holder.select.visibility=View.VISIBLE
                }
                else
                {
                    holder.select.visibility=View.GONE
                }
               // Each bind replaces the click listener, so it always carries the index of the
               // string now shown.
               holder.bind( mlList[i], i, listener)
            }

       }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType)
        {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.select_amount_header, parent, false)
                HeaderViewHolder(view)
            }
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.select_amount_normal, parent, false)
                 ItemViewHolder(view)

            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
return viewHolder
    }

    override fun getItemCount(): Int {
        // One extra for the header; an empty list shows only the header.
        return mlList.size+1
    }
    override fun getItemViewType(position: Int): Int {
        return if (position ==0 ) {
           VIEW_TYPE_HEADER
        } else {

            VIEW_TYPE_ITEM
        }
    }
    fun setSelectedPos(selectedPos: String?) {
        this.selectionPos = selectedPos
    }
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
          var selectAmount: TextView = itemView.findViewById(R.id.select_amount)

    }
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.tvName)
        var select: ImageView = itemView.findViewById(R.id.select)
        var lay: RelativeLayout = itemView.findViewById(R.id.lay)


        fun bind( item: String?, pos: Int, listener: OnItemClickListener) {
            lay.setOnClickListener {

                // pos + 1 converts the list index back to the adapter position the bind check
                // compares against.
                setSelectedPos((pos + 1).toString())
                notifyDataSetChanged()
                listener.onItemClick( item, pos)
            }

        }
    }




    /**
     * pos is the 0-based index into mlList, not the adapter position.
     */
    interface OnItemClickListener {
        fun onItemClick( item: String?, pos: Int)
    }
}
