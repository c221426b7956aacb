/*
 * Concrete binding of fetch_data_main that wires one click listener to the button and sends clicks
 * to the view model. Setting the view model marks flag 0x1 and requests a rebind, but the listener
 * reads mViewmodel only at click time, so only the constant flag 0x2 makes executeBindings attach
 * it. A click with no view model set does nothing.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevex.mymedela.live.R;

/**
 * Binds fetch_data_main to a ConnectivityViewModel: the button's click goes to onButtonClicked.
 */
public class FetchDataMainBindingImpl extends FetchDataMainBinding implements com.evtevex.mymedela.live.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 7 are found by id; slot 0, the root, and slot 1, the button, are not in this
        // table and are filled by mapBindings without it.
        sViewsWithIds.put(R.id.loading, 2);
        sViewsWithIds.put(R.id.updateProgressBar, 3);
        sViewsWithIds.put(R.id.errorText, 4);
        sViewsWithIds.put(R.id.error, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.desc, 7);
    }
    // views
    @NonNull
    private final androidx.wear.widget.BoxInsetLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public FetchDataMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FetchDataMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            );
        this.button.setTag(null);
        this.mboundView0 = (androidx.wear.widget.BoxInsetLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x2 bit is set, not 0x1, because attaching the listener does not depend
                // on the view model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewmodel is accepted; any other id returns false, and a value for it that is
        // not a ConnectivityViewModel throws ClassCastException.
        if (com.evtevex.mymedela.live.BR.viewmodel == variableId) {
            setViewmodel((com.evtevex.mymedela.live.ui.connectivity.ConnectivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.evtevex.mymedela.live.ui.connectivity.ConnectivityViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // The 0x1 bit makes hasPendingBindings true until the next executeBindings, which then
            // has nothing to change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evtevex.mymedela.live.BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Flags 0x3 set the listener once and clear both bits, while 0x1 alone is cleared without
        // touching the button.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewmodel
        com.evtevex.mymedela.live.ui.connectivity.ConnectivityViewModel viewmodel = mViewmodel;
        if (viewmodel != null) {
            viewmodel.onButtonClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
