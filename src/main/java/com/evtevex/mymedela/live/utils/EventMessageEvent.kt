/*
 * Immutable pair of a message text and its type label, compared by value.
 */
package com.evtevex.mymedela.live.utils

data class EventMessageEvent(val msg: String, val type: String)
