/*
 * Connects the virtual storage screen layout to a VirtualStorageModel and forwards taps on the
 * fridge and freezer rows to it. The constructor collects the layout's views into a 13-slot array
 * and passes the named children up to FragmentVirtualStorageBinding. It keeps the root and the two
 * clickable rows itself and creates two click callbacks numbered 1 and 2. Pending work is kept as
 * bits in mDirtyFlags under the object's lock: 0x1 after a new model is set and 0x2 after a full
 * invalidation. executeBindings consumes those bits and installs the listeners, and taps come back
 * through _internalCallbackOnClick, which looks up the model at tap time.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.ui.virtualstorage.VirtualStorageModel;

/**
 * Implementing the callback Listener lets each OnClickListener created in the constructor report
 * back here with its numeric source id.
 */
public class FragmentVirtualStorageBindingImpl extends FragmentVirtualStorageBinding implements com.evtevex.mymedela.live.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts.
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 3 to 12 are found by id, while slots
        // 0 to 2 (the root and the two clickable rows) are found by the binding library's tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout, 3);
        sViewsWithIds.put(R.id.logo, 4);
        sViewsWithIds.put(R.id.left_layout, 5);
        sViewsWithIds.put(R.id.fridge, 6);
        sViewsWithIds.put(R.id.freezer, 7);
        sViewsWithIds.put(R.id.total, 8);
        sViewsWithIds.put(R.id.bags, 9);
        sViewsWithIds.put(R.id.bottles, 10);
        sViewsWithIds.put(R.id.loading, 11);
        sViewsWithIds.put(R.id.updateProgressBar, 12);
    }
    @NonNull
    private final androidx.wear.widget.BoxInsetLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout fridgeLayout;
    @NonNull
    private final android.widget.LinearLayout freezerLayout;
    // listeners
    private final android.view.View.OnClickListener fridgeClickCallback;
    private final android.view.View.OnClickListener freezerClickCallback;

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2
     * before any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentVirtualStorageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 13 covers slots 0 through 12 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentVirtualStorageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange returns false. Each cast must match the view type in the layout, or
        // construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            );
        this.rootLayout = (androidx.wear.widget.BoxInsetLayout) bindings[0];
        // The tag only served to locate this view during mapping, so it is cleared once the view
        // is stored.
        this.rootLayout.setTag(null);
        this.fridgeLayout = (android.widget.LinearLayout) bindings[1];
        this.fridgeLayout.setTag(null);
        this.freezerLayout = (android.widget.LinearLayout) bindings[2];
        this.freezerLayout.setTag(null);
        // Associates this binding with root so that DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // listeners
        fridgeClickCallback = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 1);
        freezerClickCallback = new com.evtevex.mymedela.live.generated.callback.OnClickListener(this, 2);
        // Schedules the first pass, which is the one that attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-rebind bit, the only bit executeBindings
                // acts on.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel variable belongs to this layout. Any other id returns false and
        // changes nothing, and a value of the wrong type fails the cast.
        if (com.evtevex.mymedela.live.BR.viewmodel == variableId) {
            setViewmodel((VirtualStorageModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable VirtualStorageModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Marks the model as changed. No view reads from the model, so this bit alone leads to
            // no view updates.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewmodel property changed.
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
        // Reading and clearing the bits together under the lock means a change arriving during the
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtevex.mymedela.live.ui.virtualstorage.VirtualStorageModel viewmodel = mViewmodel;
        // Listeners are set only on a full invalidation. For example, setViewmodel after the first
        // pass leaves dirtyFlags at 0x1, and 0x1 & 0x2 is 0, so nothing is reapplied. That is
        // enough because the callbacks read mViewmodel when tapped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.fridgeLayout.setOnClickListener(fridgeClickCallback);
            this.freezerLayout.setOnClickListener(freezerClickCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.evtevex.mymedela.live.ui.virtualstorage.VirtualStorageModel viewModel;
        boolean viewModelJavaLangObjectNull;

        // Source 1 is the fridge row and 2 is the freezer row; any other id does nothing.
        switch(sourceId) {
            case 1: {
                viewModel = mViewmodel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A tap before a model is set is ignored.
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFridgeCLick();
                }
                break;
            }
            case 2: {
                viewModel = mViewmodel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFreezerCLick();
                }
                break;
            }
        }
    }
}
