/*
 * Builds a signed-in mother with stored checklist rows and opens the checklist detail screen for
 * one category under Robolectric. It ticks the first item, then clears the category through the
 * menu and its confirmation dialog. After each step the test reads the item back through
 * ChecklistItemDao and checks whether the clear menu item is shown. signInWithChecklists has to
 * run before the activity is built, because the screen reads the signed-in user and the rows when
 * it starts.
 */
package com.evtevex.mymedela.checklists.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.database.dao.ChecklistItemDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.ChecklistFactory;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class ChecklistDetailActivityTest {

    /**
     * Set by signInWithChecklists and passed to the DAO lookups in the test, so the rows read back
     * belong to the mother the screen shows.
     */
    static Mother mother;
    /** Each test signs in its own mother: the database helper may outlive a test. */
    static final String username = "anna" + System.nanoTime() + "@example.org";

    /** Signs in a mother and stores the shipped English checklists for her. */
    static ChecklistItemDao signInWithChecklists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        mother = new Mother();
        mother.setUsername(username);
        helper.getDao(Mother.class).create(mother);
        // The saved credentials make this username the current user; the mother row created above
        // carries the same username.
        new CredentialsLoader(context, new ActivityHelper(context)).save(new Credentials(username, "secret"));
        ChecklistItemDao dao = helper.getDao(ChecklistItem.class);
        // ChecklistFactory returns the checklists as a JSON string, which is parsed into a
        // JsonObject so the DAO can store the items for this mother.
        dao.createChecklistItemsIfNotExists(JsonParser.parseString(ChecklistFactory.createChecklists(context, "de_CH")).getAsJsonObject(), mother, context);
        return dao;
    }

    @Test
    public void checksAnItemAndClearsTheCategoryAfterConfirmation() throws Exception {
        ChecklistItemDao dao = signInWithChecklists();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChecklistDetailActivity_.class)
                .putExtra("extra_checklist_item_uuid", "c1-hospital-bag");
        // setup() takes the activity through create, start and resume, so the options menu and
        // clearMenuItem exist before the first assertion.
        ChecklistDetailActivity_ activity = Robolectric.buildActivity(ChecklistDetailActivity_.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.checklist_detail_list);
        // The rows arrive after the first layout pass, so the test polls for seven children: child
        // 0 is the category header and child 1 is the first item's CheckBox.
        waitForRows(list, 7);
        assertEquals("For you", ((TextView) list.getChildAt(0)).getText().toString());
        assertFalse(activity.clearMenuItem.isVisible());

        ((CheckBox) list.getChildAt(1)).performClick();
        // Idling the main looper runs the work the click posted, so the checked state is in the
        // database before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dao.getChecklistItemByUuid("c1-g1-i1", mother, true).getChecked());
        assertTrue(activity.clearMenuItem.isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_clear_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The category is cleared only after the dialog's positive button is pressed; the idle
        // that follows lets the result reach the database and the menu.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dao.getChecklistItemByUuid("c1-g1-i1", mother, true).getChecked());
        assertFalse(activity.clearMenuItem.isVisible());
    }

    /**
     * Polls at most 200 times, with a 10 ms sleep and a looper idle each round, so about two
     * seconds. It then requires the exact count, so both too few and too many rows fail.
     */
    static void waitForRows(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 200 && list.getChildCount() < rows; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list.getChildCount());
    }
}
