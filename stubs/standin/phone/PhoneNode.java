// Stand-in for the phone at the other end of the watch link (the phone side of the Wearable message
// API is not in this tree): a node in this process that answers the watch's requests on
// /message_path from its own state and from the trackings the watch has sent it. It signs in one
// user whose watch access is unpaid; only test code sets it paid.
package standin.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtevex.mymedela.live.R;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PhoneNode {
    public static final Node NODE = new Node() {
        @Override public String getId() { return "phone-node"; }
        @Override public String getDisplayName() { return "Phone"; }
    };
    public static final String USER_EMAIL = "parent@127.0.0.1";
    /** The date format of the phone's records. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final long LINK_LATENCY_MS = 300;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final Map<String, JSONObject> sLastEntries = new HashMap<>();
    private static final Map<String, JSONObject> sMilk = new HashMap<>();
    private static volatile boolean sConnected = true;
    private static volatile boolean sSignedIn = true;
    /** Unpaid: only test code (standin.phone.PaidPhone, among the tests) sets it paid. */
    static volatile boolean sPurchased = false;
    /** The phone's unit setting. */
    private static final String METRIC = "ml";

    private PhoneNode() {
    }

    public static boolean isConnected() {
        return sConnected;
    }

    public static void setConnected(boolean connected) {
        sConnected = connected;
    }

    public static void setSignedIn(boolean signedIn) {
        sSignedIn = signedIn;
    }

    /** Puts milk in the phone's storage place ("fridge" or "freezer"). */
    public static synchronized void store(String place, double total, int bags, int bottles) {
        try {
            sMilk.put(place, new JSONObject().put("total", total)
                    .put("number_of_bags", bags).put("number_of_bottles", bottles));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static synchronized void reset() {
        sLastEntries.clear();
        sMilk.clear();
        sConnected = true;
        sSignedIn = true;
        sPurchased = false;
    }

    /** The last tracking of a dashboard section ("diaper", "bottle_storage"...) that the watch sent, or null. */
    public static synchronized JSONObject lastEntry(String section) {
        return sLastEntries.get(section);
    }

    /** Takes a message from the watch and answers it on this node's own thread. */
    public static void receive(Context context, final String path, byte[] data) {
        final Context app = context.getApplicationContext();
        final String request = new String(data, StandardCharsets.UTF_8);
        sExecutor.execute(() -> {
            final String reply;
            try {
                reply = answer(app, request);
            } catch (JSONException e) {
                return;
            }
            // Handed over through the main thread's queue after the link's latency, as a reply
            // from another device comes after the watch has finished sending.
            new Handler(Looper.getMainLooper()).postDelayed(() -> WearableListenerService.deliver(app, new MessageEvent() {
                @Override public String getPath() { return path; }
                @Override public byte[] getData() { return reply.getBytes(StandardCharsets.UTF_8); }
                @Override public String getSourceNodeId() { return NODE.getId(); }
            }), LINK_LATENCY_MS);
        });
    }

    private static synchronized String answer(Context context, String request) throws JSONException {
        JSONObject message = new JSONObject(request);
        String type = message.getString("type");
        JSONObject reply = new JSONObject().put("type", type);
        switch (type) {
            case "app_access":
                if (!sSignedIn) {
                    return reply.put("errorMessage", context.getString(R.string.not_logged_in)).toString();
                }
                return reply.put("data", new JSONObject()
                        .put("user_info", new JSONObject().put("user_email", USER_EMAIL))
                        .put("vip_pack_info", new JSONObject().put("is_purchsed", sPurchased))).toString();
            case "dashboard_details":
                return reply.put("data", dashboard()).toString();
            case "milk_storage":
                return reply.put("data", new JSONObject().put("metric", METRIC)
                        .put("fridge", milk("fridge")).put("freezer", milk("freezer"))).toString();
            case "bulk_trackings":
                JSONArray items = message.getJSONArray("data");
                JSONArray ids = new JSONArray();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    ids.put(record(item.getString("type"), item.getJSONObject("data")));
                }
                return reply.put("tracking_id", ids).put("data", dashboard()).toString();
            default:
                String id = record(type, message.getJSONObject("data"));
                return reply.put("tracking_id", id).put("data", dashboard()).toString();
        }
    }

    /** Keeps a tracking as the last entry of its kind, in the form of the dashboard's sections. */
    private static String record(String type, JSONObject data) throws JSONException {
        long created = data.has("left_created_date") ? data.getLong("left_created_date") : data.getLong("created_date");
        String date = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(created));
        JSONObject entry = new JSONObject().put("date", date).put("last_time", date);
        switch (type) {
            case "breast_feeding":
                int left = data.getInt("left_time");
                int right = data.getInt("right_time");
                sLastEntries.put("breast_feeding",
                        entry.put("side", left > 0 && right > 0 ? "both" : left > 0 ? "left" : "right"));
                break;
            case "pumping":
                sLastEntries.put("pumping", entry.put("total_amount", data.getString("total_amount")));
                break;
            case "bottle_feeding":
                String[] bottles = {"breast milk", "formula", "mix"};
                sLastEntries.put("bottle_storage", entry.put("type", bottles[data.getInt("feeding_type") - 1]));
                break;
            case "sleep":
                sLastEntries.put("sleep", entry.put("total_sleep_time", data.getInt("total_time")));
                break;
            case "diaper":
                String[] diapers = {"pee", "poo", "both"};
                sLastEntries.put("diaper", entry.put("type", diapers[data.getInt("type") - 1]));
                break;
            default:
                throw new JSONException("Unknown tracking type " + type);
        }
        return data.getString("message_id");
    }

    private static JSONObject dashboard() throws JSONException {
        JSONObject data = new JSONObject()
                .put("metric", METRIC)
                .put("milk_storage", new JSONObject()
                        .put("fridge_volume", milk("fridge").getDouble("total"))
                        .put("freezer_volume", milk("freezer").getDouble("total")));
        for (String section : new String[]{"breast_feeding", "pumping", "bottle_storage", "sleep", "diaper"}) {
            JSONObject entry = sLastEntries.get(section);
            data.put(section, entry == null ? new JSONObject() : entry);
        }
        return data;
    }

    private static JSONObject milk(String place) throws JSONException {
        JSONObject stored = sMilk.get(place);
        return stored != null ? stored
                : new JSONObject().put("total", 0).put("number_of_bags", 0).put("number_of_bottles", 0);
    }
}
