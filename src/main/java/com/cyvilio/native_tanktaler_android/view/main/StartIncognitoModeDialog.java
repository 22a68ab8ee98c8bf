/*
 * Runs a non-cancelable dialog that puts the current car into incognito mode using a four-value
 * state machine. onStart registers with the aspect registry, shows the eCall warning when the
 * car's eCall is active, and resets to not_yet. Each setState call swaps the label, fades the
 * three progress icons and slides the four button rows. startIncognito enters starting and, one
 * second later, hands the current car id to Core's request scheduler with this dialog as listener;
 * the success and error callbacks then move to success or failed. Each animated view's tag holds
 * its last requested visibility, so repeated calls do not restart animations.
 */
package com.cyvilio.native_tanktaler_android.view.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.IIncognitoListener;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCall;
import com.cyvilio.native_tanktaler_android.core.requests.PutInIncognitoRequest;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.ryd.utils.RydLog;

public class StartIncognitoModeDialog extends Dialog implements IIncognitoListener, PutInIncognitoRequest.IPutInIncognitoModeListener {

  /**
   * startIncognito sends a request only from not_yet or failed.
   */
  public enum State { not_yet, starting, failed, success }

  // message
  @BindView(R.id.progress_message)
  public TextView progressMessage;

  @BindView(R.id.ecall_warning)
  public View ecallWarning;

  // body
  @BindView(R.id.progress_loading)
  public View progressLoading;
  @BindView(R.id.progress_success)
  public View progressSuccess;
  @BindView(R.id.progress_failure)
  public View progressFailure;

  @BindView(R.id.btnrow_start_incognito)
  public View buttonRowStart;
  @BindView(R.id.btnrow_starting_incognito)
  public View buttonRowRequesting;
  @BindView(R.id.btnrow_success_incognito)
  public View buttonRowSuccess;
  @BindView(R.id.btnrow_failed_incognito)
  public View buttonRowFailure;

  /**
   * Starts as null, so the setState(not_yet) call in onStart is never skipped by setState's
   * equality check.
   */
  public State state = null;

  public StartIncognitoModeDialog(Context context) {
    super(context);
    // Android requires window features to be requested before content is added, so this must
    // precede setContentView.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.dialog_start_incognito);

    this.setCancelable(false);
    this.setCanceledOnTouchOutside(false);

    // Fills the @BindView fields, so it must run before the visibility calls below.
    ButterKnife.bind(this);

    this.buttonRowRequesting.setVisibility(View.INVISIBLE);

    this.buttonRowSuccess.setVisibility(View.INVISIBLE);
    // The success and failure rows start hidden 300 px down so animateRowVisibility can slide them
    // up to 0.
    this.buttonRowSuccess.setTranslationY(300f);

    this.buttonRowFailure.setVisibility(View.INVISIBLE);
    this.buttonRowFailure.setTranslationY(300f);
  }

  /**
   * Returns true when the tag already equals the requested value; otherwise stores it and returns
   * false. A null tag counts as a change, so each view's first call always animates.
   */
  public final boolean setTagIfChanged(View v, boolean fadeIn) {

    Boolean curr = (Boolean) v.getTag();

    if (curr != null && curr == fadeIn)
      return true; // no change => no animation

    // update
    v.setTag(fadeIn);
    return false;
  }

  public final void animateAlpha(View v, boolean fadeIn) {

    // Animates alpha only; the view's visibility is left unchanged.
    if (setTagIfChanged(v, fadeIn))
      return;

    ObjectAnimator.ofFloat(v, "alpha", fadeIn ? 1f : 0f)
        .start();
  }

  public final void animateRowVisibility(View v, boolean slideIn) {

    if (setTagIfChanged(v, slideIn))
      return;

    // The row is made visible before sliding in, but on slide-out it is hidden only when the
    // animation ends.
    if (slideIn)
      v.setVisibility(View.VISIBLE);

    ObjectAnimator.ofFloat(v, "alpha", slideIn ? 1f : 0f).start();

    ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", !slideIn ? 300f : 0f);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Re-reading the tag stops an older hide animation from hiding a row that was shown again
        // before the animation finished.
        Boolean bv = (Boolean) v.getTag();
        if (bv != null && bv == false) {
          v.setVisibility(View.INVISIBLE);
        }
      }
    });
    animator.start();
  }

  @Override
  public void onIncognitoModeChanged() {
    RydLog.log(this, "Incognito mode changed.");
  }

  /**
   * Only not_yet reaches the default label.
   */
  public final void setState(State state) {
    if (this.state == state)
      return;

    this.state = state;

    int labelId;
    switch (state) {
    case starting:
      labelId = R.string.HOME_dialog_text_putting_in_incognito;
      break;
    case failed:
      labelId = R.string.HOME_dialog_text_incognito_failed;
      break;
    case success:
      labelId = R.string.HOME_dialog_text_incognito_success;
      break;
    default:
      labelId = R.string.HOME_dialog_text_incognito_not_active;
      break;
    }

    progressMessage.setText(labelId);

    // Shows exactly one icon each for starting, success and failed, and none for not_yet.
    animateAlpha(progressLoading, this.state == State.starting);
    animateAlpha(progressSuccess, this.state == State.success);
    animateAlpha(progressFailure, this.state == State.failed);

    // Each state shows exactly one button row.
    animateRowVisibility(buttonRowStart, this.state == State.not_yet);
    animateRowVisibility(buttonRowRequesting, this.state == State.starting);
    animateRowVisibility(buttonRowSuccess, this.state == State.success);
    animateRowVisibility(buttonRowFailure, this.state == State.failed);

    // not cancelable while sending request
    this.setCancelable(this.state != State.starting);
    this.setCanceledOnTouchOutside(this.state != State.starting);
  }

  public final void startIncognito() {
    // This makes a second tap on start a no-op, because the first tap has already set the state to
    // starting.
    if (this.state != State.not_yet && this.state != State.failed)
      return;

    this.setState(State.starting);

    // send the request after a delay of one second
    new TTHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // The car id is read when the delayed runnable runs, not at tap time.
        Core core = Core.instance;
        core.requestScheduler.putInIncognito(core.things.getCurrentCarId(), StartIncognitoModeDialog.this);
      }
    }, 1000L);
  }

  @Override
  public void handlePutInIncognitoError() {
    // In the failed state the retry row is shown, and its button calls startIncognito again.
    setState(State.failed);
  }

  @Override
  public void handlePutInIncognitoSuccess() {
    setState(State.success);
  }

  @Override
  public void onStart() {
    super.onStart();

    // Register as incognito listener
    Core.instance.registry.aspect_registry.register(this);

    // Show ecall warning if call active
    CarThing currentThing = Core.instance.things.getCurrentCar();
    CarThingFeatureXCall.XCallState eCallState;

    // With no current car, the state is NOT_AVAILABLE, which hides the warning.
    if (currentThing == null) {
      eCallState = CarThingFeatureXCall.XCallState.NOT_AVAILABLE;
    } else {
      eCallState = currentThing.xCallAspect().getECallState();
    }
    this.ecallWarning.setVisibility(eCallState == CarThingFeatureXCall.XCallState.ACTIVE ? View.VISIBLE : View.GONE);

    // Because setState returns early on an unchanged state, reopening after success or failure
    // always comes back to not_yet.
    setState(State.not_yet);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Pairs with the register call in onStart.
    Core.instance.registry.aspect_registry.unregister(this);
  }
}
