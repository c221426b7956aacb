/*
 * Subclass of BabyDelighters that fills its dependencies and view fields through the
 * AndroidAnnotations view-notifier mechanism. The constructor sets activityHelper and motherDao
 * before any layout exists. onFinishInflate then inflates the baby_delighters layout into this
 * view once and fires the notifier, which calls onViewChanged to look up the two message TextViews
 * and the ImageView. Because super.onFinishInflate runs after that lookup, the superclass sees the
 * bound view fields.
 */
package com.evtevex.mymedela.mybaby;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class BabyDelighters_
    extends BabyDelighters
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate is called again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper;

    public BabyDelighters_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDependencies();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.baby_delighters, this);
            viewHolder.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initDependencies() {
        // Makes this view's own notifier current so that the listener registration below attaches
        // to viewHolder and not to an enclosing one; the previous notifier is put back at the end.
        OnViewChangedNotifier viewHolderParent = OnViewChangedNotifier.replaceNotifier(viewHolder);
        activityHelper = new ActivityHelper(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        databaseHelper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);
        try {
            motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            // A failed lookup is only logged and motherDao is not assigned here, so the superclass
            // has to cope without it.
            Log.e("BabyDelighters_", "Could not create DAO motherDao", e);
        }
        OnViewChangedNotifier.replaceNotifier(viewHolderParent);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        firstMessageView = ((TextView) hasViews.findViewById(R.id.baby_delighters_first_message));
        secondMessageView = ((TextView) hasViews.findViewById(R.id.baby_delighters_second_message));
        imageView = ((ImageView) hasViews.findViewById(R.id.baby_delighters_image));
    }

}
