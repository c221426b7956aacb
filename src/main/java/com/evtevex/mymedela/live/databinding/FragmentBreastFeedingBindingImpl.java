/*
 * Connects the BoxInsetLayout-rooted feeding screen to a BreastFeedingViewModel purely through
 * clicks. Each of seven views gets a fixed numbered click wrapper, and every click is forwarded to
 * a view-model handler chosen by that number. Construction maps the views, keeps four locally,
 * builds the wrappers and calls invalidateAll; the rebind it requests runs executeBindings, which
 * attaches them. The view model is read only when a click arrives, in _internalCallbackOnClick, so
 * replacing it needs no re-attachment. mDirtyFlags, locked on this, is the state shared between
 * the setters and the binding pass.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevex.mymedela.live.R;

/**
 * Acts as the Listener for its own wrappers, so every click comes back through
 * _internalCallbackOnClick.
 */
public class FragmentBreastFeedingBindingImpl extends FragmentBreastFeedingBinding implements com.evtevex.mymedela.live.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids resolve slots 8 to 16. The root fills slot 0, and the seven views that receive
        // listeners fill slots 1 to 7.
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
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public FragmentBreastFeedingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 17 slots because the highest index used, updateProgressBar, is 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentBreastFeedingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 local field count means nothing is observed for change.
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
        // These views are clear of their lookup tags once mapped. The root is then tagged with
        // this binding by setRootTag.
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
        mCallback7 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 7);
        mCallback5 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 5);
        mCallback6 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 6);
        mCallback3 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Overwrites rather than adds to the flags, dropping the all-ones start value so that only bit
     * 0x2 remains. That bit alone drives listener attachment.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, including a viewmodel bit that leads to no view updates.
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
     * Accepts only the viewmodel id and returns false otherwise. A non-null value of the wrong
     * type fails the cast, and null clears the view model.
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
     * Stores the new view model, raises bit 0x1, notifies observers of the viewmodel property,
     * then requests a rebind. Clicks pick up the new value without re-attachment.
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
     * With no observed fields this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and resets the flags in one locked step, so a bit set during the pass is kept for the
     * next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtevex.mymedela.live.ui.breastFeeding.BreastFeedingViewModel viewmodel = mViewmodel;

        // Runs only after invalidateAll. The seven final wrappers are attached once, and a later
        // setViewmodel (0x1 only) leaves them in place.
        if ((dirtyFlags & 0x2L) != 0) {

                    this.bothLayout.setOnClickListener(mCallback3);
                    this.centerBothButton.setOnClickListener(mCallback4);
                    this.leftButton.setOnClickListener(mCallback1);
                    this.mboundView2.setOnClickListener(mCallback2);
                    this.mboundView6.setOnClickListener(mCallback6);
                    this.mboundView7.setOnClickListener(mCallback7);
                    this.rightButton.setOnClickListener(mCallback5);
        }
    }

    /**
     * Dispatches on the wrapper number using the view model current at tap time. For example,
     * mCallback4 on centerBothButton gives 4 and calls onCenterButtonClick, the same handler as 3
     * from bothLayout. A null view model or an unknown number does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull1 = false;
        com.evtevex.mymedela.live.ui.breastFeeding.BreastFeedingViewModel viewmodel = mViewmodel;


        switch(sourceId) {
            case 1: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onLeftButtonClick();
                }
                break;
            }
            // Reached from mboundView2, the container at slot 2, via mCallback2.
            case 2: {
                // viewmodel != null
                viewmodelJavaLangObjectNull1 = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull1) {

                    viewmodel.onLeftTimerClick();
                }
                break;
            }
            case 3: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onCenterButtonClick();
                }
                break;
            }
            case 4: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {


                    viewmodel.onCenterButtonClick();
                }
                break;
            }
            case 5: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onRigthButtonClick();
                }
                break;
            }
            // Reached from mboundView6 via mCallback6.
            case 6: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onRightTimerClick();
                }
                break;
            }
            // Reached from the mboundView7 LinearLayout via mCallback7.
            case 7: {
                // viewmodel != null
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
