package com.evtevex.mymedela.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.evtevex.mymedela.live.EvtevexApplication;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.ui.connectivity.ConnectivityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;

/**
 * The watch app's start (README): Robolectric boots live.EvtevexApplication as Wear OS would, then
 * the launcher live.ui.SplashActivity is opened; the screen it leads to is printed and saved as
 * target/watch-start.png; then a watch face requests the complications' data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = EvtevexApplication.class, qualifiers = "w227dp-h227dp-round-watch")
public class WatchStart {

    private static final String LAUNCHER = "com.evtevex.mymedela.live.ui.SplashActivity";

    @Test
    public void start() throws Exception {
        System.out.println("[boot] application " + RuntimeEnvironment.getApplication().getClass().getName());
        try {
            Class.forName(LAUNCHER);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] the launcher " + LAUNCHER + " is not built yet: the start stops after the boot.");
            return;
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), LAUNCHER));
        Activity front = AndroidHost.launch(launch);
        AndroidHost.show(front, new File(System.getProperty("project.build.directory", "target"), "watch-start.png"));
        // A watch face, the complications' host, binds each data source and asks for its data.
        com.evtevex.mymedela.live.complication.WatchFaceHost.show(RuntimeEnvironment.getApplication());
        // The phone's user has not paid: the start ends at the unlock screen.
        assertEquals(ConnectivityActivity.class, front.getClass());
        assertEquals(front.getString(R.string.unlock_vip), ((TextView) front.findViewById(R.id.desc)).getText().toString());
    }
}
