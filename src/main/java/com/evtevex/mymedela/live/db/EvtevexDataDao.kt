/*
 * Declares suspend Room queries on the EvtevexDataEntity table: reading all rows, inserting,
 * counting rows and deleting every row whose udid matches.
 */
package com.evtevex.mymedela.live.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EvtevexDataDao {

    @Query(value = "SELECT * FROM EvtevexDataEntity")
    suspend fun findList(): List<EvtevexDataEntity>

    /**
     * If a row with the same Id already exists, it is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(register: EvtevexDataEntity)

    @Query(value = "select count(Id) from EvtevexDataEntity")
    suspend fun getRowCount(): Int

    @Query(value = "delete from EvtevexDataEntity where udid = :udid")
    suspend fun delete(udid: String)

    @Query(value = "select count(Id) from EvtevexDataEntity")
    suspend fun getDate(): Int

}
