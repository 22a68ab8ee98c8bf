/*
 * Fills GenericWebActivity's title, web-view and load-progress fields from views found by id in a
 * source view, and makes a tap on the back view finish the activity. Each lookup throws if the id
 * is absent or the view has the wrong type, naming the quoted field or method in the message.
 * unbind clears those fields, removes the click listener and drops the stored target.
 */
package com.cyvilio.native_tanktaler_android.view.util;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class GenericWebActivity_ViewBinding implements Unbinder {
  public GenericWebActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View backView;

  @UiThread
  public GenericWebActivity_ViewBinding(final GenericWebActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.webLoadProgress = Utils.findRequiredViewAsType(source, R.id.web_load_progress, "field 'webLoadProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_view, "method 'onBackTapped'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession after one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenericWebActivity target = this.target;
    // unbind works only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so any repeat call fails at the check above.
    this.target = null;

    target.titleView = null;
    target.webView = null;
    target.webLoadProgress = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
