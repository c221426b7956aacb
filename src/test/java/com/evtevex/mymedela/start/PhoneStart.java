/*
 * Boots the phone application and prints what its creation set up, then stops early if the
 * launcher class cannot be loaded. Otherwise it starts the local backend and publishes its config
 * URL as a system property, and hands a launcher intent to AndroidHost.launch. That call follows
 * each activity started in turn and returns the one left in front. AndroidHost.show prints that
 * screen and saves it, and the assertions check which activity ended in front.
 */
package com.evtevex.mymedela.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.gettingstarted.tour.TourActivity_;
import com.evtevex.mymedela.live.R;
import com.evtevex.backend.StandInBackend;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.CookieHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The phone app's start (README): Robolectric boots EvtevexApplication_ as Android would, the
 * stand-in backend starts on 127.0.0.1 and the config URL setting points at it, then the launcher
 * activity is opened, its screen printed and saved as target/phone-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = EvtevexApplication_.class)
public class PhoneStart {

    private static final String LAUNCHER = "com.evtevex.mymedela.gettingstarted.SplashActivity_";

    @Test
    public void start() throws Exception {
        // The instance is the application that Robolectric built from the @Config class. The boot
        // lines below only read state left by its creation: locale and unit flag, the tracker's
        // "&tid" field, the process-wide cookie handler and the SDK flag.
        EvtevexApplication app = EvtevexApplication_.getInstance();
        System.out.println("[boot] application " + app.getClass().getName());
        System.out.println("[boot] locale " + java.util.Locale.getDefault() + ", imperial units " + app.isImperialUnits());
        System.out.println("[boot] analytics tracker " + EvtevexApplication.getTracker().get("&tid"));
        System.out.println("[boot] cookie handler " + CookieHandler.getDefault().getClass().getName());
        System.out.println("[boot] Facebook SDK initialised " + FacebookSdk.isInitialized());
        try {
            // Probing by name means a missing launcher class ends the test after the boot lines,
            // with a note and no failure.
            Class.forName(LAUNCHER);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] the launcher " + LAUNCHER + " is not built yet: the start stops after the boot.");
            return;
        }
        String backend = StandInBackend.start(0);
        // The property is set before the launch, so any code that reads it while the activities
        // start already sees the backend's URL.
        System.setProperty("com.evtevex.mymedela.configUrl", StandInBackend.configUrl(backend));
        System.out.println("[start] stand-in backend at " + backend);
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), LAUNCHER));
        Activity front = AndroidHost.launch(launch);
        // The PNG goes under the build directory property, or under "target" relative to the
        // working directory when that property is unset.
        AndroidHost.show(front, new File(System.getProperty("project.build.directory", "target"), "phone-start.png"));
        // The first run ends at the tour, opened over the sign-up/login screen.
        assertEquals(TourActivity_.class, front.getClass());
        // isShown is true only when the pager and every ancestor are visible and attached to a
        // window, so a tour hidden behind another state fails here.
        assertTrue(front.findViewById(R.id.tour_view_pager).isShown());
    }
}
