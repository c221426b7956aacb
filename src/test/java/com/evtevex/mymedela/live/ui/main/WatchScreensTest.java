package com.evtevex.mymedela.live.ui.main;

import static com.evtevex.mymedela.live.ui.connectivity.ConnectivityGateTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.evtevex.mymedela.live.EvtevexApplication;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.db.AppDatabase;
import com.evtevex.mymedela.live.ui.SplashActivity;
import com.evtevex.mymedela.live.ui.connectivity.ConnectivityActivity;
import com.evtevex.mymedela.live.utils.SharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import standin.phone.PhoneNode;

/** The menu and the entry screens, behind the purchase check (the phone node set paid here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication.class)
public class WatchScreensTest {
    private ActivityController<ConnectivityActivity> gate;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        PhoneNode.reset();
        PhoneNode.setPurchased(true);
    }

    @After
    public void tearDown() throws Exception {
        main.pause().stop().destroy();
        gate.pause().stop().destroy();
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        AppDatabase database = (AppDatabase) instance.get(null);
        if (database != null) {
            database.close();
        }
        instance.set(null, null);
    }

    /** Starts the watch app and passes the gate into the menu. */
    private MainActivity openMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        gate = Robolectric.buildActivity(ConnectivityActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        await(() -> shadowOf(gate.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(gate.get()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        await(() -> false);
        return main.get();
    }

    private static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String rowText(MainActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.rl_list);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menuTime)).getText().toString();
    }

    private static void openRow(MainActivity activity, int row) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rl_list);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        await(() -> false);
    }

    @Test
    public void menuShowsSixRowsAndOpensTheirScreens() throws Exception {
        MainActivity activity = openMenu();
        RecyclerView list = activity.findViewById(R.id.rl_list);
        assertEquals(6, list.getAdapter().getItemCount());
        openRow(activity, 4);
        assertEquals(R.id.diaper, destination(activity));
    }

    @Test
    public void diaperSaveReachesThePhoneAndTheMenu() throws Exception {
        MainActivity activity = openMenu();
        openRow(activity, 4);
        View diaper = shown(activity).getView();
        diaper.findViewById(R.id.poo).performClick();
        await(() -> false);
        ((View) diaper.findViewById(R.id.button_save).getParent()).performClick();
        await(() -> shown(activity) instanceof MainFragment && PhoneNode.lastEntry("diaper") != null);
        assertEquals("poo", PhoneNode.lastEntry("diaper").getString("type"));
        assertTrue(shown(activity) instanceof MainFragment);
        await(() -> rowText(activity, 4).endsWith(activity.getString(R.string.poo)));
        assertEquals(activity.getString(R.string.selected_just) + " - " + activity.getString(R.string.poo), rowText(activity, 4));
        await(() -> false);
        assertEquals(0, countQueued(activity));
        openRow(activity, 4);
        assertEquals(R.id.diaper, destination(activity));
    }

    private static int countQueued(MainActivity activity) throws Exception {
        android.database.Cursor cursor = AppDatabase.Companion.getInstance(activity).getOpenHelper()
                .getReadableDatabase().query("select count(*) from EvtevexDataEntity");
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
