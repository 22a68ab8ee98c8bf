/*
 * A borderless dialog that shows a spinner-style DatePicker with an optional title. Callers get it
 * from createForActivity, which applies a Holo Light dialog theme on Samsung devices up to API 22.
 * The listener interface reports a chosen date as a long or a cancellation; notifyCancel decides
 * whether Cancel is reported.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.cyvilio.native_tanktaler_android.R;

import java.util.Calendar;

public class MyDatePickerDialog
    extends Dialog {


  @BindView(R.id.title)
  public TextView title;

  @BindView(com.cyvilio.native_tanktaler_android.R.id.datePicker1)
  public DatePicker datePicker;

  @BindView(com.cyvilio.native_tanktaler_android.R.id.buttonCancel)
  public Button btnCancel;

  /**
   * Created with the current date and time when the dialog is built.
   */
  public Calendar calendar = Calendar.getInstance();
  public IMyDatePickerDialogListener listener;

  public boolean dateSelected = false;
  /** Whether Cancel is reported to the listener (onCancelled); the dialog is cancelled either way. */
  public boolean notifyCancel;


  //----------------------------------------------------------------------------------------------


  public MyDatePickerDialog(Context context) {

    super(context);

    // Requested before setContentView, as Android requires; the layout supplies its own title view
    // instead.
    super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    super.setContentView(com.cyvilio.native_tanktaler_android.R.layout.dialog_date_picker);
    super.setCancelable(true);

    ButterKnife.bind(this);

    // Only the spinners are shown, and the calendar view is hidden.
    datePicker.setCalendarViewShown(false);
    datePicker.setSpinnersShown(true);


  }


  public static MyDatePickerDialog createForActivity(Activity p_activity) {

    Context context = p_activity;
    // Applies only when both hold: the maker is Samsung, compared ignoring case, and the SDK level
    // is 22 or lower; every other device gets the activity itself as context.
    if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      context = new ContextThemeWrapper(p_activity, android.R.style.Theme_Holo_Light_Dialog);
    }

    return new MyDatePickerDialog(context);

  }


  //----------------------------------------------------------------------------------------------

  @Override
  public void setTitle(CharSequence dialogTitle) {

    // Because the window has no title feature, the title goes into the layout's TextView, which
    // stays hidden until a title is set.
    title.setText(dialogTitle);
    title.setVisibility(View.VISIBLE);

  }


  @Override
  public void setTitle(int dialogTitle) {

    title.setText(dialogTitle);
    title.setVisibility(View.VISIBLE);

  }

  //----------------------------------------------------------------------------------------------


  public interface IMyDatePickerDialogListener {

    /**
     * The date arrives as a long; the DatePicker in this dialog is the only source of the picked
     * date.
     */
    void onDateSelected(long date);

    void onCancelled();

  }


}
