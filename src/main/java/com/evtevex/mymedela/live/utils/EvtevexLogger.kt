package com.evtevex.mymedela.live.utils

import java.util.logging.Logger

/**
 * Call sites still build their message strings, but nothing is written anywhere.
 */
class EvtevexLogger {
    companion object {
        private val LOGGER = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME)
        // Logging is disabled; messages are discarded
        fun showLog(type: String, message: String) {
        }
    }
}
