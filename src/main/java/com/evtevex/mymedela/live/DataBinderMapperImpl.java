/*
 * Maps Android layout resource ids and view tag strings to the binding class that wraps an
 * inflated view, and maps small binding-variable ids to their names. A layout resource id is first
 * turned into a dense local constant through INTERNAL_LAYOUT_ID_LOOKUP, and the switch in
 * getDataBinder then picks a class by the exact tag string on the root view. For most layouts two
 * tags are accepted, one with the "layout/" prefix and one with the "layout-ar/" prefix, and each
 * selects its own implementation class. getLayoutId runs the reverse direction, from a tag string
 * back to the resource id, through InnerLayoutIdLookup. All tables are static and filled once in
 * static initializers, so lookups need no setup call and share no per-instance state.
 */
package com.evtevex.mymedela.live;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtevex.mymedela.live.databinding.ActivityMainBindingImpl;
import com.evtevex.mymedela.live.databinding.FetchDataMainBindingImpl;
import com.evtevex.mymedela.live.databinding.FragmentBottleFeedingBindingArImpl;
import com.evtevex.mymedela.live.databinding.FragmentBottleFeedingBindingImpl;
import com.evtevex.mymedela.live.databinding.FragmentBreastFeedingBindingArImpl;
import com.evtevex.mymedela.live.databinding.FragmentBreastFeedingBindingImpl;
import com.evtevex.mymedela.live.databinding.FragmentDiaperBindingArImpl;
import com.evtevex.mymedela.live.databinding.FragmentDiaperBindingImpl;
import com.evtevex.mymedela.live.databinding.FragmentMainBindingImpl;
import com.evtevex.mymedela.live.databinding.FragmentPumpingBindingArImpl;
import com.evtevex.mymedela.live.databinding.FragmentPumpingBindingImpl;
import com.evtevex.mymedela.live.databinding.FragmentSleepBindingArImpl;
import com.evtevex.mymedela.live.databinding.FragmentSleepBindingImpl;
import com.evtevex.mymedela.live.databinding.FragmentVirtualStorageBindingArImpl;
import com.evtevex.mymedela.live.databinding.FragmentVirtualStorageBindingImpl;
import com.evtevex.mymedela.live.databinding.MenuItemListBindingArImpl;
import com.evtevex.mymedela.live.databinding.MenuItemListBindingImpl;
import com.evtevex.mymedela.live.databinding.SelectAmountBindingArImpl;
import com.evtevex.mymedela.live.databinding.SelectAmountBindingImpl;
import com.evtevex.mymedela.live.databinding.SelectAmountNormalBindingArImpl;
import com.evtevex.mymedela.live.databinding.SelectAmountNormalBindingImpl;
import com.evtevex.mymedela.live.databinding.TimerNumberPickerBindingArImpl;
import com.evtevex.mymedela.live.databinding.TimerNumberPickerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unchecked-cast warnings are suppressed for the whole class; the mapper is stateless, so any
 * number of instances behave the same.
 */
