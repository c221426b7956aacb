/*
 * Checks the app's complication data sources from the watch face's side, with WatchFaceHost
 * binding a source, asking for one complication type and flattening the answer into a single
 * string. The first test compares those strings for each type the bottle source is asked for. The
 * second sends a tap action and follows the recorded intent into MainActivity to check where
 * navigation lands. Both run under Robolectric with the app's own Application class, so its
 * resources and manifest services resolve.
 */
package com.evtevex.mymedela.live.complication;

import static com.evtevex.mymedela.live.complication.WatchFaceHost.describe;
import static com.evtevex.mymedela.live.complication.WatchFaceHost.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.wear.watchface.complications.data.ComplicationType;

import androidx.navigation.Navigation;

import com.evtevex.mymedela.live.EvtevexApplication;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.indicatorservice.AppService;
import com.evtevex.mymedela.live.ui.main.MainActivity;
import com.evtevex.mymedela.live.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication.class)
public class ComplicationDataSourceTest {

    /**
     * JUnit makes a new instance for each test method, so this field is read again for every test.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void answersEachTypeWithItsKindOnce() {
        // describe prints the tap target's short class name, which starts with a dot because
        // MainActivity sits under the app's package, followed by the ComplicationData extra.
        String tap = " tap=.ui.main.MainActivity{ComplicationData=bottle}";
        assertEquals("text=Bottle image=ic_compli_bottle1" + tap,
                describe(context, request(context, BottleSourceService.class, ComplicationType.SHORT_TEXT)));
        // Short text carries both text and a monochromatic image, so both are printed above. Long
        // text prints only its text, and the two image types print only the image's resource entry
        // name.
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
        // Under Robolectric, sending the PendingIntent records the activity start on the
        // application's shadow instead of launching anything; getNextStartedActivity then takes it
        // off that queue.
        request(context, BreastfeedingDataSourceService.class, ComplicationType.SHORT_TEXT).getTapAction().send();

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals("com.evtevex.mymedela.live.ui.main.MainActivity", started.getComponent().getClassName());
        assertEquals("breastfeeding", started.getStringExtra("ComplicationData"));
        // MainActivity is built with app_access set to the value the gate stores after a paid
        // login.
        new SharedPref(context).saveAppStringPref("app_access", "User Logged in");
        // The breastfeeding screen binds AppService: the host hands it the service's binder.
        AppService service = Robolectric.buildService(AppService.class).create().get();
        // This has to be registered before the activity is set up, because the screen binds
        // AppService during setup.
        shadowOf(context).setComponentNameAndServiceForBindService(
                new ComponentName(context, AppService.class), service.onBind(new Intent(context, AppService.class)));
        // setup runs create, start and resume, so the activity has read the ComplicationData extra
        // and navigated by the time the destination is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals(R.id.breastFeeding,
                Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
    }
}
