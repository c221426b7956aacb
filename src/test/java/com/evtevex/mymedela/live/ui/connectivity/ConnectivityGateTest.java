/*
 * Follows the launcher into the login gate and checks how the gate acts on the state set through
 * PhoneNode and PaidPhone before it opens. A paid user reaches MainActivity and has the email and
 * access preferences stored. A signed-out phone shows the login message, and with no purchase the
 * gate asks to unlock VIP. A missing connection shows an error whose button retries. Answers
 * arrive asynchronously, so each test polls with await while the main looper's clock moves on.
 */
package com.evtevex.mymedela.live.ui.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evtevex.mymedela.live.EvtevexApplication;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.ui.SplashActivity;
import com.evtevex.mymedela.live.ui.main.MainActivity;
import com.evtevex.mymedela.live.utils.SharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.phone.PaidPhone;
import standin.phone.PhoneNode;

/** The login gate: the splash opens it, it asks the phone for access and acts on the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication.class)
public class ConnectivityGateTest {
    /**
     * openGate sets this, and every test calls openGate, which tearDown relies on.
     */
    private ActivityController<ConnectivityActivity> gate;

    @Before
    public void setUp() {
        // PhoneNode is used only through static calls, so its settings would carry into the next
        // test unless reset here.
        PhoneNode.reset();
    }

    @After
    public void tearDown() {
        gate.pause().stop().destroy();
    }

    /** Opens the launcher and follows it to the gate. */
    private ConnectivityActivity openGate() {
        // setup resumes the splash, and the next line expects it to have already started
        // ConnectivityActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ConnectivityActivity.class.getName(), next.getComponent().getClassName());
        // The gate is built from the splash's own intent, so anything the splash put on it reaches
        // the gate.
        gate = Robolectric.buildActivity(ConnectivityActivity.class, next).setup();
        return gate.get();
    }

    /** Runs the main thread (and its clock) until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds, each advancing the looper clock by 100 ms and sleeping 10 ms of
        // real time for other threads to post back: at most 20 s of looper time and about 2 s of
        // real time. A timeout returns silently and leaves the failure to the caller's assertion.
        // await(() -> false) therefore always runs the full 20 s.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private String shown(ConnectivityActivity activity, int id) {
        // isShown is false when the view or any ancestor is not visible, so hidden text counts as
        // empty and the await conditions wait for it to appear.
        return activity.findViewById(id).isShown()
                ? ((android.widget.TextView) activity.findViewById(id)).getText().toString() : "";
    }

    @Test
    public void paidUserOpensTheMenu() throws Exception {
        PaidPhone.setPurchased(true);
        ConnectivityActivity activity = openGate();
        // peek leaves the intent queued, so the next line can take it with getNextStartedActivity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PhoneNode.USER_EMAIL, new SharedPref(activity).getAppStringPref("user_email"));
        assertEquals("User Logged in", new SharedPref(activity).getAppStringPref("app_access"));
    }

    @Test
    public void signedOutPhoneShowsTheLoginMessage() throws Exception {
        PhoneNode.setSignedIn(false);
        ConnectivityActivity activity = openGate();
        await(() -> !shown(activity, R.id.desc).isEmpty());
        assertEquals(activity.getString(R.string.login_evtevex), shown(activity, R.id.desc));
        assertEquals(activity.getString(R.string.not_logged_in), new SharedPref(activity).getAppStringPref("app_access"));
    }

    @Test
    public void unpaidUserIsAskedToUnlockVip() throws Exception {
        ConnectivityActivity activity = openGate();
        await(() -> !shown(activity, R.id.desc).isEmpty());
        assertEquals(activity.getString(R.string.unlock_vip), shown(activity, R.id.desc));
        // The reply's send result, ten seconds on, keeps the purchase screen.
        await(() -> false);
        assertEquals(activity.getString(R.string.unlock_vip), shown(activity, R.id.desc));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void noPhoneShowsConnectionErrorWhoseButtonRetries() throws Exception {
        PhoneNode.setConnected(false);
        ConnectivityActivity activity = openGate();
        await(() -> !shown(activity, R.id.title).isEmpty());
        assertEquals(activity.getString(R.string.conn_error), shown(activity, R.id.title));
        PhoneNode.setConnected(true);
        // The loading view is checked right after the click, with no waiting, before the new
        // answer arrives.
        activity.findViewById(R.id.button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        // Once reconnected, with no purchase set, the retry ends on the unlock screen.
        await(() -> shown(activity, R.id.desc).equals(activity.getString(R.string.unlock_vip)));
        assertEquals(activity.getString(R.string.unlock_vip), shown(activity, R.id.desc));
    }
}