@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout constants run densely from 1 to 13 so that 0 stays free to mean "layout not known
   * here", which is the value SparseIntArray.get returns for a missing key.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FETCHDATAMAIN = 2;

  private static final int LAYOUT_FRAGMENTBOTTLEFEEDING = 3;

  private static final int LAYOUT_FRAGMENTBREASTFEEDING = 4;

  private static final int LAYOUT_FRAGMENTDIAPER = 5;

  private static final int LAYOUT_FRAGMENTMAIN = 6;

  private static final int LAYOUT_FRAGMENTPUMPING = 7;

  private static final int LAYOUT_FRAGMENTSLEEP = 8;

  private static final int LAYOUT_FRAGMENTVIRTUALSTORAGE = 9;

  private static final int LAYOUT_MENUITEMLIST = 10;

  private static final int LAYOUT_SELECTAMOUNT = 11;

  private static final int LAYOUT_SELECTAMOUNTNORMAL = 12;

  private static final int LAYOUT_TIMERNUMBERPICKER = 13;

  /**
   * Key is the R.layout resource id and value is one of the LAYOUT_ constants; the capacity of 13
   * matches the thirteen put calls below, so the array never has to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Every layout this mapper can bind must be registered here and also given a case in the
    // getDataBinder switch and entries in InnerLayoutIdLookup; missing any one makes that layout
    // fall through to null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.fetch_data_main, LAYOUT_FETCHDATAMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.fragment_bottle_feeding, LAYOUT_FRAGMENTBOTTLEFEEDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.fragment_breast_feeding, LAYOUT_FRAGMENTBREASTFEEDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.fragment_diaper, LAYOUT_FRAGMENTDIAPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.fragment_pumping, LAYOUT_FRAGMENTPUMPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.fragment_sleep, LAYOUT_FRAGMENTSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.fragment_virtual_storage, LAYOUT_FRAGMENTVIRTUALSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.menu_item_list, LAYOUT_MENUITEMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.select_amount, LAYOUT_SELECTAMOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.select_amount_normal, LAYOUT_SELECTAMOUNTNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evtevex.mymedela.live.R.layout.timer_number_picker, LAYOUT_TIMERNUMBERPICKER);
  }

  /**
   * Builds the binding for a single root view in two steps: resource id to local constant, then
   * tag string to concrete class. It returns null when the layout id is not registered, throws
   * when the view has no tag, and throws IllegalArgumentException when the tag matches none of the
   * accepted strings for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layoutId that was put above with LAYOUT_FRAGMENTDIAPER yields 5, while an id not
    // in the table yields 0 and skips straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so unrelated views with no tag return null
      // instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Within each case the tag is compared with String.equals, so only an exact match counts;
      // the order of the "layout/" and "layout-ar/" checks does not change the result because at
      // most one can be equal.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Only one tag is accepted for activity_main, so a "layout-ar/" tag for this layout
          // throws instead of binding.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FETCHDATAMAIN: {
          if ("layout/fetch_data_main_0".equals(tag)) {
            return new FetchDataMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fetch_data_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTLEFEEDING: {
          // A tag with the "layout-ar/" prefix, which marks the layout from the "-ar" qualified
          // resource folder, gets the Ar implementation class; the plain "layout/" tag gets the
          // default class.
          if ("layout-ar/fragment_bottle_feeding_0".equals(tag)) {
            return new FragmentBottleFeedingBindingArImpl(component, view);
          }
          if ("layout/fragment_bottle_feeding_0".equals(tag)) {
            return new FragmentBottleFeedingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottle_feeding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBREASTFEEDING: {
          if ("layout/fragment_breast_feeding_0".equals(tag)) {
            return new FragmentBreastFeedingBindingImpl(component, view);
          }
          if ("layout-ar/fragment_breast_feeding_0".equals(tag)) {
            return new FragmentBreastFeedingBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_breast_feeding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIAPER: {
          if ("layout/fragment_diaper_0".equals(tag)) {
            return new FragmentDiaperBindingImpl(component, view);
          }
          if ("layout-ar/fragment_diaper_0".equals(tag)) {
            return new FragmentDiaperBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_diaper is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUMPING: {
          if ("layout-ar/fragment_pumping_0".equals(tag)) {
            return new FragmentPumpingBindingArImpl(component, view);
          }
          if ("layout/fragment_pumping_0".equals(tag)) {
            return new FragmentPumpingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pumping is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEP: {
          if ("layout/fragment_sleep_0".equals(tag)) {
            return new FragmentSleepBindingImpl(component, view);
          }
          if ("layout-ar/fragment_sleep_0".equals(tag)) {
            return new FragmentSleepBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRTUALSTORAGE: {
          if ("layout-ar/fragment_virtual_storage_0".equals(tag)) {
            return new FragmentVirtualStorageBindingArImpl(component, view);
          }
          if ("layout/fragment_virtual_storage_0".equals(tag)) {
            return new FragmentVirtualStorageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virtual_storage is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUITEMLIST: {
          if ("layout/menu_item_list_0".equals(tag)) {
            return new MenuItemListBindingImpl(component, view);
          }
          if ("layout-ar/menu_item_list_0".equals(tag)) {
            return new MenuItemListBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_item_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTAMOUNT: {
          if ("layout-ar/select_amount_0".equals(tag)) {
            return new SelectAmountBindingArImpl(component, view);
          }
          if ("layout/select_amount_0".equals(tag)) {
            return new SelectAmountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_amount is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTAMOUNTNORMAL: {
          if ("layout/select_amount_normal_0".equals(tag)) {
            return new SelectAmountNormalBindingImpl(component, view);
          }
          if ("layout-ar/select_amount_normal_0".equals(tag)) {
            return new SelectAmountNormalBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_amount_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMERNUMBERPICKER: {
          if ("layout-ar/timer_number_picker_0".equals(tag)) {
            return new TimerNumberPickerBindingArImpl(component, view);
          }
          if ("layout/timer_number_picker_0".equals(tag)) {
            return new TimerNumberPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for timer_number_picker is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown; a known id either returns a binding or throws
    // inside the switch.
    return null;
  }

  /**
   * Array form for layouts whose root is several views; only the tag on the first element is
   * checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or zero-length array returns null before views[0] is read, which would otherwise
    // throw a NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same 0-means-unknown rule as in the single-view overload applies here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a registered layout a missing tag on views[0] throws; no layout registered here has a
      // case in this overload, so every other path returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its R.layout id; 0 is the answer for a null or
   * unregistered tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so this check is what makes a null tag return 0 rather than
    // being looked up.
    if (tag == null) {
      return 0;
    }
    // Both tags of a pair resolve to the same id, e.g. "layout/fragment_sleep_0" and
    // "layout-ar/fragment_sleep_0" both give R.layout.fragment_sleep.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing; unboxing a null Integer would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name via InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so only 0, 1 and 2 produce a name and any
    // other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers this one relies on: a fresh list of size 1 holding the mapper from
   * the androidx.databinding base adapters library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested holder class so the table is filled on the first convertBrIdToString call,
   * not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Id 0 is paired with "_all", ids 1 and 2 with the variable names "data" and "viewmodel".
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "viewmodel");
    }
  }

  /**
   * Holds 23 tag strings for 13 layouts: activity_main, fetch_data_main and fragment_main have one
   * "layout/" tag each, and the other ten have both a "layout/" and a "layout-ar/" tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds an initial capacity of 23 up to 32 buckets, and with the default 0.75 load
     * factor it holds 24 entries before resizing, so the 23 entries fit without a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      sKeys.put("layout/activity_main_0", com.evtevex.mymedela.live.R.layout.activity_main);
      sKeys.put("layout/fetch_data_main_0", com.evtevex.mymedela.live.R.layout.fetch_data_main);
      // Tags end in "_0", and every entry must match a string tested in the getDataBinder switch
      // exactly; otherwise getLayoutId would return an id for a tag that then fails with
      // IllegalArgumentException in getDataBinder.
      sKeys.put("layout-ar/fragment_bottle_feeding_0", com.evtevex.mymedela.live.R.layout.fragment_bottle_feeding);
      sKeys.put("layout/fragment_bottle_feeding_0", com.evtevex.mymedela.live.R.layout.fragment_bottle_feeding);
      sKeys.put("layout/fragment_breast_feeding_0", com.evtevex.mymedela.live.R.layout.fragment_breast_feeding);
      sKeys.put("layout-ar/fragment_breast_feeding_0", com.evtevex.mymedela.live.R.layout.fragment_breast_feeding);
      sKeys.put("layout/fragment_diaper_0", com.evtevex.mymedela.live.R.layout.fragment_diaper);
      sKeys.put("layout-ar/fragment_diaper_0", com.evtevex.mymedela.live.R.layout.fragment_diaper);
      sKeys.put("layout/fragment_main_0", com.evtevex.mymedela.live.R.layout.fragment_main);
      sKeys.put("layout-ar/fragment_pumping_0", com.evtevex.mymedela.live.R.layout.fragment_pumping);
      sKeys.put("layout/fragment_pumping_0", com.evtevex.mymedela.live.R.layout.fragment_pumping);
      sKeys.put("layout/fragment_sleep_0", com.evtevex.mymedela.live.R.layout.fragment_sleep);
      sKeys.put("layout-ar/fragment_sleep_0", com.evtevex.mymedela.live.R.layout.fragment_sleep);
      sKeys.put("layout-ar/fragment_virtual_storage_0", com.evtevex.mymedela.live.R.layout.fragment_virtual_storage);
      sKeys.put("layout/fragment_virtual_storage_0", com.evtevex.mymedela.live.R.layout.fragment_virtual_storage);
      sKeys.put("layout/menu_item_list_0", com.evtevex.mymedela.live.R.layout.menu_item_list);
      sKeys.put("layout-ar/menu_item_list_0", com.evtevex.mymedela.live.R.layout.menu_item_list);
      sKeys.put("layout-ar/select_amount_0", com.evtevex.mymedela.live.R.layout.select_amount);
      sKeys.put("layout/select_amount_0", com.evtevex.mymedela.live.R.layout.select_amount);
      sKeys.put("layout/select_amount_normal_0", com.evtevex.mymedela.live.R.layout.select_amount_normal);
      sKeys.put("layout-ar/select_amount_normal_0", com.evtevex.mymedela.live.R.layout.select_amount_normal);
      sKeys.put("layout-ar/timer_number_picker_0", com.evtevex.mymedela.live.R.layout.timer_number_picker);
      sKeys.put("layout/timer_number_picker_0", com.evtevex.mymedela.live.R.layout.timer_number_picker);
    }
  }
}
