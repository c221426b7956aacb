/*
 * Wires the bottle-feeding screen's views to a BottleFeedingViewModel, with a wear BoxInsetLayout
 * as the layout root. The constructor collects the inflated layout into an 18-slot array, hands
 * the views to the superclass, creates six click listeners and calls invalidateAll, which
 * schedules executeBindings to attach them. A click comes back through _internalCallbackOnClick
 * with its listener's id and is forwarded to whatever view model is set at that moment, so
 * replacing the view model never requires reattaching listeners. mDirtyFlags is the shared state:
 * bit 0x1 marks a new view model, bit 0x2 a full rebind, and each access after construction is
 * synchronized on this.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel;

public class FragmentBottleFeedingBindingArImpl extends FragmentBottleFeedingBinding implements com.evtevex.mymedela.live.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are bound, so null is passed straight to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slots in the bindings array; slots 7 to 17 are located by id, while
     * slots 0 to 6 are absent here and are filled by mapBindings from the layout itself.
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
        // til_weight takes slot 14 and mli slot 15, and the constructor passes bindings[15] to the
        // superclass before bindings[14]; the table and that argument order must change together
        // or the two TextViews end up in each other's fields.
        sViewsWithIds.put(R.id.til_weight, 14);
        sViewsWithIds.put(R.id.mli, 15);
        sViewsWithIds.put(R.id.loading, 16);
        sViewsWithIds.put(R.id.updateProgressBar, 17);
    }
    // views
    @NonNull
    private final androidx.wear.widget.BoxInsetLayout mboundView0;
    /**
     * Slot 5 is held here so executeBindings can give it its own click listener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and returns an array of 18 views, indices 0 to 17, which
     * the private constructor unpacks.
     */
    public FragmentBottleFeedingBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentBottleFeedingBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields; none are tracked, which is why
        // onFieldChange always returns false. Each cast assumes the layout still puts that view
        // type in that slot.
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
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[4]
            );
        // Clearing the tags removes the binding markers that mapBindings read, so no bound view
        // keeps a stale tag.
        this.breastMilk.setTag(null);
        this.buttonSave.setTag(null);
        this.formula.setTag(null);
        this.mboundView0 = (androidx.wear.widget.BoxInsetLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mix.setTag(null);
        this.volLayout.setTag(null);
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback38 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 2);
        // Each id must match a case in _internalCallbackOnClick: 1 breast milk, 2 mix, 3 formula,
        // 4 volume layout, 5 the slot-5 layout, 6 the save button, as paired in executeBindings.
        mCallback39 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 3);
        mCallback37 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 1);
        mCallback41 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 5);
        mCallback42 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 6);
        mCallback40 = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 4);
        // The initial -1 in mDirtyFlags is replaced by 0x2 here, so the first executeBindings
        // attaches all six listeners.
        invalidateAll();
    }

    /**
     * Overwrites any pending 0x1 bit with 0x2; nothing is lost, because executeBindings has no
     * work that runs for bit 0x1 alone.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from setViewmodel or invalidateAll until executeBindings clears the flags; for example,
     * flags of 0x1 after a new view model give true.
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
     * Generic setter keyed by BR id: only BR.viewmodel is accepted and yields true, any other id
     * leaves the binding untouched and yields false. A value of another type makes the cast throw
     * ClassCastException.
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
     * The model is stored before bit 0x1 is raised, so the scheduled rebind and any later click
     * see the new instance; null is accepted and turns every click into a no-op.
     */
    @Override
    public void setViewmodel(@Nullable BottleFeedingViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the bindable viewmodel property before the rebind is requested.
        notifyPropertyChanged(com.evtevex.mymedela.live.BR.viewmodel);
        super.requestRebind();
    }

    /**
     * Flags are read and zeroed in one locked step, so a change arriving while bindings run sets
     * fresh bits and triggers another pass instead of being dropped.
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

        // Listeners depend only on the fixed callbacks, so they are set only on a full rebind
        // (0x2); a view-model change alone (0x1) skips this block because clicks read mViewmodel
        // when they happen.
        if ((dirtyFlags & 0x2L) != 0) {
            this.breastMilk.setOnClickListener(mCallback37);
            this.buttonSave.setOnClickListener(mCallback42);
            this.formula.setOnClickListener(mCallback39);
            this.mboundView5.setOnClickListener(mCallback41);
            this.mix.setOnClickListener(mCallback38);
            this.volLayout.setOnClickListener(mCallback40);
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
                    // The volume layout's click, id 4, goes to mlClick.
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
     * With zero observed fields nothing is ever registered, so no field change is handled here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
