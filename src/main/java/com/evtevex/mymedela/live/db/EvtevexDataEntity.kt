/*
 * Defines one stored message row tagged with udid and user_id, where Room assigns Id when it is
 * left at 0.
 */
package com.evtevex.mymedela.live.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EvtevexDataEntity (@PrimaryKey(autoGenerate = true)
                             var Id:Int = 0,
                              var message : String,
                              var udid : String,
                              var user_id :String
)
