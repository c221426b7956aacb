package com.evtevex.mymedela.more.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

/*
 * The click listeners, text watchers and local broadcast receivers of the profile screens: each
 * hands its event to the screen.
 */

class UnknownClickListener implements View.OnClickListener {
    private final MomInfoListener listener;
    UnknownClickListener(MomInfoListener listener) { this.listener = listener; }
    @Override public void onClick(View view) { listener.resetNotPlanned(); }
}

class NotPlannedClickListener implements View.OnClickListener {
    private final MomInfoListener listener;
    NotPlannedClickListener(MomInfoListener listener) { this.listener = listener; }
    @Override public void onClick(View view) { listener.resetUnknown(); }
}

class NewPregnancyClickListener implements View.OnClickListener {
    private final MomInfoListener listener;
    NewPregnancyClickListener(MomInfoListener listener) { this.listener = listener; }
    @Override public void onClick(View view) { listener.logout(); }
}

class AddBabyClickListener implements View.OnClickListener {
    private final BabyInfoActivity activity;
    AddBabyClickListener(BabyInfoActivity activity) { this.activity = activity; }
    @Override public void onClick(View view) { activity.openBabyDetail(); }
}

class BabyItemClickListener implements AdapterView.OnItemClickListener {
    private final BabyInfoActivity activity;
    BabyItemClickListener(BabyInfoActivity activity) { this.activity = activity; }
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.updateCount((BabyItem) parent.getItemAtPosition(position));
    }
}

class BabyChangedReceiver extends BroadcastReceiver {
    private final BabyInfoActivity activity;
    BabyChangedReceiver(BabyInfoActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.reloadBabies(); }
}

/** New pregnancy: the profile is stored, so the profile and the baby follow. */
class ProfileSavedReceiver extends BroadcastReceiver {
    private final BabyDetailActivity activity;
    ProfileSavedReceiver(BabyDetailActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.syncBaby(); }
}

/** New pregnancy: the baby is stored, so it becomes the selected one. */
class BabyUpdatedReceiver extends BroadcastReceiver {
    private final BabyDetailActivity activity;
    BabyUpdatedReceiver(BabyDetailActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.selectFirstBaby(); }
}

/** New pregnancy: the baby's time slices are stored, so the main screen can show. */
class TimeslicesSavedReceiver extends BroadcastReceiver {
    private final BabyDetailActivity activity;
    TimeslicesSavedReceiver(BabyDetailActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.navigateToMainIfSelected(); }
}

class ResetPasswordResultReceiver extends BroadcastReceiver {
    private final ResetPasswordActivity activity;
    ResetPasswordResultReceiver(ResetPasswordActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.handleResetResult(intent); }
}

abstract class AfterTextWatcher implements TextWatcher {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
}

class NameTextWatcher extends AfterTextWatcher {
    private final BabyDetailActivity activity;
    NameTextWatcher(BabyDetailActivity activity) { this.activity = activity; }
    @Override public void afterTextChanged(Editable s) { activity.babyNameTextChanged(); }
}

class OldPasswordTextWatcher extends AfterTextWatcher {
    private final ResetPasswordActivity activity;
    OldPasswordTextWatcher(ResetPasswordActivity activity) { this.activity = activity; }
    @Override public void afterTextChanged(Editable s) { activity.onOldPasswordChanged(s); }
}

class NewPasswordTextWatcher extends AfterTextWatcher {
    private final ResetPasswordActivity activity;
    NewPasswordTextWatcher(ResetPasswordActivity activity) { this.activity = activity; }
    @Override public void afterTextChanged(Editable s) { activity.onNewPasswordChanged(s); }
}

class ConfirmPasswordTextWatcher extends AfterTextWatcher {
    private final ResetPasswordActivity activity;
    ConfirmPasswordTextWatcher(ResetPasswordActivity activity) { this.activity = activity; }
    @Override public void afterTextChanged(Editable s) { activity.onConfirmChanged(s); }
}
