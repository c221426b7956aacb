/*
 * Listener interface whose single method receives a menu item as an Int.
 */
package com.evtevex.mymedela.live.utils.appinterfaces

interface OnMenuItemClickListener {
    fun onMenuItemClick(item: Int)
}
