/*
 * Wires RateActivity to its layout and menu. Before super.onCreate, init_ builds the
 * ActivityHelper and registers for view changes. Inflating rate_activity then calls onViewChanged,
 * which finds the star widget and the note fragment and hooks up the rate listener. The options
 * menu supplies the send item that a rating enables, and selecting it runs sendFeedback.
 */
package com.evtevex.mymedela.more;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.NoteboardFragment;
import com.evtevex.mymedela.ui.BaseRateStarsWidget;

public final class RateActivity_ extends RateActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // activityHelper is built before super.onCreate, so it is already available there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires viewHelper, so rateWidget and noteboardFragment are bound right
        // after this call.
        setContentView(R.layout.rate_activity);
    }

    private void init_(Bundle savedInstanceState) {
        activityHelper = new ActivityHelper(this);
        // Registers on the notifier installed by replaceNotifier in onCreate, which is this
        // activity's viewHelper.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies viewHelper after setting the content, so onViewChanged runs for any
     * of them.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the back key does not call onBackPressed() by itself
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        rateWidget = ((BaseRateStarsWidget) hasViews.findViewById(R.id.rate_widget));
        // The note fragment is looked up by id in the support fragment manager; it is found only
        // if the inflated layout has added it.
        noteboardFragment = ((NoteboardFragment) findFragment(R.id.noteboard_fragment));
        // Runs after rateWidget is assigned, since bindRateListener dereferences it.
        bindRateListener();
    }

    private Fragment findFragment(int fragmentId) {
        return getSupportFragmentManager().findFragmentById(fragmentId);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rate_activity, menu);
        // sendItem is kept so that onRateChanged can enable it once a rating above zero is picked.
        sendItem = menu.findItem(R.id.action_send);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home goes to onHomePressed; send runs sendFeedback and consumes the event; other items go to
     * the parent.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed();

            case R.id.action_send:
                sendFeedback();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
