package com.evtevex.mymedela.live.db

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class RepoInteractor(private val daovariable: EvtevexDataDao) {

    suspend fun insertInTable(values: EvtevexDataEntity) {
       daovariable.insert(values)
    }

    suspend fun getCount(): Int {
        // The calling thread blocks until the count query returns.
        return runBlocking {
            val resp = async {
              daovariable.getRowCount()
            }
            resp.start()
            resp.await()
        }
    }


}
