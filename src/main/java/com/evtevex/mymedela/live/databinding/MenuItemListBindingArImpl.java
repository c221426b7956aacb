/*
 * Binds a MenuItem to the menu_item_list views in both directions. The item's two drawable ids and
 * two strings fill menuIcon, menuAdd, menuTitle and menuTime, and text edits in menuTitle and
 * menuTime are written back with setName and setType. Pending work is kept as bits in mDirtyFlags:
 * 0x1 when a new item is set and 0x2 after a full invalidation. executeBindings reloads values
 * when either bit is set and attaches the text watchers only on 0x2.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevex.mymedela.live.R;

public class MenuItemListBindingArImpl extends MenuItemListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only middle_layout, in slot 5, is found by id. Slots 0 to 4 (the root and the four bound
        // views) are found by tags.
        sViewsWithIds.put(R.id.middle_layout, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener menuTimeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the watcher on menuTime sees its text change, and stores that text as the
        // item's type.
        @Override
        public void onChange() {
            // Inverse of data.type
            //         is data.setType((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(menuTime);
            // Reads mData at edit time, so the text reaches whichever item is bound at that
            // moment.
            com.evtevex.mymedela.live.models.MenuItem data = mData;
            boolean dataJavaLangObjectNull = false;

            dataJavaLangObjectNull = (data) != (null);
            // With no item bound, the edited text is not stored.
            if (dataJavaLangObjectNull) {
                data.setType(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Works like the menuTime listener, but stores menuTitle's text as the item's name.
     */
    private androidx.databinding.InverseBindingListener menuTitleandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.name
            //         is data.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(menuTitle);
            com.evtevex.mymedela.live.models.MenuItem data = mData;
            boolean dataJavaLangObjectNull = false;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {
                data.setName(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Initialised to every bit set; the constructor's invalidateAll reduces it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public MenuItemListBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MenuItemListBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is 4 menuAdd, 1 menuIcon, 3 menuTime, 2 menuTitle and 5 middleLayout. A
        // view of another type fails the cast.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.menuAdd.setTag(null);
        this.menuIcon.setTag(null);
        this.menuTime.setTag(null);
        this.menuTitle.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which fills the views and attaches the watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only the full-rebind bit covers both the value update and the watcher
                // setup.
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
        // Only the data variable belongs to this layout; other ids return false and change
        // nothing.
        if (com.evtevex.mymedela.live.BR.data == variableId) {
            setData((com.evtevex.mymedela.live.models.MenuItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.evtevex.mymedela.live.models.MenuItem Data) {
        this.mData = Data;
        synchronized(this) {
            // A 0x1 bit alone makes the next pass reload values without reattaching the watchers.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evtevex.mymedela.live.BR.data);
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
            // Taking and clearing the bits in one locked step means a setData during the pass
            // schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtevex.mymedela.live.models.MenuItem data = mData;
        // With no item bound, the strings stay null and the drawable ids stay 0.
        java.lang.String dataType = null;
        android.graphics.drawable.Drawable dataAddImg = null;
        int dataImage = 0;
        android.graphics.drawable.Drawable dataImageImg = null;
        int dataImg = 0;
        java.lang.String dataName = null;

        // True when either 0x1 or 0x2 is pending. For example, setData after the first pass gives
        // dirtyFlags 0x1, and 0x1 & 0x3 is 1, so the values reload.
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    // read data.image
                    dataImage = data.getImage();
                    // read data.img
                    dataImg = data.getImg();
                    // read data.name
                    dataName = data.getName();
                    // read data.type
                    dataType = data.getType();
                }
                // image and img are drawable resource ids resolved with the root view's context;
                // image goes to menuIcon and img to menuAdd.
                dataImageImg = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), dataImage);
                dataAddImg = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), dataImg);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.menuAdd, dataAddImg);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.menuIcon, dataImageImg);
            // On the first pass the text is set before the watchers exist, so the initial values
            // are not fed back into the item.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuTime, dataType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuTitle, dataName);
        }
        // Watchers are attached only on a full invalidation. They look up mData when they fire, so
        // a new item needs no new watcher: with dirtyFlags 0x1, 0x1 & 0x2 is 0 and this step is
        // skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.menuTime, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, menuTimeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.menuTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, menuTitleandroidTextAttrChanged);
        }
    }
}
