/*
 * Main tabbed screen. onCreate opens the database helper, builds the locale provider, acts on the
 * push notification that launched it and initialises the notifiers. Once the layout's views are
 * bound, setUpTabs fills the pager with five tab fragments, queues market checklists, starts a
 * sync and registers the snackbar presenter. It also shows any due tracking or rating prompt. Push
 * handling sets openTrackingTab and checklistPending, which setUpTabs and onAttachFragment read
 * later, so it has to run before tab setup.
 */
package com.evtevex.mymedela;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.MoreTabFragment;
import com.evtevex.mymedela.more.ReminderSnackbar;
import com.evtevex.mymedela.more.profile.BabyInfoActivity_;
import com.evtevex.mymedela.mybaby.MyBabyTabFragment;
import com.evtevex.mymedela.mypage.MyPageFragment;
import com.evtevex.mymedela.mypage.MyPageTabFragment;
import com.evtevex.mymedela.statistics.StatisticsTabFragment;
import com.evtevex.mymedela.tracking.TrackingService;
import com.evtevex.mymedela.tracking.TrackingTabFragment;
import com.evtevex.mymedela.tracking.snackbar.SnackbarPresenter;
import com.evtevex.mymedela.ui.mainnavigation.MainPagerAdapter;
import com.evtevex.mymedela.ui.mainnavigation.SlidingTabLayout;
import com.evtevex.mymedela.ui.webview.WebViewLauncher;
import com.evtevex.mymedela.util.AppPreferences;
import com.evtevex.mymedela.util.ChecklistFactory;
import com.evtevex.mymedela.util.DateConverter;
import com.evtevex.mymedela.util.LocaleProvider;
import com.evtevex.mymedela.util.notifications.BabyProfileNotifier;
import com.evtevex.mymedela.util.notifications.BcaNotifier;
import com.evtevex.mymedela.util.notifications.CheckListNotifier;
import com.evtevex.mymedela.util.notifications.TrackingReminderNotifier;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class MainActivity extends EvtevexAppCompatActivity {

    private static final String TAG = MainActivity.class.getName();

    /**
     * Shared by refreshTabs and removeSwitcherFragment: refreshTabs must begin it before the
     * removals and commit it after them.
     */
    private FragmentTransaction fragmentTransaction;
    private LocaleProvider localeProvider;
    /**
     * Set by a tracking-reminder push; setUpTabs then selects tab 2, the tracking tab.
     */
    private boolean openTrackingTab;
    /**
     * Set by a checklist push and cleared once it has been handed to the first MyPageFragment that
     * attaches.
     */
    private boolean checklistPending;
    private SnackbarPresenter snackbarPresenter;

    /**
     * viewPager, tabLayout and viewPagerLayout are null until the content view is bound, so
     * setUpTabs and every method using them depends on that having happened.
     */
    ViewPager viewPager;

    SlidingTabLayout tabLayout;

    RelativeLayout viewPagerLayout;

    /**
     * activityHelper, motherDao, preferences and accentColor are filled by MainActivity_.init_
     * before this onCreate runs; motherDao stays null if its DAO could not be created.
     */
    ActivityHelper activityHelper;

    MotherDao motherDao;

    AppPreferences preferences;

    int accentColor;

    /**
     * ORMLite helper reference; the null check reuses one already held, and onDestroy releases it
     * once.
     */
    private DatabaseHelper databaseHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
        }
        localeProvider = new LocaleProvider(getApplicationContext(), databaseHelper);

        Intent intent = getIntent();
        // Only a fresh launch handles the push: after recreation savedInstanceState is non-null,
        // so the same notification is not acted on twice.
        if (intent != null && savedInstanceState == null) {
            handlePushNotification(intent);
        }
        startNotificationServices();
    }

    protected void setUpTabs() {
        // A missing market locale throws IllegalStateException out of setUpTabs, while an
        // SQLException is only logged and tab setup goes on.
        saveLocaleChecklists();
        List<TabInfo> tabs = createTabs();
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), tabs));

        // Only switches the running indicator on; unlike updateTabIndicator it never clears it.
        if (!TrackingService.getTrackers().isEmpty()) {
            tabLayout.setRunning(true);
        }
        tabLayout.setCustomTabView(R.layout.custom_tab, 0);
        tabLayout.setViewPager(viewPager);

        // Starts a background synchronisation through the communication service each time the tabs
        // are set up.
        CommunicationService_.createBuilder(this).synchronize().start();
        // The returned receiver is kept so onDestroy can unregister it.
        snackbarPresenter = SnackbarPresenter.register(this, viewPagerLayout);
        showTrackingPrompt();
        showRatingPrompt();

        // Index 2 is TrackingTabFragment in createTabs' order, so reordering the tabs changes
        // which tab a tracking-reminder push opens.
        if (openTrackingTab) {
            viewPager.setCurrentItem(2);
        }
    }

    private void saveLocaleChecklists() {
        try {
            Locale locale = localeProvider.getMarketLocale();
            if (locale != null) {
                PersistenceService_.intent(getApplicationContext())
                        .saveChecklists(ChecklistFactory.createChecklists(this, locale.getLocale()))
                        .start();
            } else {
                throw new IllegalStateException();
            }
        } catch (SQLException e) {
            Log.e(TAG, "Could not retrieve market locale", e);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Only the first MyPageFragment is told to open the checklist, not those after refreshTabs.
        if (checklistPending && fragment instanceof MyPageFragment) {
            ((MyPageFragment) fragment).setOpenChecklist(true);
            checklistPending = false;
        }
    }

    private void showTrackingPrompt() {
        // The prompt date is stored as text; when it is null, or parseDate yields null, no
        // reminder is shown.
        String expectedDateText = activityHelper.promptDate().get();
        Date expectedDate = null;
        if (expectedDateText != null) {
            expectedDate = DateConverter.parseDate(expectedDateText);
        }
        if (expectedDate != null) {
            Date today = new LocalDate().toDate();
            // today is the start of the current local day, so the reminder appears once the stored
            // date equals or precedes that instant: a date of yesterday qualifies, one of tomorrow
            // does not. Clearing the stored date afterwards makes it show only once.
            if (expectedDate.equals(today) || today.after(expectedDate)) {
                SnackbarPresenter.show(ReminderSnackbar.create(this), viewPagerLayout);
                activityHelper.edit().promptDate().put(null).apply();
            }
        }
    }

    private void showRatingPrompt() {
        SharedPreferences preferences = this.preferences.getSharedPreferences();
        // Uses the same due-date rule as the tracking prompt, read from the rate_later_date
        // preference.
        Date rateDate = DateConverter.parseDate(preferences.getString("rate_later_date", null));
        if (rateDate != null) {
            Date today = new LocalDate().toDate();
            if (rateDate.equals(today) || today.after(rateDate)) {
                Snackbar bar = Snackbar.with(this)
                        .text(getString(R.string.sectionmoreratingrateapptitle))
                        .actionLabel(getString(R.string.sectionmoreratingtitle))
                        .actionColor(accentColor)
                        .actionListener(new RateAppActionListener(this));

                // A duration of 15000 ms keeps the rating bar visible for 15 seconds.
                SnackbarManager.show(bar.duration(15000L), viewPagerLayout);

                preferences.edit().putString("rate_later_date", "").apply();
            }
        }
    }

    /**
     * Builds the Play Store details URL from this app's package name and opens it with an
     * ACTION_VIEW intent.
     */
    final void openPlayStoreListing() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Rebuilds the pages. It removes the pager's fragments at positions 0 to 3 in one transaction
     * and runs it at once with executePendingTransactions. That way the new adapter cannot find
     * the old fragments by tag and reuse them. It then installs a fresh adapter and restores the
     * selected index.
     */
    public void refreshTabs() {
        int currentPosition = viewPager.getCurrentItem();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        removeSwitcherFragment(0);
        removeSwitcherFragment(1);
        removeSwitcherFragment(2);
        removeSwitcherFragment(3);
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();

        List<TabInfo> tabs = createTabs();
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), tabs));

        viewPager.setCurrentItem(currentPosition);
    }

    private List<TabInfo> createTabs() {
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(MyPageTabFragment.class));
        tabs.add(new TabInfo(MyBabyTabFragment.class));
        tabs.add(new TabInfo(TrackingTabFragment.class));
        tabs.add(new TabInfo(StatisticsTabFragment.class));
        tabs.add(new TabInfo(MoreTabFragment.class));

        return tabs;
    }

    /**
     * Does nothing when no fragment is attached at that position, such as a page the pager never
     * created.
     */
    private void removeSwitcherFragment(int position) {
        Fragment fragment = findSwitcherFragment(position);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
    }

    // Looks up the fragment the pager adapter attached under its generated tag.
    private Fragment findSwitcherFragment(int position) {
        // With a pager view id of 100, position 2 gives the tag android:switcher:100:2, so the
        // lookup only matches fragments added for this pager.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
    }

    protected void updateTabIndicator() {
        // Mirrors tracker state onto the tab strip: running while any tracker exists, stopped
        // otherwise.
        if (!TrackingService.getTrackers().isEmpty()) {
            tabLayout.setRunning(true);
        } else {
            tabLayout.setRunning(false);
        }
    }

    protected void openShopUrl(Intent extras) {
        if (extras != null) {
            // Only a null intent is skipped; the extra_shop_url value is passed straight to
            // Uri.parse.
            Uri uri = Uri.parse(extras.getStringExtra("extra_shop_url"));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    protected void resetTabLayout() {
        tabLayout.updateMyPageNotificationTab();
    }

    /**
     * Forwards each result to the fragment for the selected page, obtained from the adapter by
     * position; the cast requires the pager's adapter to be a FragmentPagerAdapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reminders are rescheduled on every destroy, using the preferences and motherDao filled
        // in before onCreate.
        rescheduleReminders();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(snackbarPresenter);

        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }

    /**
     * Dispatches on the pushNotificationType extra; an absent or unknown type does nothing, and
     * putting each literal on the left avoids a null check.
     */
    private void handlePushNotification(Intent intent) {
        String type = intent.getStringExtra("pushNotificationType");
        if ("babyProfileUpdateNotification".equals(type)) {
            // A baby-profile push opens the profile screen at once, while the other types either
            // set flags for later tab setup or open a BCA web page.
            startActivity(new Intent(this, BabyInfoActivity_.class));
        } else if ("trackingReminderNotification".equals(type)) {
            openTrackingTab = true;
        } else if ("bcaNotificationPrenatal".equals(type) || "bcaNotificationPostnatal".equals(type)) {
            handleBcaNotification(type);
        } else if ("checkListNotification".equals(type)) {
            handleCheckListNotification();
        }
    }

    private void startNotificationServices() {
        BabyProfileNotifier.getInstance().init(getApplicationContext());
        TrackingReminderNotifier.getInstance().init(getApplicationContext());
        BcaNotifier.getInstance().init(getApplicationContext());
        CheckListNotifier.getInstance().init(getApplicationContext());
    }

    private void rescheduleReminders() {
        // Scheduling runs only while the reminderNotification preference is true, which is also
        // its value when unset.
        if (preferences.getSharedPreferences().getBoolean("reminderNotification", true)) {
            BabyProfileNotifier.getInstance().schedule(getApplicationContext(), preferences, motherDao);
            TrackingReminderNotifier.getInstance().schedule(getApplicationContext(), preferences, motherDao);
            BcaNotifier.getInstance().schedule(getApplicationContext(), preferences, motherDao);
            CheckListNotifier.getInstance().schedule(getApplicationContext(), preferences, motherDao);
        }
    }

    private void handleBcaNotification(String type) {
        // Only the two BCA types reach here, so the else branch means postnatal; each branch
        // records that its notification's action was taken.
        if ("bcaNotificationPrenatal".equals(type)) {
            WebViewLauncher.openPrenatalBca(localeProvider, this);
            preferences.getSharedPreferences().edit().putBoolean("bcaNotificationPrenatalActionTriggered", true).apply();
        } else {
            WebViewLauncher.openPostnatalBca(localeProvider, this);
            preferences.getSharedPreferences().edit().putBoolean("bcaNotificationPostnatalActionTriggered", true).apply();
        }
    }

    private void handleCheckListNotification() {
        // MyPageFragment is not attached yet, so the flag defers opening the checklist to
        // onAttachFragment.
        checklistPending = true;
        preferences.getSharedPreferences().edit().putBoolean("checkListNotificationActionTriggered", true).apply();
    }
}
