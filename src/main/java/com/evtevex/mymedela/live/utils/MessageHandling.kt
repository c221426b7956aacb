/*
 * Turns JSON text from the server and from shared preferences into short result codes and display
 * strings, and queues offline records from the local database for sending or deletion.
 * receiveAppAccessMessage sorts each incoming message into a result code and saves dashboard or
 * user data as a side effect. getDashBoardData builds "last_time@date@detail" strings from the
 * cached dashboard JSON, and replaceHourMinDay splits them back into readable text. The storage
 * helpers total fridge and freezer milk in the chosen metric. doMyTask hands database work to one
 * executor and sends unsent rows through SendMessage, with this object as its IOHandleMessage
 * callback.
 */
package com.evtevex.mymedela.live.utils

import android.content.Context

import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.db.AppDatabase
import com.evtevex.mymedela.live.db.EvtevexDataDao
import com.evtevex.mymedela.live.db.EvtevexDataEntity
import com.evtevex.mymedela.live.utils.appinterfaces.IOHandleMessage

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MessageHandling: IOHandleMessage {
    /**
     * A single thread runs submitted tasks one at a time in order. Each task only calls launch,
     * which returns at once, so the database work itself runs in the launched coroutines.
     */
    private val myExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Returns one of "dashboard_details", "connectivity", "login_error", "purchase_error", "main"
     * or "fail". The branches are tested in order, and any JSON error is caught and gives "fail".
     * A message with no "type" key makes getString throw, so it gives "fail" without reaching the
     * errorMessage check.
     */
    fun receiveAppAccessMessage(context: Context, message: String)
     : String{

         EvtevexLogger.showLog("Ap Access","receiveAppAccessMessage: $message")
         var res =""
         try {
             val jsonObject = JSONObject(message)
             EvtevexLogger.showLog("Main Receive","receiveAppAccessMessage: $jsonObject")
             // Dashboard messages are saved whole, so getDashBoardData can later read each section
             // from storage.
             if (jsonObject.getString("type") == "dashboard_details") {
                 EvtevexLogger.showLog("Connectivity::","dashboard_details receive")
                 val saveDataLocally = SaveDataLocally()
                 saveDataLocally.saveInStorage(context, message)
                 res = "dashboard_details"
             } else if (jsonObject.getString("type") == "connectivity") {
                 EvtevexLogger.showLog("Connectivity::","connectivity")
                  res = "connectivity"
             } else if (jsonObject.has("errorMessage")) {
                  res= "login_error"
             } else if (jsonObject.getString("data") == "null") {
                 EvtevexLogger.showLog("Connectivity::","null")
                  res = "login_error"
             } else {
                 // "user_info" and "vip_pack_info" are read as text so they can be compared with
                 // "{}" below, and are also parsed into objects.
                 val stringuserinfo = jsonObject.getJSONObject("data").getString("user_info")
                 val stringpack = jsonObject.getJSONObject("data").getString("vip_pack_info")
                 val userinfo = JSONObject(stringuserinfo)
                 val pack = JSONObject(stringpack)
                 // Both parts being empty counts as a login failure. If only the pack is present
                 // and purchased, the missing "user_email" throws, and the catch returns "fail".
                 if (stringuserinfo.equals("{}") && stringpack.equals("{}")) {
                     EvtevexLogger.showLog("Connectivity::","login_error")
                      res = "login_error"
                 } else if (!pack.getBoolean("is_purchsed")) {
                     EvtevexLogger.showLog("Connectivity::","purchase_error")
                      res = "purchase_error"
                 } else {
                      val saveDataLocally = SaveDataLocally()
                     // The email is stored only on the success path that returns "main".
                     saveDataLocally.saveEmail(context, userinfo.getString("user_email"))
                     res = "main"
                 }
             }
         } catch (ex: Exception) {
             EvtevexLogger.showLog("Connectivity::","fail")
             res = "fail"
         }
        return res
    }

    /**
     * Reads data[result] and returns its "date", or "" when that entry is an empty object. For
     * example, with {"data":{"sleep":{"date":"x"}}} and result "sleep", the call returns "x".
     * Invalid JSON or a missing key throws to the caller.
     */
    fun getLastTime(data: String, result: String): String {
        val dataResult = JSONObject(data).getJSONObject("data")
        var finalResult = ""
        if (dataResult.getString(result) == "{}") {

        } else {
            val c = dataResult.getJSONObject(result)
            finalResult = c.getString("date")
        }
        return finalResult
    }
    /**
     * Reads the cached JSON for one dashboard section from SharedPref and formats it. Most
     * sections give "last_time@date@detail", which replaceHourMinDay expects. A section stored as
     * "{}", an unknown type or any parse failure gives "".
     */
    fun getDashBoardData(type: String, con: Context): String {
        var result = ""
        val sharedPref = SharedPref(con)
        EvtevexLogger.showLog("getDashBoardDatas",
            "breast_feeding: " + sharedPref.getAppStringPref("breast_feeding"))
        EvtevexLogger.showLog("getDashBoardDatas",
            "pumping: " + sharedPref.getAppStringPref("pumping"))
        EvtevexLogger.showLog("getDashBoardDatas",
            "bottle_storage: " + sharedPref.getAppStringPref("bottle_storage"))
        EvtevexLogger.showLog("getDashBoardDatas", "sleep: " + sharedPref.getAppStringPref("sleep"))
        EvtevexLogger.showLog("getDashBoardDatas",
            "milk_storage: " + sharedPref.getAppStringPref("milk_storage"))
        EvtevexLogger.showLog("getDashBoardDatas",
            "diaper: " + sharedPref.getAppStringPref("diaper"))
        try {
            result = when (type) {
                "breast_feeding" -> if (sharedPref.getAppStringPref("breast_feeding") ==
                    "{}"
                ) {
                    ""
                } else {
                    val jsonObjectBreastfeeding =
                        JSONObject(sharedPref.getAppStringPref("breast_feeding"))
                    val last_time: String = jsonObjectBreastfeeding.getString("last_time")
                    val date: String = jsonObjectBreastfeeding.getString("date")
                    val side: String = jsonObjectBreastfeeding.getString("side")
                    // The third part is the localized side label, for example "10:30@<date>@"
                    // followed by the left string resource.
                    last_time + "@" + date + "@" + updateBreastFeedData(side,con)
                }
                "pumping" -> if (sharedPref.getAppStringPref("pumping") ==
                    "{}"
                ) {
                    ""
                } else {
                    val jsonObjectPumping = JSONObject(sharedPref.getAppStringPref("pumping"))
                    EvtevexLogger.showLog("getDashBoardDatas",
                        "last_time: " + jsonObjectPumping.getString("last_time"))
                    EvtevexLogger.showLog("getDashBoardDatas",
                        "date: " + jsonObjectPumping.getString("date"))
                    EvtevexLogger.showLog("getDashBoardDatas",
                        "total_amount: " + jsonObjectPumping.getString("total_amount"))
                    EvtevexLogger.showLog("getDashBoardDatas",
                        "metric: " + sharedPref.getAppStringPref("metric"))
                    // The amount and metric are joined with a space, for example "120 ml". Because
                    // this text contains letters, replaceHourMinDay leaves it as it is.
                    jsonObjectPumping.getString("last_time") + "@" + jsonObjectPumping.getString("date") + "@" + jsonObjectPumping.getString(
                        "total_amount") + " " +
                            sharedPref.getAppStringPref("metric")
                }
                "bottle_storage" -> if (sharedPref.getAppStringPref("bottle_storage") ==
                    "{}"
                ) {
                    ""
                } else {
                    val jsonObjectDiaper = JSONObject(sharedPref.getAppStringPref("bottle_storage"))
                    val last_time: String = jsonObjectDiaper.getString("last_time")
                    val date: String = jsonObjectDiaper.getString("date")
                    val type: String = jsonObjectDiaper.getString("type")
                    last_time + "@" + date + "@" + updateBottleData(type,con)
                }
                "sleep" -> if (sharedPref.getAppStringPref("sleep") ==
                    "{}"
                ) {
                    ""
                } else {
                    val jsonObjectSleep = JSONObject(sharedPref.getAppStringPref("sleep"))
                    // The third part is the raw total_sleep_time. When it is all digits,
                    // replaceHourMinDay treats it as seconds and converts it.
                    jsonObjectSleep.getString("last_time") +
                            "@" + jsonObjectSleep.getString("date") +
                            "@" + jsonObjectSleep.getString("total_sleep_time")
                }
                "milk_storage" -> if (sharedPref.getAppStringPref("milk_storage") ==
                    "{}"
                ) {
                    ""
                } else {
                    val jsonObjectMilkStorage =
                        JSONObject(sharedPref.getAppStringPref("milk_storage"))
                    // This section has no "@" parts. It gives the total label, the summed volume
                    // and the metric, built by getMilkData.
                    con.getString(R.string.total) + " " + getMilkData(jsonObjectMilkStorage,sharedPref.getAppStringPref("metric")!!) + " "+sharedPref.getAppStringPref("metric")
                }
                "diaper" -> if (sharedPref.getAppStringPref("diaper") ==
                    "{}"
                ) {
                    ""
                } else {
                    val jsonObjectDiaper = JSONObject(sharedPref.getAppStringPref("diaper"))
                    val last_time: String = jsonObjectDiaper.getString("last_time")
                    val date: String = jsonObjectDiaper.getString("date")
                    val type: String = jsonObjectDiaper.getString("type")
                    last_time + "@" + date + "@" + updateDiaperData(type,con)

                }
                else -> ""
            }
        } catch (e: Exception) {
            result = ""
        }
        return result
    }

    /**
     * Maps a raw diaper type to its localized label, ignoring case. Any other value gives "".
     */
    private fun updateDiaperData(type: String,con:Context): String {
        var type = type
        if (type.equals("poo", ignoreCase = true)) {
            type = con.getString(R.string.poo)
        } else if (type.equals("pee", ignoreCase = true)) {
            type = con.getString(R.string.pee)
        } else if (type.equals("both", ignoreCase = true)) {
            type = con.getString(R.string.both)
        } else {
            type = ""
        }
        return type
    }

    /**
     * Maps the raw bottle type to its localized label, ignoring case. Any other value gives "".
     */
    private fun updateBottleData(type: String,con:Context): String {
        var type = type
        if (type.equals("formula", ignoreCase = true)) {
            type = con.getString(R.string.formula)
        } else if (type.equals("breast milk", ignoreCase = true)) {
            type = con.getString(R.string.breastmilk)
        } else if (type.equals("mix", ignoreCase = true)) {
            type = con.getString(R.string.mix)
        } else {
            type = ""
        }
        return type
    }
    /**
     * Adds freezer_volume and fridge_volume. For "ml" the sum is truncated to an integer, so 120.7
     * + 30.5 = 151.2 gives "151". Any other metric uses "##.##" with US symbols, so 4.2 + 1.333
     * gives "5.53", and 5.0 gives "5". A non-numeric volume throws NumberFormatException.
     */
    private fun getMilkData(jsonObjectMilkStorage:JSONObject,ml:String): String {
        val freezer_volume: Float = jsonObjectMilkStorage.getString("freezer_volume").toFloat()
        val fridge_volume: Float = jsonObjectMilkStorage.getString("fridge_volume").toFloat()
        val totle = freezer_volume + fridge_volume
        EvtevexLogger.showLog("getMilkData2", "" + totle)

        var result: String = "";
        if(ml.equals("ml")) {
            result = "" + totle.toInt()
        }
        else{
            val otherSymbols = DecimalFormatSymbols(Locale.US)
            val df = DecimalFormat("##.##", otherSymbols)
            result = df.format(totle)
        }
        return result
    }
    /**
     * Maps the raw breast-feeding side to a localized label, ignoring case. Unknown values give
     * the literal text "both" rather than a resource string.
     */
    private fun updateBreastFeedData(type: String,con:Context): String {
        var type = type
        if (type.equals("both", ignoreCase = true)) {
            type = con.getString(R.string.both)
        } else if (type.equals("right", ignoreCase = true)) {
            type = con.getString(R.string.right)
        } else if (type.equals("left", ignoreCase = true)) {
            type = con.getString(R.string.left)
        } else {
            type = "both"
        }
        return type
    }

    /**
     * Takes the "last_time@date@value" string from getDashBoardData and returns "<relative date> -
     * <value>". Empty text or "[]" gives "".
     */
    fun replaceHourMinDay(data: String, applicationContext: Context): String {
        var result = ""
        EvtevexLogger.showLog("0000", "dd" + data + "dd")
        if (data == "" || data == "[]") {

        } else {
            // Index 0 is the last time, 1 is the date and 2 is the value. Input with fewer than
            // three parts throws IndexOutOfBoundsException.
            val objectData = data.split("@")
            var dateTest = objectData[1]
            var value = objectData[2]
            var lastTime = objectData[0]
            EvtevexLogger.showLog("0000", "dd::" + dateTest + "dd::" + value + "dd::" + lastTime)
            // A value with no letters is taken as a number of seconds and converted to readable
            // text. Values like "120 ml" or localized labels pass through unchanged.
            if (!Constants.checkStringContainsAlphabet(value)) {
                value = Constants.convertSeconds(value.toInt(), applicationContext)!!
                EvtevexLogger.showLog("appendValue", "appendValue Validate$value")
            }
            // The "Just Now" result from calculateLastTime is replaced by the localized
            // selected_just string. Any other date goes through getDurationChange.
            if (Constants.calculateLastTime(dateTest) != "Just Now") {
                dateTest = Constants.getDurationChange(dateTest, applicationContext)
                result = "$dateTest - $value"
            } else {
                EvtevexLogger.showLog("inside Just", "Just Now")
                dateTest = applicationContext.getString(R.string.selected_just)
                result = "$dateTest - $value"
            }
        }
        return result
    }
    /**
     * Builds a JSON summary of milk storage with Total, Bags, Bottles and Metric keys. Value 0
     * combines fridge and freezer, 1 is the fridge only, 2 is the freezer only, and any other
     * value gives "". Parsing result and reading "data" happen outside the try blocks, so bad
     * input there throws to the caller.
     */
    fun getVirualStoragedata(result: String, value: Int,con:Context): String {
        val jsonObject = JSONObject(result)
        val data = jsonObject.getJSONObject("data")
        if (value == 0) {
            val jsonObjectData = JSONObject()
            try {
                jsonObjectData.put("Total", gettotle(data, data.getString("metric")))
                // In the combined case the counts are added as integers, so Bags and Bottles are
                // numbers. In cases 1 and 2 they are stored as strings.
                jsonObjectData.put("Bags", getBag(data.getJSONObject("freezer")).toInt() + getBag(data.getJSONObject("fridge")).toInt())
                jsonObjectData.put("Bottles", getBottle(data.getJSONObject("freezer")).toInt() + getBottle(data.getJSONObject("fridge")).toInt())
                jsonObjectData.put("Metric", data.getString("metric"))
            } catch (e: JSONException) {
                // A JSONException is only printed, and the object is returned with whatever keys
                // were set before it. A NumberFormatException from the helpers is not caught.
                e.printStackTrace()
            }
            return jsonObjectData.toString()
        } else if (value == 1) {
            val jsonObjectData = JSONObject()
            try {
                jsonObjectData.put("Total", gettotleFridge(data, data.getString("metric")))
                jsonObjectData.put("Bags", getBag(data.getJSONObject("fridge")))
                jsonObjectData.put("Bottles", getBottle(data.getJSONObject("fridge")))
                jsonObjectData.put("Metric", data.getString("metric"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonObjectData.toString()
        } else if (value == 2) {
            val jsonObjectData = JSONObject()
            try {
                jsonObjectData.put("Total", gettotleFreezer(data, data.getString("metric")))
                jsonObjectData.put("Bags", getBag(data.getJSONObject("freezer")))
                jsonObjectData.put("Bottles", getBottle(data.getJSONObject("freezer")))
                jsonObjectData.put("Metric", data.getString("metric"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonObjectData.toString()
        } else {
            return ""
        }
    }

    /**
     * Adds freezer.total and fridge.total and formats the sum the same way as getMilkData. For
     * example, 100.9 and 50.4 in "ml" give "151". The same values in another metric give "151.3".
     */
    fun gettotle(data: JSONObject, type: String): String? {
        val freezerTotal = data.getJSONObject("freezer").getString("total").toFloat()
        val fridgeTotal = data.getJSONObject("fridge").getString("total").toFloat()
        val totalMilk = freezerTotal + fridgeTotal
        EvtevexLogger.showLog("totleMilkValue", "" + totalMilk)
        var result: String
        if (type == "ml") {
            result = "" + totalMilk.toInt()
        } else {
            val otherSymbols = DecimalFormatSymbols(Locale.US)
            val df = DecimalFormat("##.##", otherSymbols)
            result = "" + df.format(totalMilk)
        }
        EvtevexLogger.showLog("result", "" + result)
        return result
    }

    /**
     * Formats fridge.total alone, following the same "ml" and "##.##" rules as gettotle.
     */
    fun gettotleFridge(data: JSONObject, type: String): String? {
        val fridgeTotal = data.getJSONObject("fridge").getString("total").toFloat()
        EvtevexLogger.showLog("totleMilkValue", "" + fridgeTotal)
        var result: String
        if (type == "ml") {
            result = "" + fridgeTotal.toInt()
        } else {
            val otherSymbols = DecimalFormatSymbols(Locale.US)
            val df = DecimalFormat("##.##", otherSymbols)
            result = df.format(fridgeTotal)
        }
        EvtevexLogger.showLog("result 2", "" + result)
        return result
    }

    /**
     * Formats freezer.total alone, following the same "ml" and "##.##" rules as gettotle.
     */
    fun gettotleFreezer(data: JSONObject, type: String): String? {
        val freezerTotal = data.getJSONObject("freezer").getString("total").toFloat()
        EvtevexLogger.showLog("totleMilkValue", "" + freezerTotal)
        var result: String
        if (type == "ml") {
            result = "" + freezerTotal.toInt()
        } else {
            val otherSymbols = DecimalFormatSymbols(Locale.US)
            val df = DecimalFormat("##.##", otherSymbols)
            result = df.format(freezerTotal)
        }
        EvtevexLogger.showLog("result 3", "" + result)
        return result
    }

    /**
     * Returns number_of_bags from the given container as integer text, so "03" becomes "3". A
     * non-integer value throws NumberFormatException.
     */
    fun getBag(data: JSONObject): String {
        val bagfridge = data.getString("number_of_bags").toInt()
        val bagfreezer = data.getString("number_of_bags").toInt()
        EvtevexLogger.showLog("result 4", "" + bagfridge)
        val result = "" + bagfridge
        return result
    }

    /**
     * Returns number_of_bottles from the given container as integer text. A non-integer value
     * throws NumberFormatException.
     */
    fun getBottle(data: JSONObject): String {
        val bottlefridge = data.getString("number_of_bottles").toInt()
        val bottlefreezer = data.getString("number_of_bottles").toInt()
        EvtevexLogger.showLog("result 5", "" + bottlefridge)
        val result = "" + bottlefridge
        return result
    }

    /**
     * A suspend wrapper so the coroutines in doMyTask can read every stored row through the DAO.
     */
    suspend fun findList(dataDao:EvtevexDataDao): List<EvtevexDataEntity> {
        return dataDao.findList()
    }
    /**
     * Deletes the row with the given id through the DAO.
     */
    suspend fun deleteData(dataDao:EvtevexDataDao, id: String){
        dataDao.delete(id)
    }

/**
 * "fetch" sends stored rows, and any other type deletes the ids in data. listener is only used as
 * a log tag. Work is queued on myExecutor and run in a coroutine on the main scope.
 */
fun doMyTask(context: Context, type:String, data:String,listener:String){
    val dao = AppDatabase.getInstance(context).dataDao
    if(type.equals("fetch")){
        EvtevexLogger.showLog(listener,"resssssss data:"+type)
        myExecutor.execute {
            MainScope().launch {
                val result: List<EvtevexDataEntity> = findList(dao)
                EvtevexLogger.showLog(listener,"resssssss:"+result.size)
                // Nothing is sent when the table is empty.
                if(result.size>0) {
                    val postData = RequestsSend().sendOfflineData(result)
                    // This object is passed as the IOHandleMessage callback, and its
                    // onResultReceive only logs the result.
                    SendMessage(context, postData, this@MessageHandling, "").start()
                }
            }
        }

    }
    else{
        myExecutor.execute {
            MainScope().launch {
                // a single id is deleted directly, a JSON array deletes every id it holds
                if (!data.contains("[")) {
                    EvtevexLogger.showLog("res","resssssss:"+data)
                    deleteData(dao,data)
                } else {
                    // Each element is turned into text before deletion, so numeric and string ids
                    // are handled the same way.
                    val jsonArray = JSONArray(data)
                    for (i in 0 until jsonArray.length()) {
                        EvtevexLogger.showLog("res","resssssss:"+jsonArray.get(i))
                        deleteData(dao,jsonArray.get(i).toString())
                    }

                    // The list is read again here only so its size can be logged.
                    val result: List<EvtevexDataEntity> = findList(dao)
                    EvtevexLogger.showLog("res","resssssss:"+result.size)
                }
            }
        }
    }
}

    /**
     * The callback for SendMessage. It logs the type and message and changes no state.
     */
    override fun onResultReceive(res: String, type: String, message: String) {
        EvtevexLogger.showLog("res","onResultReceive:"+type+":"+message)
    }

}
