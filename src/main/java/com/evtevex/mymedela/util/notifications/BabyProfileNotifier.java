/*
 * Singleton reminder keyed "babyProfileUpdate" with one notification type. LocalNotifier.schedule
 * asks dueTime for the alarm time, which is one day after the mother's birth date. trigger cancels
 * both the shown notification and the pending alarm once the profile is updated.
 */
package com.evtevex.mymedela.util.notifications;

import android.content.Context;

import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

/**
 * A day after the expected birth date, asks to complete the baby's profile; BabyInfoActivity
 * triggers it once the profile is updated ("babyProfileUpdatedActionTriggered"), which takes the
 * reminder back.
 */
public class BabyProfileNotifier extends LocalNotifier {

    private static final BabyProfileNotifier INSTANCE = new BabyProfileNotifier();

    private BabyProfileNotifier() {
        super("babyProfileUpdate");
    }

    public static BabyProfileNotifier getInstance() {
        return INSTANCE;
    }

    @Override
    String typeFor(Mother mother) {
        return "babyProfileUpdateNotification";
    }

    @Override
    String doneKey(String type) {
        // Every type shares one done flag instead of the default, which is the type plus
        // "ActionTriggered".
        return "babyProfileUpdatedActionTriggered";
    }

    @Override
    Long dueTime(Mother mother) {
        // A missing birth date becomes 0, which lies in the past and so gives no reminder.
        // Example: a birth date at noon gives an alarm at noon the next day.
        long due = mother.getBirthDate() != null ? mother.getBirthDate().getTime() + DAY : 0;
        // Returning null once the time has passed keeps schedule from setting an alarm in the
        // past.
        return due > System.currentTimeMillis() ? due : null;
    }

    @Override
    String[] types() {
        return new String[] {"babyProfileUpdateNotification"};
    }

    public void showNotification(Context context) {
        show(context, "babyProfileUpdateNotification", R.string.notification_baby_profile_title, R.string.notification_baby_profile_text);
    }

    public void remindLater(Context context) {
        later(context, "babyProfileUpdateNotification");
    }

    public void trigger(Context context) {
        cancel(context);
    }
}
