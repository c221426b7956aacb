/*
 * Mutable holder of a menu entry's id, name, type and two Int fields.
 */
package com.evtevex.mymedela.live.models

data class MenuItem(var id: Int, var image: Int,
                    var name: String,var img :Int,var type: String)
