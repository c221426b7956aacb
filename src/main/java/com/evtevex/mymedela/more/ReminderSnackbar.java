package com.evtevex.mymedela.more;

import android.content.Context;
import android.content.Intent;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.preference.PreferencesActivity_;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

/**
 * Suggests turning on the reminders; its action opens the preferences.
 */
public final class ReminderSnackbar {

    private ReminderSnackbar() {
    }

    public static Snackbar create(final Context context) {
        return Snackbar.with(context)
                .text(context.getString(R.string.reminder_snackbar_text))
                .actionLabel(context.getString(R.string.reminder_snackbar_action))
                .duration(Snackbar.SnackbarDuration.LENGTH_LONG)
                .actionListener(new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar snackbar) {
                        context.startActivity(new Intent(context, PreferencesActivity_.class));
                    }
                });
    }
}
