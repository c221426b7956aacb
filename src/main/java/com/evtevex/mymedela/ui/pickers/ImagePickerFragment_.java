/*
 * Wires an image-picker fragment to its layout, click handlers, a local broadcast and activity
 * results, on top of BaseFragment. onCreate installs this class's own OnViewChangedNotifier,
 * registers the fragment as its listener along with the remove-baby-image action, then registers
 * the receiver; onDestroy unregisters it. onCreateView keeps the root view, and onViewCreated
 * fires the notifier. onViewChanged then looks up the views through findViewById and attaches
 * click listeners. onActivityResult routes camera and gallery results by request code.
 */
package com.evtevex.mymedela.ui.pickers;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImagePickerFragment_ extends BaseFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final IntentFilter intentFilter_ = new IntentFilter();

    private final BroadcastReceiver babyImageRemovedReceiver = new BabyImageRemovedReceiver(this);

    @Override
    public void onCreate(
        Bundle savedInstanceState) {
        // The own notifier must be current while registerActionFilter and super.onCreate run, so
        // that listener registration lands on onViewChangedNotifier_. The previous notifier is put
        // back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerActionFilter(savedInstanceState);
        super.onCreate(savedInstanceState);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        // This registration is paired with unregisterReceiver in onDestroy, so the receiver stays
        // active across view recreation and is tied to the fragment's whole lifetime.
        lbm.registerReceiver(babyImageRemovedReceiver, intentFilter_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups yield null and
        // onViewChanged skips attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view supplied by the superclass takes priority; otherwise imagepicker is inflated
        // without attaching, because the framework adds the returned view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.imagepicker, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes findViewById return null once the view hierarchy is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerActionFilter(
        Bundle savedInstanceState) {
        // Called from onCreate after the notifier swap, so this fragment listens on its own
        // notifier rather than on whichever one was current before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter_.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_REMOVE_BABYIMAGE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the view exists, so views are bound again on every view
        // creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews container) {
        // These fields are inherited and are overwritten each time the view is recreated; a
        // missing id leaves them null.
        placeholderImageContainer = ((RelativeLayout) container.findViewById(R.id.placeholderImageContainer));
        babyImageContainer = ((RelativeLayout) container.findViewById(R.id.babyImageContainer));
        babyImageView = ((ImageView) container.findViewById(R.id.babyImageView));
        if (babyImageContainer != null) {
            babyImageContainer.setOnClickListener(new BabyImageClickListener(this));
        }
        if (placeholderImageContainer != null) {
            placeholderImageContainer.setOnClickListener(new PlaceholderClickListener(this));
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        lbm.unregisterReceiver(babyImageRemovedReceiver);
        super.onDestroy();
    }


    @Override
    public void onActivityResult(
        int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 goes to handleCameraResult with only the result code, and 2 goes to
        // handleGalleryResult with the returned intent. Any other code is ignored once the
        // superclass has seen it.
        switch (requestCode) {
            case 1:
                handleCameraResult(resultCode);
                break;
            case 2:
                handleGalleryResult(resultCode, data);
                break;
            default: {
            }
        };
    }
}
