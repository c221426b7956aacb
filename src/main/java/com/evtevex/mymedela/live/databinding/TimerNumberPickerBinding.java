/*
 * Holds typed references to ten views of timer_number_picker: three NumberPickers in their
 * LinearLayout wrappers, an EditText, the ScrollView, and the save Button in its LinearLayout. It
 * declares no variables, so callers drive these views directly. inflate returns the subclass
 * instance whose constructor call fills the fields.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtevex.mymedela.live.R;

/**
 * Binding of timer_number_picker: the hour, minute and second pickers and save.
 */
public abstract class TimerNumberPickerBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button buttonSave;

  @NonNull
  public final android.widget.LinearLayout buttonSaveRl;

  @NonNull
  public final android.widget.EditText editRequest;

  @NonNull
  public final android.widget.NumberPicker hour;

  @NonNull
  public final android.widget.ScrollView layout_2;

  @NonNull
  public final android.widget.NumberPicker min;

  @NonNull
  public final android.widget.LinearLayout pickerHour;

  @NonNull
  public final android.widget.LinearLayout pickerMin;

  @NonNull
  public final android.widget.LinearLayout pickerSec;

  @NonNull
  public final android.widget.NumberPicker sec;

  /**
   * The ScrollView parameter layout is kept as layout_2, and each other view goes to the field of
   * its parameter's name, so a subclass must pass them in this order.
   */
  protected TimerNumberPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button buttonSave, android.widget.LinearLayout buttonSaveRl, android.widget.EditText editRequest, android.widget.NumberPicker hour, android.widget.ScrollView layout, android.widget.NumberPicker min, android.widget.LinearLayout pickerHour, android.widget.LinearLayout pickerMin, android.widget.LinearLayout pickerSec, android.widget.NumberPicker sec) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.buttonSaveRl = buttonSaveRl;
    this.editRequest = editRequest;
    this.hour = hour;
    this.layout_2 = layout;
    this.min = min;
    this.pickerHour = pickerHour;
    this.pickerMin = pickerMin;
    this.pickerSec = pickerSec;
    this.sec = sec;
  }

  @NonNull
  public static TimerNumberPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.timer_number_picker with DataBindingUtil's default component, attaching it
    // to root only when attachToRoot is true.
    return ViewDataBinding.<TimerNumberPickerBinding>inflateInternal(inflater, R.layout.timer_number_picker, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
