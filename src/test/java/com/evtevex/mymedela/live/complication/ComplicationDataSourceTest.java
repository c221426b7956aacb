package com.evtevex.mymedela.live.complication;

import static com.evtevex.mymedela.live.complication.WatchFaceHost.describe;
import static com.evtevex.mymedela.live.complication.WatchFaceHost.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.wear.watchface.complications.data.ComplicationType;

import com.evtevex.mymedela.live.EvtevexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication.class)
public class ComplicationDataSourceTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void answersEachTypeWithItsKindOnce() {
        String tap = " tap=.ui.main.MainActivity{ComplicationData=bottle}";
        assertEquals("text=Bottle image=ic_compli_bottle1" + tap,
                describe(context, request(context, BottleSourceService.class, ComplicationType.SHORT_TEXT)));
        assertEquals("text=Bottle" + tap,
                describe(context, request(context, BottleSourceService.class, ComplicationType.LONG_TEXT)));
        assertEquals("image=ic_compli_bottle1" + tap,
                describe(context, request(context, BottleSourceService.class, ComplicationType.MONOCHROMATIC_IMAGE)));
        assertEquals("image=ic_compli_bottle1" + tap,
                describe(context, request(context, BottleSourceService.class, ComplicationType.SMALL_IMAGE)));
        // An answer does not ask the watch face to request it again.
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
    }

    @Test
    public void tapOpensTheAppOnTheKindsScreen() throws Exception {
        request(context, BreastfeedingDataSourceService.class, ComplicationType.SHORT_TEXT).getTapAction().send();

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals("com.evtevex.mymedela.live.ui.main.MainActivity", started.getComponent().getClassName());
        assertEquals("breastfeeding", started.getStringExtra("ComplicationData"));
    }
}
