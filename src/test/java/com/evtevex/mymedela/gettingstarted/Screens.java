package com.evtevex.mymedela.gettingstarted;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evtevex.backend.StandInBackend;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.database.PersistenceService_;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the getting-started tests: the stand-in backend, the services that the
 * screens start handled as Android would, and the main thread run until what a test waits for
 * shows.
 */
public final class Screens {

    public final Application app = RuntimeEnvironment.getApplication();
    public final String base = StandInBackend.start(0);
    public final StandInBackend backend = StandInBackend.get(base);
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The service intents the screens started, in order. */
    public final List<Intent> services = new ArrayList<>();

    public Screens() {
        // Receivers keep the shared database helper open across tests: each test starts on its own file.
        OpenHelperManager.setHelper(null);
        System.setProperty("com.evtevex.mymedela.configUrl", StandInBackend.configUrl(base));
    }

    /** Destroys the screens opened, so their receivers leave the process-wide broadcast manager. */
    public void close() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        backend.stop();
        OpenHelperManager.setHelper(null);
        System.clearProperty("com.evtevex.mymedela.configUrl");
    }

    public <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The next activity the screens started, or null. */
    public Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lets the work still under way (services, replies) finish. */
    public void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            await(() -> true);
            Thread.sleep(50);
        }
    }

    /** Runs the started services and the main thread until the condition holds (10 s at most). */
    public void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                services.add(next);
                if (next.getComponent().getClassName().equals(CommunicationService_.class.getName())) {
                    CommunicationService_ service = Robolectric.buildService(CommunicationService_.class, next).create().get();
                    service.onHandleIntent(next);
                    service.onDestroy();
                } else {
                    PersistenceService_ service = Robolectric.buildService(PersistenceService_.class, next).create().get();
                    service.onHandleIntent(next);
                    service.onDestroy();
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
