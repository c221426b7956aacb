/*
 * Singleton reminder keyed "checkList" with a single type; dueTime places it 28 days before the
 * birth date, and only while that moment lies ahead.
 */
package com.evtevex.mymedela.util.notifications;

import android.content.Context;

import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

/**
 * Four weeks before the expected birth date, points to the checklists (until one was opened from
 * the notification).
 */
public class CheckListNotifier extends LocalNotifier {

    private static final CheckListNotifier INSTANCE = new CheckListNotifier();

    private CheckListNotifier() {
        super("checkList");
    }

    public static CheckListNotifier getInstance() {
        return INSTANCE;
    }

    @Override
    String typeFor(Mother mother) {
        return "checkListNotification";
    }

    @Override
    Long dueTime(Mother mother) {
        // With no birth date the value is 0, which lies in the past and yields no reminder.
        // Example: a birth 40 days away sets the alarm 12 days from now; a birth 20 days away sets
        // none.
        long due = mother.getBirthDate() != null ? mother.getBirthDate().getTime() - 28 * DAY : 0;
        // Unlike the BCA prenatal case, a time that has passed is dropped rather than clamped to
        // now.
        return due > System.currentTimeMillis() ? due : null;
    }

    @Override
    String[] types() {
        return new String[] {"checkListNotification"};
    }

    public void showNotification(Context context) {
        // The done flag that schedule checks is "checkListNotificationActionTriggered", from the
        // default doneKey.
        show(context, "checkListNotification", R.string.notification_checklist_title, R.string.notification_checklist_text);
    }

    public void remindLater(Context context) {
        later(context, "checkListNotification");
    }
}
