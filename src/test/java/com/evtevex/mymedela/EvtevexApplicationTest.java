package com.evtevex.mymedela;

import com.evtevex.mymedela.communication.CookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.CookieHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class EvtevexApplicationTest {

    @Test
    public void bootSetsCookieStoreAndGlobalTracker() {
        assertSame(EvtevexApplication_.getInstance().getClass(), EvtevexApplication_.class);
        assertTrue(CookieHandler.getDefault() instanceof CookieStore);
        assertEquals("YOUR_GLOBAL_TRACKING_ID", EvtevexApplication.getTracker().get("&tid"));
    }
}
