/*
 * Wires the diaper screen's four clickable views (the pee, poo and both buttons plus a
 * LinearLayout container) to a DiaperViewModel. The constructor resolves an 11-slot view array,
 * clears the lookup tags, builds four numbered click wrappers and calls invalidateAll. The rebind
 * that follows runs executeBindings to attach them. A click enters _internalCallbackOnClick, which
 * calls onPeeClick, onPooClick, onBothClick or onButtonClicked on the current view model, or does
 * nothing if none is set. mDirtyFlags, synchronized on this, carries pending work between the
 * setters and executeBindings.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevex.mymedela.live.R;

public class FragmentDiaperBindingArImpl extends FragmentDiaperBinding implements com.evtevex.mymedela.live.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids fill slots 5 to 10. Slot 0 is the root, and slots 1 to 4 are the four
        // clickable views.
        sViewsWithIds.put(R.id.layout, 5);
        sViewsWithIds.put(R.id.logo, 6);
        sViewsWithIds.put(R.id.top_layout, 7);
        sViewsWithIds.put(R.id.button_save, 8);
        sViewsWithIds.put(R.id.loading, 9);
        sViewsWithIds.put(R.id.updateProgressBar, 10);
    }
    // views
    @NonNull
    private final androidx.wear.widget.BoxInsetLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback31;

    public FragmentDiaperBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, indices 0 to 10, with updateProgressBar last.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentDiaperBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's order, not slot order: both is passed
        // first although it sits in slot 3.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[10]
            );
        // The cleared tags are the markers mapBindings used. setRootTag then links the root to
        // this binding.
        this.both.setTag(null);
        this.mboundView0 = (androidx.wear.widget.BoxInsetLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.pee.setTag(null);
        this.poo.setTag(null);
        setRootTag(root);
        // listeners
        mCallback28 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 1);
        mCallback29 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 2);
        mCallback30 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 3);
        mCallback31 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 4);
        invalidateAll();
    }

    /**
     * Replaces the all-ones start value with bit 0x2 only, the bit executeBindings needs to attach
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any pending bit, even the viewmodel bit with no view work, reports true.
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
     * Returns false for ids other than viewmodel. A non-null value of another type throws on the
     * cast, and null clears the view model.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.evtevex.mymedela.live.BR.viewmodel == variableId) {
            setViewmodel((com.evtevex.mymedela.live.ui.diaper.DiaperViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No re-attachment is needed, because the click handler reads mViewmodel on each tap. The 0x1
     * bit and the rebind request leave the listeners as they are.
     */
    @Override
    public void setViewmodel(@Nullable com.evtevex.mymedela.live.ui.diaper.DiaperViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evtevex.mymedela.live.BR.viewmodel);
        super.requestRebind();
    }

    /**
     * No fields are observed (count 0), so no change ever applies.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flags under the lock so that a concurrent setViewmodel bit survives for
     * the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                // Only invalidateAll's bit attaches the four fixed wrappers; a view-model change
                // by itself skips this.
                if ((dirtyFlags & 0x2L) != 0) {

            this.both.setOnClickListener(mCallback30);
            this.mboundView4.setOnClickListener(mCallback31);
            this.pee.setOnClickListener(mCallback28);
            this.poo.setOnClickListener(mCallback29);
        }
    }

    /**
     * Switches on the wrapper number. A tap on the both button fires mCallback30 with 3 and calls
     * onBothClick. A null view model drops the click, and numbers other than 1 to 4 do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewmodel
        com.evtevex.mymedela.live.ui.diaper.DiaperViewModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onPeeClick();
                }
                break;
            }
            case 2: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onPooClick();
                }
                break;
            }
            case 3: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onBothClick();
                }
                break;
            }
            // 4 comes from mCallback31 on the mboundView4 LinearLayout.
            case 4: {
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
