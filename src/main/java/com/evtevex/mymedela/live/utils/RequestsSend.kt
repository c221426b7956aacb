/*
 * Builds the JSON request bodies that the app's tracking screens send, logs each one through
 * EvtevexLogger.showLog and returns it as a string. Most builders use one of two shapes. One wraps
 * string-valued fields in {"type": kind, "data": {...}} with a message_id. The other is a flat
 * object whose "date" and "last_time" both come from the sec text through Constants.
 * sendOfflineData bundles stored entity messages into one batch. No state is kept between calls,
 * and the builders that read the "metric" preference need a Context.
 */
package com.evtevex.mymedela.live.utils

import android.content.Context
import android.util.Log

import com.evtevex.mymedela.live.db.EvtevexDataEntity

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RequestsSend {
    fun sendAccess(): String {

        val params = HashMap<String, String>()
        params["type"] = "app_access"

        // The map's string form, {type=app_access}, is parsed back by org.json's lenient
        // tokenizer, which accepts '=' as a separator and unquoted words. The result is
        // {"type":"app_access"}.
        val jsonObject = JSONObject(params.toString())

        EvtevexLogger.showLog("Request Send::", jsonObject.toString())
        return jsonObject.toString()
    }

    fun sendDashBoard(): String {

        val params = HashMap<String, String>()
        params["type"] = "dashboard_details"

        // Same round trip as in sendAccess, producing {"type":"dashboard_details"}.
        val jsonObject = JSONObject(params.toString())

        EvtevexLogger.showLog("Request Send::", jsonObject.toString())
        return jsonObject.toString()
    }

    fun sendMilkStorage(): String {

        val params = HashMap<String, String>()
        params["type"] = "milk_storage"

        // Produces {"type":"milk_storage"} the same way.
        val jsonObject = JSONObject(params.toString())

        EvtevexLogger.showLog("Request Send::", jsonObject.toString())
        return jsonObject.toString()
    }

    /**
     * Output is {"type":"bulk_trackings","data":[...]}, with one element per entity, in list
     * order. An empty list gives "data":[].
     */
    fun sendOfflineData(result: List<EvtevexDataEntity>): String {
        Log.d("result::", "data:::" + result)

        val jsonObject = JSONObject()
        val jsonArray = JSONArray()

        try {
            jsonObject.put("type", "bulk_trackings")
            // The array goes in before it is filled; put keeps this same JSONArray object, so the
            // elements added below still appear in the returned text.
            jsonObject.put("data", jsonArray)

            for (i in result.indices) {

                // Each entity's message must be the text of a JSON object. The first one that
                // fails to parse ends the loop, and the batch is still returned with only the
                // elements added before it.
                val jsonSubObject = JSONObject(result[i].message)

                Log.d("result::", "data:::" + jsonSubObject)
                jsonArray.put(jsonSubObject)
            }
        } catch (e: JSONException) {
            // On failure the object is logged and returned in whatever state it reached.
            e.printStackTrace()
        }
        EvtevexLogger.showLog("Request Send::4", jsonObject.toString())
        return jsonObject.toString()
    }

    fun sendPumpingData(
        total_amount: String,
        total_time: Int,
        activityContext: Context,
        id: String,
        sec: String
    ): String {

        val params = HashMap<String, String>()
        params["created_date"] = sec
        // Pumping records always carry lastBreast "3". Only the breast-feeding builder sets it
        // from an argument.
        params["lastBreast"] = "3"
        // The !! throws if no "metric" preference is stored, so the request is never built.
        params["metric"] = SharedPref(activityContext).getAppStringPref("metric")!!
        params["total_amount"] = total_amount
        params["total_time"] = total_time.toString()
        params["message_id"] = id

        val data_object = HashMap<String, String>()
        // "data" is then replaced by the params as a nested JSON object, each value a string.
        data_object["data"] = params.toString()
        data_object["type"] = "pumping"

        // Example: amount "50", time 120 and id "a1" give
        // {"type":"pumping","data":{"total_time":"120","message_id":"a1",...}}. Every inner value
        // is a string, and key order follows HashMap iteration.
        val jsonObject = JSONObject(data_object as Map<*, *>).put("data", JSONObject(params as Map<*, *>))

        EvtevexLogger.showLog("Request Send::5", jsonObject.toString())
        return jsonObject.toString()
    }

    fun sendBreastFeedingData(
        lastBreast: Int,
        left_time: Int,
        right_time: Int,
        activityContext: Context,
        id: String,
        sec: String
    ): String {

        val params = HashMap<String, String>()
        // The date key here is "left_created_date", not the "created_date" used by the other
        // wrapped builders.
        params["left_created_date"] = sec
        params["lastBreast"] = lastBreast.toString()
        params["metric"] = SharedPref(activityContext).getAppStringPref("metric")!!
        params["left_time"] = left_time.toString()
        params["right_time"] = right_time.toString()
        params["message_id"] = id

        val data_object = HashMap<String, String>()
        data_object["data"] = params.toString()
        data_object["type"] = "breast_feeding"

        // Gives {"type":"breast_feeding","data":{...}}, with lastBreast, left_time and right_time
        // turned into strings.
        val jsonObject = JSONObject(data_object as Map<*, *>).put("data", JSONObject(params as Map<*, *>))

        EvtevexLogger.showLog("Request Send::2", jsonObject.toString())
        return jsonObject.toString()
    }

    /**
     * Flat overload: it has no message_id and no wrapper, and it calls the converted sec value
     * "date".
     */
    fun sendPumpingData(total_amount: String, sec: String, activityContext: Context): String {
        val jsonObject = JSONObject()
        try {
            // The formatted value is stored as text through string concatenation, whatever type
            // formatMilliSeconds returns.
            jsonObject.put("date", Constants.formatMilliSeconds(sec).toString() + "")
            jsonObject.put("total_amount", total_amount)
            jsonObject.put(
                "metric",
                SharedPref(activityContext).getAppStringPref("metric")!!
            )
            // formatMilliSeconds runs again on the same sec, and calculateLastTime works from that
            // result.
            jsonObject.put(
                "last_time",
                Constants.calculateLastTime(Constants.formatMilliSeconds(sec)) + ""
            )

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        EvtevexLogger.showLog("Request Send::1", jsonObject.toString())
        return jsonObject.toString()
    }

    fun sendBreastFeedingData(type: String, sec: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("date", Constants.formatMilliSeconds(sec).toString() + "")
            // "side" holds the caller's type text unchanged.
            jsonObject.put("side", type)
            jsonObject.put(
                "last_time",
                Constants.calculateLastTime(Constants.formatMilliSeconds(sec)) + ""
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        EvtevexLogger.showLog("Request Send::3", jsonObject.toString())
        return jsonObject.toString()
    }

    fun sendSleepData(total: Int, sec: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("date", Constants.formatMilliSeconds(sec).toString() + "")
            // Unlike the other builders, this count goes in as a JSON number, not a string.
            jsonObject.put("total_sleep_time", total)
            jsonObject.put(
                "last_time",
                Constants.calculateLastTime(Constants.formatMilliSeconds(sec)) + ""
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        EvtevexLogger.showLog("Request Send::6", jsonObject.toString())
        return jsonObject.toString()
    }

    /**
     * Wrapped sleep form, built as
     * {"type":"sleep","data":{"created_date","total_time","message_id"}}, with all inner values as
     * strings.
     */
    fun sendSleepData(total: Int, id: String, sec: String): String {
        val params = HashMap<String, String>()
        params["created_date"] = sec
        params["total_time"] = total.toString()
        params["message_id"] = id

        val data_object = HashMap<String, String>()
        data_object["data"] = params.toString()
        data_object["type"] = "sleep"

        val jsonObject = JSONObject(data_object as Map<*, *>).put("data", JSONObject(params as Map<*, *>))

        EvtevexLogger.showLog("Request Send::7", jsonObject.toString())
        return jsonObject.toString()
    }

    fun sendDiaperData(feeding_type: String, sec: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("date", Constants.formatMilliSeconds(sec).toString() + "")
            // In this flat form, "type" holds the diaper kind itself. The Int overload puts
            // "diaper" there instead.
            jsonObject.put("type", feeding_type.toString())
            jsonObject.put(
                "last_time",
                Constants.calculateLastTime(Constants.formatMilliSeconds(sec)) + ""
            )

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        EvtevexLogger.showLog("Request Send::8", jsonObject.toString())
        return jsonObject.toString()
    }


    fun sendDiaperData(feeding_type: Int, id: String, sec: String): String {
        val params = HashMap<String, String>()
        params["created_date"] = sec
        // Here the kind moves inside "data", because the top-level "type" becomes "diaper".
        params["type"] = feeding_type.toString()
        params["message_id"] = id

        val data_object = HashMap<String, String>()
        data_object["data"] = params.toString()
        data_object["type"] = "diaper"

        val jsonObject = JSONObject(data_object as Map<*, *>).put("data", JSONObject(params as Map<*, *>))

        EvtevexLogger.showLog("Request Send::9", jsonObject.toString())
        return jsonObject.toString()
    }

    fun sendBottleData(feeding_type: String, sec: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("date", Constants.formatMilliSeconds(sec).toString() + "")
            // Same flat layout as sendDiaperData, with the bottle kind stored under "type".
            jsonObject.put("type", feeding_type)
            jsonObject.put(
                "last_time",
                Constants.calculateLastTime(Constants.formatMilliSeconds(sec)) + ""
            )

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        EvtevexLogger.showLog("Request Send::10", jsonObject.toString())
        return jsonObject.toString()
    }

    fun sendBottleData(
        feeding_type: Int,
        activityContext: Context,
        total_amount: String,
        id: String,
        sec: String
    ): String {

        val params = HashMap<String, String>()
        params["created_date"] = sec
        // The kind is stored as "feeding_type" inside data, leaving the outer "type" as
        // "bottle_feeding".
        params["feeding_type"] = feeding_type.toString()
        params["metric"] = SharedPref(activityContext).getAppStringPref("metric")!!
        params["total_amount"] = total_amount
        params["message_id"] = id

        val data_object = HashMap<String, String>()
        data_object["data"] = params.toString()
        data_object["type"] = "bottle_feeding"

        val jsonObject = JSONObject(data_object as Map<*, *>).put("data", JSONObject(params as Map<*, *>))

        EvtevexLogger.showLog("Request Send::11", jsonObject.toString())
        return jsonObject.toString()
    }

}
