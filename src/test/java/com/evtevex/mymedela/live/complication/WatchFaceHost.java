/*
 * Plays the watch face's side of the complication protocol inside Robolectric. request builds a
 * data source service for the update-request action and binds it. It asks for one type through the
 * DataSourceBinder, then idles the main looper so the callback fills a one-slot array before the
 * service is destroyed. describe turns the returned ComplicationData into one line built from its
 * text, the resource entry name of its image, and the tap intent's target and extra. show runs
 * request and describe for every service the package declares for that action and every
 * ComplicationType.
 */
package com.evtevex.mymedela.live.complication;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Icon;
import android.os.Looper;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationType;
import androidx.wear.watchface.complications.data.LongTextComplicationData;
import androidx.wear.watchface.complications.data.MonochromaticImageComplicationData;
import androidx.wear.watchface.complications.data.ShortTextComplicationData;
import androidx.wear.watchface.complications.data.SmallImageComplicationData;
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceService;
import androidx.wear.watchface.complications.datasource.ComplicationRequest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The watch face's part (the host, not the app): finds the app's complication data sources as a
 * watch face does, binds each, requests every complication type and prints the answers. It runs
 * under Robolectric; the watch start calls {@link #show(Context)}.
 */
public final class WatchFaceHost {

    /**
     * Only static members; no instances are made.
     */
    private WatchFaceHost() {
    }

    /** Prints, for each data source the manifest declares, its answer to each type. */
    public static void show(Context context) throws ClassNotFoundException {
        // setPackage limits the query to this app's services, so sources from other packages never
        // appear in the output.
        Intent query = new Intent(ComplicationDataSourceService.ACTION_COMPLICATION_UPDATE_REQUEST)
                .setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(query, 0)) {
            // forName throws the declared ClassNotFoundException when the declared class is not on
            // the classpath, and asSubclass throws ClassCastException when it is not a
            // ComplicationDataSourceService.
            Class<? extends ComplicationDataSourceService> source =
                    Class.forName(info.serviceInfo.name).asSubclass(ComplicationDataSourceService.class);
            // Each enum value is requested in turn, giving one printed line per source and type.
            for (ComplicationType type : ComplicationType.values()) {
                System.out.println(source.getSimpleName() + " " + type + ": "
                        + describe(context, request(context, source, type)));
            }
        }
    }

    /** Binds the data source, asks it for one type of data and unbinds. */
    public static <T extends ComplicationDataSourceService> ComplicationData request(
            Context context, Class<T> source, ComplicationType type) {
        // The same intent, carrying the update-request action, goes to both buildService and
        // onBind; the cast below relies on onBind returning the library's DataSourceBinder for it.
        Intent intent = new Intent(ComplicationDataSourceService.ACTION_COMPLICATION_UPDATE_REQUEST)
                .setClass(context, source);
        // Only create() runs, with no start command, so the service lives as a bound service does.
        ServiceController<T> controller = Robolectric.buildService(source, intent).create();
        ComplicationDataSourceService.DataSourceBinder binder =
                (ComplicationDataSourceService.DataSourceBinder) controller.get().onBind(intent);
        // A one-element array lets the lambda store the answer, because a lambda may only capture
        // effectively final locals.
        ComplicationData[] answer = new ComplicationData[1];
        binder.requestData(new ComplicationRequest(1, type), data -> answer[0] = data);
        // Idling the main looper runs whatever the binder queued there. Without it, answer[0] can
        // still be null when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The service is destroyed only after the answer has been collected, as a watch face
        // unbinds after its update.
        controller.destroy();
        // The result is null if the source never answered; describe maps that to "no data".
        return answer[0];
    }

    /** One line: text, image resource and the activity and extra a tap opens. */
    public static String describe(Context context, ComplicationData data) {
        if (data == null) {
            return "no data";
        }
        String shown;
        // The branch is chosen by concrete class. For example, the bottle source's short text
        // gives "text=Bottle image=ic_compli_bottle1".
        if (data instanceof ShortTextComplicationData) {
            ShortTextComplicationData shortText = (ShortTextComplicationData) data;
            shown = "text=" + shortText.getText() + " image="
                    + image(context, shortText.getMonochromaticImage().getImage());
        } else if (data instanceof LongTextComplicationData) {
            shown = "text=" + ((LongTextComplicationData) data).getText();
        } else if (data instanceof MonochromaticImageComplicationData) {
            shown = "image=" + image(context,
                    ((MonochromaticImageComplicationData) data).getMonochromaticImage().getImage());
        } else {
            // Every remaining class is read as small image data, which this cast requires.
            shown = "image=" + image(context, ((SmallImageComplicationData) data).getSmallImage().getImage());
        }
        // Robolectric's PendingIntent shadow keeps the intent the action was created with, so the
        // tap target is read without sending it.
        Intent tap = shadowOf(data.getTapAction()).getSavedIntent();
        // For example, this produces ".ui.main.MainActivity{ComplicationData=bottle}".
        return shown + " tap=" + tap.getComponent().getShortClassName() + "{ComplicationData="
                + tap.getStringExtra("ComplicationData") + "}";
    }

    /**
     * Maps the icon's resource id to its entry name, such as ic_compli_bottle1. Icon.getResId
     * throws IllegalStateException for icons that are not resource-backed.
     */
    private static String image(Context context, Icon icon) {
        return context.getResources().getResourceEntryName(icon.getResId());
    }
}
