/*
 * Connects the bottle-feeding layout, rooted in a wear BoxInsetLayout, to a
 * BottleFeedingViewModel. Construction gathers 18 views through mapBindings, passes them to the
 * superclass, builds six id-tagged click listeners and requests a first rebind through
 * invalidateAll. executeBindings then attaches those listeners, and every click routes through
 * _internalCallbackOnClick to the view model current at click time. Coordination runs through
 * mDirtyFlags, where 0x1 means a new view model and 0x2 a full rebind, guarded by synchronized
 * blocks on this.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel;

public class FragmentBottleFeedingBindingImpl extends FragmentBottleFeedingBinding implements com.evtevex.mymedela.live.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other bound layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table for mapBindings; ids fill slots 7 to 17, and slots 0 to 6, not listed, are
     * taken from the layout itself.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout, 7);
        sViewsWithIds.put(R.id.logo, 8);
        sViewsWithIds.put(R.id.left_layout, 9);
        sViewsWithIds.put(R.id.top_layout, 10);
        sViewsWithIds.put(R.id.breast_milk_button, 11);
        sViewsWithIds.put(R.id.mix_button, 12);
        sViewsWithIds.put(R.id.formula_button, 13);
        // mli takes slot 14 and til_weight slot 15, matching the constructor's bindings[14] then
        // bindings[15]; change one without the other and the TextViews are swapped.
        sViewsWithIds.put(R.id.mli, 14);
        sViewsWithIds.put(R.id.til_weight, 15);
        sViewsWithIds.put(R.id.loading, 16);
        sViewsWithIds.put(R.id.updateProgressBar, 17);
    }
    // views
    @NonNull
    private final androidx.wear.widget.BoxInsetLayout mboundView0;
    /**
     * Kept as a field only so executeBindings can attach a click listener to slot 5.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback49;
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    @Nullable
    private final android.view.View.OnClickListener mCallback52;
    @Nullable
    private final android.view.View.OnClickListener mCallback53;
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * The inflated root is scanned into an 18-element array, indices 0 to 17, before the private
     * constructor unpacks it.
     */
    public FragmentBottleFeedingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentBottleFeedingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 observed fields means onFieldChange never has work; every cast relies on the
        // layout keeping that view type at that index.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[4]
            );
        // Dropping the binding tags once mapped leaves the views without markers that mapBindings
        // no longer needs.
        this.breastMilk.setTag(null);
        this.buttonSave.setTag(null);
        this.formula.setTag(null);
        this.mboundView0 = (androidx.wear.widget.BoxInsetLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mix.setTag(null);
        this.volLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback49 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 2);
        mCallback48 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 1);
        mCallback52 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 5);
        mCallback53 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 6);
        mCallback50 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 3);
        mCallback51 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 4);
        // Replaces the starting -1 flags with 0x2, guaranteeing the first pass wires every
        // listener.
        invalidateAll();
    }

    /**
     * Setting exactly 0x2 discards a pending 0x1, which executeBindings never acts on by itself.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending; after setViewmodel the flags are 0x1 and this returns true
     * until the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewmodel and reports true; other ids are ignored with false, and a wrongly
     * typed value fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.evtevex.mymedela.live.BR.viewmodel == variableId) {
            setViewmodel((BottleFeedingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Assigns the model first, then raises 0x1, so both the rebind and subsequent clicks use it;
     * passing null silences all clicks.
     */
    @Override
    public void setViewmodel(@Nullable BottleFeedingViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the bindable viewmodel property hear about the change before a rebind is
        // scheduled.
        notifyPropertyChanged(com.evtevex.mymedela.live.BR.viewmodel);
        super.requestRebind();
    }

    /**
     * Snapshot and reset of the flags happen under one lock, so updates made during binding raise
     * new bits and get their own pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel viewmodel = mViewmodel;

        // Only a full rebind (0x2) reattaches listeners; a view-model change (0x1) needs none,
        // since each click reads mViewmodel itself.
        if ((dirtyFlags & 0x2L) != 0) {
            this.breastMilk.setOnClickListener(mCallback48);
            this.buttonSave.setOnClickListener(mCallback53);
            this.formula.setOnClickListener(mCallback50);
            this.mboundView5.setOnClickListener(mCallback52);
            this.mix.setOnClickListener(mCallback49);
            this.volLayout.setOnClickListener(mCallback51);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewmodel
                com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.onBreastMilkClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewmodel
                com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.onMixClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewmodel
                com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.onFormulaClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewmodel
                com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    // Id 4 is the volume layout, forwarded to mlClick.
                    viewmodel.mlClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewmodel
                com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.onButtonClicked();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewmodel
                com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.onButtonClicked();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * No observable fields exist to report, so this always answers false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
