/*
 * Callback interface with one no-argument method returning nothing.
 */
package com.evtevex.mymedela.live.utils.appinterfaces

interface IOnHomePress {
   fun onHomePressed()
}
