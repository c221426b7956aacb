package com.evtevex.mymedela.more.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.util.AppPreferences;
import com.evtevex.mymedela.util.notifications.BabyProfileNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current mother's babies and edits her birth date.
 */
public class BabyInfoActivity extends EvtevexActionBarActivity {

    DateTimePicker datePicker;

    ListView list;

    FrameLayout root;

    MotherDao motherDao;

    BabyDao babyDao;

    BabyListAdapter adapter;

    AppPreferences preferences;

    int tintColor;

    String birthDateText;

    /**
     * The date picker is set only when a birth date is stored; the adapter is attached before its
     * items are loaded.
     */
    void refresh() {
        tintForeground();
        Mother mother = motherDao.getCurrentMother(this);
        if (mother.getBirthDate() != null) {
            datePicker.setDateTime(mother.getBirthDate());
        }
        datePicker.setLabel(birthDateText);
        list.setAdapter(adapter);
        adapter.setItems(loadBabies());
    }

    /**
     * The deleted item gets the adapter's current count.
     */
    protected void updateCount(BabyItem deletedItem) {
        deletedItem.handleClick(this, adapter.getCount());
    }

    void openBabyDetail() {
        startActivity(new Intent(this, BabyDetailActivity_.class));
    }

    /**
     * Saving also sets "babyProfileUpdatedActionTriggered" and fires the profile notifier before
     * closing.
     */
    void saveBirthDate() {
        Mother mother = motherDao.getCurrentMother(this);
        mother.setBirthDate(datePicker.getDateTime().toDate());
        PersistenceService_.intent(getApplicationContext()).saveMother(mother).start();
        markProfileUpdated();
        finish();
    }

    private void markProfileUpdated() {
        preferences.getSharedPreferences().edit().putBoolean("babyProfileUpdatedActionTriggered", true).apply();
        BabyProfileNotifier.getInstance().trigger(getApplicationContext());
    }

    protected void reloadBabies() {
        adapter.setItems(loadBabies());
    }

    private List<BabyItem> loadBabies() {
        Mother mother = motherDao.getCurrentMother(this);
        List<Baby> dbBabies = babyDao.getBabiesForMother(mother);
        List<BabyItem> babies = new ArrayList<BabyItem>();
        for (Baby b : dbBabies) {
            Bitmap image = null;
            // Pictures are decoded from their stored path on every load; an empty path or a failed
            // decode leaves the item's image null.
            if (!TextUtils.isEmpty(b.getPicture())) {
                image = BitmapFactory.decodeFile(b.getPicture());
            }
            babies.add(new BabyItem(b.getBabyId(), b.getName(), image));
        }
        return babies;
    }

    /**
     * Tint the foreground to apply a darker tinge to the background
     */
    private void tintForeground() {
        datePicker.hideTime();
        // mutate gives this foreground its own state, so the filter does not tint other drawables
        // from the same resource; MULTIPLY darkens by tintColor.
        Drawable foreground = root.getForeground().mutate();
        foreground.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        root.setForeground(foreground);
    }

}
