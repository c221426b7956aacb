/*
 * Shows the selected baby's latest pumping and breastfeeding, the web article of the time slice
 * containing today, and one button per checklist category of the current mother. Like the baby
 * tab, it takes a database helper and registers a local reload receiver in onCreateView, and gives
 * both back in onDestroyView. refresh runs on every resume and on each RELOAD_MYPAGE broadcast,
 * and rebuilds everything from the database. A caller may set the openChecklist flag beforehand.
 * The next refresh that finds categories then opens the first one, once.
 */
package com.evtevex.mymedela.mypage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.checklists.detail.ChecklistDetailActivity_;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ChecklistItemDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.TimeSliceDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.TimeSlice;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.mybaby.MyBabyTabFragment;
import com.evtevex.mymedela.ui.webview.ArticleWebView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * My page: the last pumping and breastfeeding, the article of the current time slice and the
 * checklists. Opened from a checklist notification, it opens the first checklist.
 */
public class MyPageFragment extends Fragment {

    private DatabaseHelper databaseHelper;
    private MyPageKeyFigures keyFigures;
    private LinearLayout checklists;
    private ArticleWebView timeSliceView;
    /**
     * One-shot request to open the first checklist; it is set through setOpenChecklist and cleared
     * when used.
     */
    private boolean openChecklist;

    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public void setOpenChecklist(boolean openChecklist) {
        this.openChecklist = openChecklist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        View view = inflater.inflate(R.layout.my_page_fragment, container, false);
        keyFigures = (MyPageKeyFigures) view.findViewById(R.id.my_page_key_figures);
        checklists = (LinearLayout) view.findViewById(R.id.my_page_checklists);
        timeSliceView = (ArticleWebView) view.findViewById(R.id.my_page_time_slice);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver,
                new IntentFilter("com.evtevex.mymedela.mypage.RELOAD_MYPAGE"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    void refresh() {
        try {
            Mother mother = ((MotherDao) databaseHelper.getDao(Mother.class)).getCurrentMother(getActivity());
            // Uses the baby tab's rule, so both tabs agree on which baby is shown.
            Baby baby = MyBabyTabFragment.selectedBaby(getActivity(), (BabyDao) databaseHelper.getDao(Baby.class), mother);
            TrackingDao trackingDao = databaseHelper.getDao(Tracking.class);
            // Without a baby both figures are given null rather than skipped, unlike the baby tab.
            keyFigures.show(baby == null ? null : trackingDao.getLastTrackingByBabyAndType(baby, "pumping"),
                    baby == null ? null : trackingDao.getLastTrackingByBabyAndType(baby, "breastfeeding"));
            TimeSlice timeSlice = ((TimeSliceDao) databaseHelper.getDao(TimeSlice.class)).getTimeSliceForDate(new Date());
            // A missing slice or URL leaves the web view with what it loaded before.
            if (timeSlice != null && timeSlice.getUrl() != null) {
                timeSliceView.loadUrl(timeSlice.getUrl());
            }
            showChecklists(((ChecklistItemDao) databaseHelper.getDao(ChecklistItem.class)).getChecklistCategoriesByMother(mother));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showChecklists(List<ChecklistItem> categories) {
        // Needed because refresh runs on every resume and broadcast. Without it the buttons would
        // pile up, one set per refresh.
        checklists.removeAllViews();
        // The category is final so that each click listener keeps its own category.
        for (final ChecklistItem category : categories) {
            Button button = (Button) getLayoutInflater().inflate(R.layout.tab_menu_entry, checklists, false);
            button.setText(category.getTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChecklist(category);
                }
            });
            checklists.addView(button);
        }
        // Runs after the buttons exist. The flag is cleared before the activity starts, so the
        // onResume on return does not open the checklist again. With no categories the flag stays
        // set for a later refresh.
        if (openChecklist && !categories.isEmpty()) {
            openChecklist = false;
            openChecklist(categories.get(0));
        }
    }

    private void openChecklist(ChecklistItem category) {
        // The detail screen finds its checklist by the category's UUID under this extra key.
        startActivity(new Intent(getActivity(), ChecklistDetailActivity_.class)
                .putExtra("extra_checklist_item_uuid", category.getUuid()));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
        OpenHelperManager.releaseHelper();
        super.onDestroyView();
    }
}
