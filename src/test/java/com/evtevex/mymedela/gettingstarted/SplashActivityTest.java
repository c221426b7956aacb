package com.evtevex.mymedela.gettingstarted;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.MainActivity_;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.gettingstarted.signuplogin.SignupAndLoginActivity_;
import com.evtevex.mymedela.gettingstarted.tour.TourActivity_;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.LocaleProvider;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class SplashActivityTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own Screens, with
     * its own backend and a reset database helper, and tearDown closes it.
     */
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void fetchesTheConfigAndOpensSignupWithTheTourOnTheFirstRunOnlyAndMainWhenSignedIn() throws Exception {
        // The helper is taken before the splash opens so the test reads the same database the
        // config download writes into; it is released at the end of the test.
        DatabaseHelper helper = OpenHelperManager.getHelper(screens.app, DatabaseHelper.class);
        LocaleProvider config = new LocaleProvider(screens.app, helper);
        screens.open(SplashActivity_.class, null);
        screens.await(() -> (screens.base + "/cas").equals(config.getGlobalConfig().getCasUrl()));
        // Latest first: the tour sits over the sign-up screen.
        assertEquals(TourActivity_.class.getName(), screens.started().getComponent().getClassName());
        assertEquals(SignupAndLoginActivity_.class.getName(), screens.started().getComponent().getClassName());

        // Second run on the same data: only sign-up starts, and the started-activity queue is then
        // empty.
        screens.open(SplashActivity_.class, null);
        assertEquals(SignupAndLoginActivity_.class.getName(), screens.started().getComponent().getClassName());
        assertNull("the tour shows on the first run only", screens.started());

        // Saved credentials plus a Mother row with the same username make the splash start main
        // instead of sign-up.
        new CredentialsLoader(screens.app, new ActivityHelper(screens.app)).save(new Credentials("mia@example.org", "secret1"));
        Mother mother = new Mother();
        mother.setUsername("mia@example.org");
        helper.getDao(Mother.class).create(mother);
        screens.open(SplashActivity_.class, null);
        assertEquals(MainActivity_.class.getName(), screens.started().getComponent().getClassName());
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void tourShowsADotPerPageFollowsThePagerAndItsButtonClosesIt() {
        TourActivity_ tour = screens.open(TourActivity_.class, null).get();
        ViewPager pager = tour.findViewById(R.id.tour_view_pager);
        LinearLayout dots = tour.findViewById(R.id.indicator_group);
        // Three pages give three dots; the first dot starts selected, and selection moves with
        // setCurrentItem.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        tour.findViewById(R.id.tour_button).performClick();
        assertTrue(tour.isFinishing());
    }
}
