/*
 * Concrete binding of fragment_pumping that attaches four click listeners and routes each to a
 * different PumpingViewModel method by source id: leftButton to leftButtonCLick, the
 * RelativeLayout in slot 2 to leftTimerCLick, the one in slot 3 to mlButtonClick, and buttonSave
 * to onButtonCLick. Listeners are attached only when the constant flag 0x2 is set, which
 * invalidateAll does. A view model change sets 0x1 but needs no reattachment, because clicks read
 * mViewmodel when they happen. A click while the view model is null is dropped.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevex.mymedela.live.R;

/**
 * Binds fragment_pumping to a PumpingViewModel: the start button, the timer row, the amount row and save.
 */
public class FragmentPumpingBindingImpl extends FragmentPumpingBinding implements com.evtevex.mymedela.live.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 to 10 are found by id; slots 0 to 4 (the root, leftButton, the two clickable
        // RelativeLayouts and buttonSave) are not in this table.
        sViewsWithIds.put(R.id.layout, 5);
        sViewsWithIds.put(R.id.left_timer, 6);
        sViewsWithIds.put(R.id.ml_timer, 7);
        sViewsWithIds.put(R.id.til_weight, 8);
        sViewsWithIds.put(R.id.loading, 9);
        sViewsWithIds.put(R.id.updateProgressBar, 10);
    }
    // views
    @NonNull
    private final androidx.wear.widget.BoxInsetLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;

    public FragmentPumpingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, 0 to 10, matching every index read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentPumpingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            );
        this.mboundView0 = (androidx.wear.widget.BoxInsetLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slots 2 and 3 have no field in the base class, so they are kept here only to receive
        // listeners.
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.leftButton.setTag(null);
        this.buttonSave.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Accepts only BR.viewmodel; other ids return false, and a value of the wrong type throws
        // ClassCastException on the cast.
        boolean variableSet = true;
        if (com.evtevex.mymedela.live.BR.viewmodel == variableId) {
            setViewmodel((com.evtevex.mymedela.live.ui.pumping.PumpingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.evtevex.mymedela.live.ui.pumping.PumpingViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Marks the view model dirty so hasPendingBindings reports true until the next pass,
            // though executeBindings acts only on 0x2.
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
        // After construction the flags are exactly 0x2, so all four listeners are set once; a
        // later setViewmodel leaves 0x1, which is cleared without touching the views.
        if ((dirtyFlags & 0x2L) != 0) {
            this.leftButton.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.buttonSave.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewmodel
        com.evtevex.mymedela.live.ui.pumping.PumpingViewModel viewmodel = mViewmodel;
        // Checked once before the switch, so no branch runs without a view model.
        if (viewmodel == null) {
            return;
        }
        // Any sourceId outside 1 to 4 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                viewmodel.leftButtonCLick();
                break;
            }
            case 2: {
                viewmodel.leftTimerCLick();
                break;
            }
            case 3: {
                viewmodel.mlButtonClick();
                break;
            }
            case 4: {
                viewmodel.onButtonCLick();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
