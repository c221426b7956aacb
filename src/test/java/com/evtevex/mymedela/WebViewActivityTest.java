package com.evtevex.mymedela;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class WebViewActivityTest {

    private static final String PREFIX = "com.evtevex.mymedela.widgets.webview.";

    @Test
    public void loadsUrlShowsOfflineScreenTriesAgainSharesAndCloses() {
        Intent start = new Intent().putExtra(PREFIX + "URL_TO_LOAD", "http://127.0.0.1:1/article")
                .putExtra(PREFIX + "TITLE", R.string.bca_title);
        ActivityController<WebViewActivity_> controller = Robolectric.buildActivity(WebViewActivity_.class,
                start.setClassName("com.evtevex.mymedela.live", WebViewActivity_.class.getName())).setup();
        WebViewActivity_ activity = controller.get();
        assertEquals("Breast care assessment", activity.getTitle().toString());
        assertEquals("http://127.0.0.1:1/article", shadowOf(activity.webView).getLastLoadedUrl());

        send(activity, new Intent(PREFIX + "SHOW_REPLACEMENT_SCREEN"));
        View offline = activity.findViewById(R.id.offline_webview_screen);
        assertEquals(View.VISIBLE, offline.getVisibility());
        offline.findViewById(R.id.replacement_try_again).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, offline.getVisibility());

        send(activity, new Intent(PREFIX + "SHARE_ARTICLE").putExtra(PREFIX + "URL_TO_LOAD", "http://127.0.0.1:1/shared"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:1/shared", shared.getStringExtra(Intent.EXTRA_TEXT));

        send(activity, new Intent(PREFIX + "ACTION_DISMISS"));
        assertTrue(activity.isFinishing());
    }

    private static void send(WebViewActivity_ activity, Intent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }
}
