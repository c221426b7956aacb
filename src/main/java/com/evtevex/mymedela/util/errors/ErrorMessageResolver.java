package com.evtevex.mymedela.util.errors;

import android.content.Context;
import android.content.Intent;

/**
 * Turns the backend's error label (e.g. "error.user.exists") into the message of the string
 * resource of that name with dots as underscores ("error_user_exists"); "" when there is none.
 */
public class ErrorMessageResolver {

    private final Context context;

    public ErrorMessageResolver(Context context) {
        this.context = context;
    }

    /** Resolves the label that a failure broadcast carries under "errorlabel". */
    public String resolve(Intent intent) {
        return resolve(intent.getStringExtra("errorlabel"));
    }

    public String resolve(String errorLabel) {
        if (errorLabel == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(errorLabel.replace('.', '_'), "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }
}
