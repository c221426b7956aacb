/*
 * Finds timer_number_picker's views and binds no data. Each of the ten views is looked up by id
 * into a slot of mapBindings' array, then handed to the parent's fields. The dirty-flag methods
 * raise bit 0x1 in invalidateAll and clear it in executeBindings, which applies nothing else.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevex.mymedela.live.R;

/**
 * Maps timer_number_picker's views; it has no variables.
 */
public class TimerNumberPickerBindingImpl extends TimerNumberPickerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 10 follow these ids in order, and slot 0 is the root.
        sViewsWithIds.put(R.id.layout, 1);
        sViewsWithIds.put(R.id.edit_request, 2);
        sViewsWithIds.put(R.id.picker_hour, 3);
        sViewsWithIds.put(R.id.hour, 4);
        sViewsWithIds.put(R.id.picker_min, 5);
        sViewsWithIds.put(R.id.min, 6);
        sViewsWithIds.put(R.id.picker_sec, 7);
        sViewsWithIds.put(R.id.sec, 8);
        sViewsWithIds.put(R.id.button_save_rl, 9);
        sViewsWithIds.put(R.id.button_save, 10);
    }
    // views
    @NonNull
    private final androidx.wear.widget.BoxInsetLayout mboundView0;

    public TimerNumberPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TimerNumberPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the views in field-name order, not slot order. For example, buttonSave
        // comes first from slot 10, and sec comes last from slot 8.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.EditText) bindings[2]
            , (android.widget.NumberPicker) bindings[4]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.NumberPicker) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.NumberPicker) bindings[8]
            );
        this.mboundView0 = (androidx.wear.widget.BoxInsetLayout) bindings[0];
        // Clears the root's plain tag before setRootTag links the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // With no variables, every id is reported as not set.
        return false;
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
            // Clearing the flags under the lock ends the pending state that invalidateAll began.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
