/*
 * Binds a BoxInsetLayout-rooted screen with seven clickable views to a BreastFeedingViewModel, and
 * turns each click into a handler call on that view model. The constructor resolves the inflated
 * views into a 17-slot array and passes most of them to the parent class. It keeps four container
 * views itself, creates seven click wrappers numbered 1 to 7, and calls invalidateAll. The rebind
 * that this requests runs executeBindings, which attaches the wrappers to their views. A click
 * reaches _internalCallbackOnClick with the wrapper's number, which reads the current view model
 * and calls the matching method. setViewmodel, invalidateAll and executeBindings share
 * mDirtyFlags, guarded by synchronizing on this.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevex.mymedela.live.R;

/**
 * Implements the click Listener so that all seven wrappers route back into this one object.
 */
public class FragmentBreastFeedingBindingArImpl extends FragmentBreastFeedingBinding implements com.evtevex.mymedela.live.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings has only the id table below to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8 to 16 of the bindings array are found through these ids. Slots 0 to 7 are the
        // root and the seven clickable views, whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout, 8);
        sViewsWithIds.put(R.id.logo, 9);
        sViewsWithIds.put(R.id.left_layout, 10);
        sViewsWithIds.put(R.id.left_timer, 11);
        sViewsWithIds.put(R.id.right_lv, 12);
        sViewsWithIds.put(R.id.right_timer, 13);
        sViewsWithIds.put(R.id.button_save, 14);
        sViewsWithIds.put(R.id.loading, 15);
        sViewsWithIds.put(R.id.updateProgressBar, 16);
    }
    // views
    @NonNull
    private final androidx.wear.widget.BoxInsetLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    // listeners
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback18;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback20;

    public FragmentBreastFeedingBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: indices 0 through 16, the highest being updateProgressBar at 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentBreastFeedingBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange never has anything to do.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[4]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.Button) bindings[1]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[5]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            );
        // Clearing each tag removes the marker that mapBindings used to find the view. setRootTag
        // then ties the root to this binding.
        this.bothLayout.setTag(null);
        this.centerBothButton.setTag(null);
        this.leftButton.setTag(null);
        this.mboundView0 = (androidx.wear.widget.BoxInsetLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.rightButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 2);
        mCallback17 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 3);
        mCallback15 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 1);
        mCallback21 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 7);
        mCallback18 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 4);
        mCallback19 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 5);
        mCallback20 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 6);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so it replaces the all-ones initial value of mDirtyFlags with just
     * bit 0x2, the bit that makes executeBindings attach listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts. A pending 0x1 from setViewmodel alone returns true even though
     * executeBindings does no view work for it.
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
     * Returns false for any id other than viewmodel so the caller knows the value was not taken.
     * Under the viewmodel id, null passes the cast and clears the view model, while an object of
     * another type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.evtevex.mymedela.live.BR.viewmodel == variableId) {
            setViewmodel((com.evtevex.mymedela.live.ui.breastFeeding.BreastFeedingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The view model is only read when a click arrives, so no listener has to be re-attached here.
     * Bit 0x1 is raised and a rebind requested, but executeBindings acts only on 0x2.
     */
    @Override
    public void setViewmodel(@Nullable com.evtevex.mymedela.live.ui.breastFeeding.BreastFeedingViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evtevex.mymedela.live.BR.viewmodel);
        super.requestRebind();
    }

    /**
     * No fields are observed, so there is never a change to react to and no rebind starts from
     * here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes a snapshot of the flags and zeroes them under the lock. A setViewmodel call that races
     * with this pass then lands its bit in the cleared word and gets a later pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtevex.mymedela.live.ui.breastFeeding.BreastFeedingViewModel viewmodel = mViewmodel;

        // The wrappers never change, so attaching them once per invalidateAll is enough. A
        // view-model change alone (0x1) skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.bothLayout.setOnClickListener(mCallback17);
            this.centerBothButton.setOnClickListener(mCallback18);
            this.leftButton.setOnClickListener(mCallback15);
            this.mboundView2.setOnClickListener(mCallback16);
            this.mboundView6.setOnClickListener(mCallback20);
            this.mboundView7.setOnClickListener(mCallback21);
            this.rightButton.setOnClickListener(mCallback19);
        }
    }

    /**
     * sourceId is the number of the wrapper that fired. A tap on bothLayout arrives through
     * mCallback17 as 3, and a tap on centerBothButton through mCallback18 as 4; both end in
     * onCenterButtonClick. With no view model set, every click does nothing, and a number outside
     * 1 to 7 matches no case.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull1 = false;
        // viewmodel
        com.evtevex.mymedela.live.ui.breastFeeding.BreastFeedingViewModel viewmodel = mViewmodel;



        switch(sourceId) {
            case 1: {

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.onLeftButtonClick();
                }
                break;
            }
            // 2 comes from mCallback16 on the mboundView2 container, not on the left_timer
            // TextView.
            case 2: {

                viewmodelJavaLangObjectNull1 = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull1) {




                    viewmodel.onLeftTimerClick();
                }
                break;
            }
            case 3: {

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.onCenterButtonClick();
                }
                break;
            }
            case 4: {

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {



                    viewmodel.onCenterButtonClick();
                }
                break;
            }
            case 5: {

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.onRigthButtonClick();
                }
                break;
            }
            // 6 comes from mCallback20 on the mboundView6 container.
            case 6: {

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.onRightTimerClick();
                }
                break;
            }
            // 7 comes from mCallback21 on the mboundView7 LinearLayout.
            case 7: {

                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.onButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
