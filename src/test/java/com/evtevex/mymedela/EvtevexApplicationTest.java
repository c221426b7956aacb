/*
 * Robolectric tests of the application, run as its generated subclass EvtevexApplication_. One
 * test checks start-up state: the default cookie handler and the tracker id. The others send the
 * app's broadcasts and check how it reacts. The unit-system test stores a mother and a client and
 * expects the imperial flag to follow the client's units. The locale test stores a market and its
 * locale and expects the JVM default locale to change. Each broadcast is followed by idling the
 * main looper, so its receiver has run before the asserts.
 */
package com.evtevex.mymedela;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evtevex.mymedela.communication.CookieStore;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.CookieHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class EvtevexApplicationTest {

    @Test
    public void bootSetsCookieStoreAndGlobalTracker() {
        assertSame(EvtevexApplication_.getInstance().getClass(), EvtevexApplication_.class);
        assertTrue(CookieHandler.getDefault() instanceof CookieStore);
        assertEquals("YOUR_GLOBAL_TRACKING_ID", EvtevexApplication.getTracker().get("&tid"));
    }

    @Test
    public void unitSystemFollowsTheCurrentMothersClient() throws Exception {
        Context context = EvtevexApplication_.getInstance();
        // The saved user name equals the mother's username below; the test relies on that match to
        // find the mother whose client decides the units.
        new CredentialsLoader(context, new ActivityHelper(context)).save(new Credentials("mom@example.com", "secret"));
        DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        Mother mother = new Mother();
        mother.setUsername("mom@example.com");
        helper.getDao(Mother.class).create(mother);
        Client client = new Client();
        client.setUnits("imperial");
        client.setMother(mother);
        helper.getDao(Client.class).create(client);

        updateUnitSystem(context);
        assertTrue(EvtevexApplication_.getInstance().isImperialUnits());

        // Once the client is deleted, the flag must fall back to metric, so it is recomputed on
        // each broadcast and not kept from before.
        helper.getDao(Client.class).delete(client);
        updateUnitSystem(context);
        assertFalse("a mother without a client is metrical", EvtevexApplication_.getInstance().isImperialUnits());
        OpenHelperManager.releaseHelper();
    }

    private static void updateUnitSystem(Context context) {
        context.sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_UNIT_SYSTEM").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localeFollowsTheChosenMarketsLocale() throws Exception {
        Context context = EvtevexApplication_.getInstance();
        DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        Market market = new Market();
        market.setMarket("CH");
        helper.getDao(Market.class).create(market);
        Locale locale = new Locale();
        locale.setLocale("de_CH");
        locale.setMarket(market);
        helper.getDao(Locale.class).create(locale);
        PreferencesProvider.getInstance(context).getSharedPreferences().edit().putString("selectedMarket", "CH").commit();

        // The default locale is shared by the whole JVM, so the old one is saved here and restored
        // in finally, even when an assert fails.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            context.sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_LOCALE").setPackage(context.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(new java.util.Locale("de", "CH"), java.util.Locale.getDefault());
            // The tracker id is checked again to show that the locale change leaves it as it was.
            assertEquals("YOUR_GLOBAL_TRACKING_ID", EvtevexApplication.getTracker().get("&tid"));
        } finally {
            java.util.Locale.setDefault(before);
            OpenHelperManager.releaseHelper();
        }
    }
}
