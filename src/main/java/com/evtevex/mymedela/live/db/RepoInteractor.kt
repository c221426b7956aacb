/*
 * Wraps EvtevexDataDao for callers, passing inserts straight through and returning the current row
 * count.
 */
package com.evtevex.mymedela.live.db

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RepoInteractor(private val dataDao: EvtevexDataDao) {

    suspend fun insertInTable(values: EvtevexDataEntity) {
       dataDao.insert(values)
    }

    suspend fun getCount(): Int {
        // The caller suspends until the count query returns.
        return coroutineScope {
            // If the query fails, the scope is cancelled and the failure is rethrown to the caller
            // of getCount.
            val resp = async {
              dataDao.getRowCount()
            }
            resp.start()
            resp.await()
        }
    }


}
