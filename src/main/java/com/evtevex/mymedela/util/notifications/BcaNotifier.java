/*
 * Singleton reminder keyed "bca" with a prenatal and a postnatal type, chosen by whether the birth
 * date is still ahead. Both types share the "bcaDontRemind" flag, while the remind-later time and
 * the done flag are kept per type.
 */
package com.evtevex.mymedela.util.notifications;

import android.content.Context;

import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

/**
 * Invites to the breast care assessment: the prenatal one eight weeks before the expected birth
 * date, the postnatal one two weeks after it. One "don't remind" stops both.
 */
public class BcaNotifier extends LocalNotifier {

    private static final BcaNotifier INSTANCE = new BcaNotifier();

    private BcaNotifier() {
        super("bca");
    }

    public static BcaNotifier getInstance() {
        return INSTANCE;
    }

    @Override
    String typeFor(Mother mother) {
        if (mother == null || mother.getBirthDate() == null) {
            return null;
        }
        // A birth date exactly at the current time counts as postnatal.
        return mother.getBirthDate().getTime() > System.currentTimeMillis() ? "bcaNotificationPrenatal" : "bcaNotificationPostnatal";
    }

    @Override
    Long dueTime(Mother mother) {
        // No null check is needed here, because schedule calls dueTime only after typeFor returned
        // a type, and typeFor requires a birth date.
        long birth = mother.getBirthDate().getTime();
        // Once fourteen days have passed since the birth date, nothing more is scheduled.
        if (birth + 14 * DAY <= System.currentTimeMillis()) {
            return null;
        }
        // Before birth, the alarm falls 56 days ahead of the birth date, clamped to now; a birth
        // 30 days away therefore rings at once. After birth, the alarm falls 14 days after the
        // birth date.
        return birth > System.currentTimeMillis() ? Math.max(birth - 56 * DAY, System.currentTimeMillis()) : birth + 14 * DAY;
    }

    @Override
    String[] types() {
        return new String[] {"bcaNotificationPrenatal", "bcaNotificationPostnatal"};
    }

    public void showNotification(Context context, String type) {
        show(context, type, R.string.notification_bca_title, R.string.notification_bca_text);
    }

    public void remindLater(Context context, String type) {
        later(context, type);
    }
}
