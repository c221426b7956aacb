package com.evtevex.mymedela.live.utils.appinterfaces

/**
 * Lets a screen consume a back press before default handling.
 */
interface IOnBackPressed {
    /**
     * @return true if the back press was handled
     */
    fun onBackPressed(): Boolean
}
