/*
 * Robolectric tests of WebViewActivity_, driven by intent extras and local broadcasts whose names
 * share PREFIX. The first test loads a given URL, shows and hides the offline screen, then shares
 * and closes through broadcasts. The second test has a Screens instance download the backend
 * config. It then checks that each config key loads its snippet URL under that instance's base and
 * that an unknown key shows the offline screen.
 */
package com.evtevex.mymedela;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.WebSnippletUrl;
import com.evtevex.mymedela.gettingstarted.Screens;
import com.evtevex.mymedela.live.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class WebViewActivityTest {

    /**
     * Extra and action names are this prefix plus a short suffix.
     */
    private static final String PREFIX = "com.evtevex.mymedela.widgets.webview.";

    @Test
    public void loadsUrlShowsOfflineScreenTriesAgainSharesAndCloses() {
        Intent start = new Intent().putExtra(PREFIX + "URL_TO_LOAD", "http://127.0.0.1:1/article")
                .putExtra(PREFIX + "TITLE", R.string.bca_title);
        WebViewActivity_ activity = open(start);
        assertEquals("Breast care assessment", activity.getTitle().toString());
        assertEquals("http://127.0.0.1:1/article", shadowOf(activity.webView).getLastLoadedUrl());

        send(activity, new Intent(PREFIX + "SHOW_REPLACEMENT_SCREEN"));
        View offline = activity.findViewById(R.id.offline_webview_screen);
        assertEquals(View.VISIBLE, offline.getVisibility());
        offline.findViewById(R.id.replacement_try_again).performClick();
        // The retry is checked only after idling the main looper, so any work it posted has run.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, offline.getVisibility());

        // The shared link comes from the broadcast's extra, not from the page loaded at start; the
        // chooser carries it as EXTRA_INTENT, with the link as EXTRA_TEXT.
        send(activity, new Intent(PREFIX + "SHARE_ARTICLE").putExtra(PREFIX + "URL_TO_LOAD", "http://127.0.0.1:1/shared"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:1/shared", shared.getStringExtra(Intent.EXTRA_TEXT));

        send(activity, new Intent(PREFIX + "ACTION_DISMISS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadsTheSnippetOfEachConfigKeyFromTheBackendsConfigAndShowsTheOfflineScreenForAnUnknownKey() throws Exception {
        Screens screens = new Screens();
        CommunicationService_.createBuilder(screens.app).downloadLatestConfig().start();
        DatabaseHelper helper = OpenHelperManager.getHelper(screens.app, DatabaseHelper.class);
        // Waits until the download has stored at least one snippet URL; a SQLException is rethrown
        // as IllegalStateException.
        screens.await(() -> {
            try {
                return helper.getDao(WebSnippletUrl.class).countOf() > 0;
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        });
        OpenHelperManager.releaseHelper();

        for (String key : new String[] {"bcaPrenatal", "bcaPostnatal", "problemSolverBadSession"}) {
            WebViewActivity_ known = open(new Intent().putExtra(PREFIX + "CONFIG_KEY", key)
                    .putExtra(PREFIX + "URL_TO_LOAD", "http://127.0.0.1:1/ignored"));
            ShadowLooper.idleMainLooper();
            // A known key wins over URL_TO_LOAD: the loaded page is the key's snippet under the
            // server's content path, not the ignored URL.
            assertEquals(screens.base + "/content/" + key, shadowOf(known.webView).getLastLoadedUrl());
            assertEquals(View.GONE, known.findViewById(R.id.offline_webview_screen).getVisibility());
        }
        // With no URL extra and an unknown key there is nothing to load, so the offline screen
        // must show.
        WebViewActivity_ unknown = open(new Intent().putExtra(PREFIX + "CONFIG_KEY", "noSuchSnippet"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.offline_webview_screen).getVisibility());
        screens.close();
    }

    private static WebViewActivity_ open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity_.class,
                intent.setClassName("com.evtevex.mymedela.live", WebViewActivity_.class.getName())).setup().get();
    }

    private static void send(WebViewActivity_ activity, Intent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }
}
