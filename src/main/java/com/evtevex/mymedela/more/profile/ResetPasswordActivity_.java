/*
 * Completes ResetPasswordActivity by loading its messages, binding fields and text watchers, and
 * listening for the reset reply. init_ loads five message strings and registers a local receiver
 * for the "reset_password_response" action while this activity's view notifier is current.
 * Inflating the layout in onCreate fires onViewChanged, which binds fields, attaches one watcher
 * per password field and then calls setupManager. The menu supplies the confirm item, which
 * submit() uses, and onDestroy unregisters the receiver.
 */
package com.evtevex.mymedela.more.profile;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResetPasswordActivity_ extends ResetPasswordActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Registered in init_ and unregistered in onDestroy; it receives the reset reply only while
     * the activity exists.
     */
    private final BroadcastReceiver broadcastReceiver = new ResetPasswordResultReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the listener registered in init_ attaches to it; the
        // previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so field binding and setupManager happen here.
        setContentView(R.layout.reset_password_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        invalidPasswordMessage = resources_.getString(R.string.sectionregistrationpassworddesc);
        networkErrorMessage = resources_.getString(R.string.turn_mobiledata_or_internet_on);
        resetSuccessMessage = resources_.getString(R.string.sectionmoreprofileresetpasswordsuccessfullresetalertmsg);
        oldPasswordWrongMessage = resources_.getString(R.string.sectionmoreprofileresetpasswordoldpwdoesnotmatchalertmsg);
        passwordMismatchMessage = resources_.getString(R.string.sectionmoreprofileresetpasswordpassworddoesnotmatch);
        // The receiver hears only this one action.
        intentFilter.addAction("reset_password_response");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload re-binds views after the content view changes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 a first back press calls onBackPressed; super.onKeyDown still runs.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        confirmPasswordField = ((EditText) hasViews.findViewById(R.id.new_password_confirmed));
        oldPasswordField = ((EditText) hasViews.findViewById(R.id.old_password));
        newPasswordField = ((EditText) hasViews.findViewById(R.id.new_password));
        progressBar = hasViews.findViewById(R.id.progress_bar);
        // The same ids are looked up again as TextView to attach watchers; each watcher is added
        // only if the view exists.
        TextView newPasswordView = ((TextView) hasViews.findViewById(R.id.new_password));
        if (newPasswordView!= null) {
            newPasswordView.addTextChangedListener(new NewPasswordTextWatcher(this));
        }
        TextView oldPasswordView = ((TextView) hasViews.findViewById(R.id.old_password));
        if (oldPasswordView!= null) {
            oldPasswordView.addTextChangedListener(new OldPasswordTextWatcher(this));
        }
        TextView newPasswordConfirmedView = ((TextView) hasViews.findViewById(R.id.new_password_confirmed));
        if (newPasswordConfirmedView!= null) {
            newPasswordConfirmedView.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
        }
        // Runs after the fields are bound, creating the credentials loader that submit needs.
        setupManager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater_ = getMenuInflater();
        menuInflater_.inflate(R.menu.menu_reset_password, menu);
        // The item is captured here; the watchers and setFieldsEnabled toggle it through this
        // field.
        confirmMenuItem = menu.findItem(R.id.action_confirm);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        switch (itemId) {
            // Confirm consumes the event by returning true after starting the request.
            case R.id.action_confirm:
                submit();
                return true;
            case android.R.id.home:
                return onHomePressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in init_ so no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
