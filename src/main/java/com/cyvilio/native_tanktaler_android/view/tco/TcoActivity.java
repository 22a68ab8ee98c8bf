/*
 * Runs a cost-event session screen: it inflates and checks its layout, fills the shared session
 * data from the intent extras, and passes session changes to every descendant view that implements
 * ITcoActivityView by walking the view tree. In onResume it registers as a core event listener and
 * as a session listener; onPause removes only the event listener. Done sends the session only when
 * validation passes. A successful send returns the event id as the result and finishes; any other
 * outcome refreshes the Done button. Cancel and Back refuse to leave while sending, and ask for
 * confirmation before discarding valid data.
 */
package com.cyvilio.native_tanktaler_android.view.tco;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.ActivityTcoBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionSending;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;
import com.cyvilio.ryd.ui_library.RydDialogFragment;

public class TcoActivity extends TankTalerActivity implements ITcoSessionListener, IEventListener
{
  /**
   * Action applied to each ITcoActivityView found in the tree, so one traversal serves every kind
   * of session notification.
   */
  public interface ITcoActivityViewCall
  {
    void apply(ITcoActivityView activityView);
  }

  public static final int DEFAULT_FLAGS = 0;

  /**
   * The single session shared by the activity and all its content views.
   */
  public final TcoSession session = new TcoSession();

  /**
   * Assigned in onCreate only when all four required child views are found; otherwise onCreate
   * throws.
   */
  public ActivityTcoBinding binding;

  @Override
  public final void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    final LayoutInflater layoutInflater = getLayoutInflater();
    final View view = layoutInflater.inflate(R.layout.activity_tco, null, false);
    // id always holds the view currently being checked, so a failed lookup leaves the missing
    // view's id for the error message. container_input_root and input_area_scroll_view are only
    // checked for presence and are not passed to the binding.
    int id = R.id.btn_cancel;
    final RippleView btnCancel = ViewBindings.findChildViewById(view, id);
    if (btnCancel != null) {
      id = R.id.btn_done;
      final RippleView btnDone = ViewBindings.findChildViewById(view, id);
      if (btnDone != null) {
        id = R.id.container_input_root;
        if (ViewBindings.findChildViewById(view, id) != null) {
          id = R.id.input_area_scroll_view;
          if (ViewBindings.findChildViewById(view, id) != null) {
            this.binding = new ActivityTcoBinding((FrameLayout) view, btnCancel, btnDone);
          }
        }
      }
    }
    // binding is still null exactly when one of the chained lookups failed.
    if (this.binding == null) {
      // A view required by the layout is missing.
      final String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    setContentView(view);

    // Presses while the data is invalid do nothing; updateDoneButton only dims the button, it does
    // not disable it.
    this.binding.btnDone.setOnClickListener(v -> {
      if (session.validation.isValid()) {
        session.sending.send();
      }
    });
    this.binding.btnCancel.setOnClickListener(v -> handleExit());

    final TcoActivityIntentCreator.TcoActivityArguments arguments = parseArguments();
    session.sessionType = arguments.modifyEvent ? TcoSession.SessionType.modify : TcoSession.SessionType.create;
    final TcoSessionData data = session.data;
    data.loadFromArguments(arguments);
    // Keep an unmodified copy of the initial data.
    data.sessionCopy = new TcoSessionData(data.session);
    data.sessionCopy.loadFromArguments(arguments);
    // Views are notified only after both the data and its copy are loaded, so the first update
    // sees the complete state.
    applyToContentViews(activityView -> activityView.onSessionDataChanged(session));
  }

  /**
   * Depth-first walk that calls the view before its children, so nested ITcoActivityView instances
   * inside a matching ViewGroup are reached too.
   */
  public static void applyToActivityViews(final View view, final ITcoActivityViewCall call)
  {
    if (view instanceof ITcoActivityView) {
      call.apply((ITcoActivityView) view);
    }
    if (view instanceof ViewGroup) {
      final ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        final View child = viewGroup.getChildAt(i);
        applyToActivityViews(child, call);
      }
    }
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    // Pairs with the add in onResume so core events are not handled while paused; the session
    // listener stays registered.
    Core.instance.registry.eventListeners.remove(this);
    applyToContentViews(activityView -> activityView.onSessionSendingChanged(session));
  }

  /**
   * Alpha doubles as the previous validity state: it is read before being overwritten. For
   * example, alpha 0.4 and now valid plays the shake, while alpha 1 and still valid sets the
   * values again without animating.
   */
  public final void updateDoneButton()
  {
    final boolean isValid = this.session.validation.isValid();
    final boolean wasInvalid = binding.btnDone.getAlpha() < 1;
    ViewCompat.setElevation(binding.btnDone, isValid ? 10 : 0);
    binding.btnDone.setAlpha(isValid ? 1f : 0.4f);

    if (wasInvalid && isValid) {
      // Shake the button once it becomes enabled.
      final AnimationBuilder builder = new AnimationBuilder(binding.btnDone);
      if (!builder.isStarted()) {
        builder.defaultDuration = 100;
      }
      if (!builder.isStarted()) {
        builder.aggregate = true;
      }
      // Queued steps: scale to 0.9, then rotations of -3, 3, -3 and 3 degrees, each after
      // nextStep, then a reset.
      builder.scaleX(0.9f);
      builder.scaleY(0.9f);
      builder.nextStep();
      builder.rotation(-3f);
      builder.setDelay(50);
      builder.nextStep();
      builder.rotation(3f);
      builder.nextStep();
      builder.rotation(-3f);
      builder.nextStep();
      builder.rotation(3f);
      builder.nextStep();
      builder.reset();
      builder.setDelay(200);
      builder.start();
    }
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    Core.instance.registry.eventListeners.add(this);
    session.addListener(this);
    applyToContentViews(activityView -> activityView.onSessionInteractionChanged(session));

    updateDoneButton();

    // Without a chosen cost type, focus goes to the cost type input so it is picked first.
    if (session.data.costType == null) {
      session.interaction.setFocus(TcoSessionInteraction.InteractionFocus.costType);
    }
  }

  @Override
  public final void onBackPressed()
  {
    final TcoSessionInteraction interaction = session.interaction;
    // Back first clears an active input focus; only when nothing has focus does it act like
    // Cancel.
    if (interaction.focus != TcoSessionInteraction.InteractionFocus.none) {
      interaction.clearFocus();
      return;
    }

    handleExit();
  }

  public final void handleExit()
  {
    // Leaving is blocked while sending so the send result still reaches this activity.
    if (session.sending.sendingState == TcoSessionSending.SendingState.sending) {
      RydLog.logInfo(this, "Can't leave screen while sending.");
      return;
    }
    // Invalid data is dropped without asking; only valid, sendable data triggers the confirmation
    // dialog.
    if (!session.validation.isValid()) {
      finish();
      return;
    }

    // Ask before discarding the entered data.
    final RydDialogFragment.Builder builder = new RydDialogFragment.Builder();
    builder.setTitleResId(R.string.TCO_dialog_title_confirm_discard_data);
    builder.setTextResId(R.string.TCO_dialog_message_confirm_discard_data);
    builder.setButtonTextResId(R.string.TCO_dialog_btn_confirm_discard);
    builder.setSecondaryButtonTextResId(R.string.GENERAL_btn_cancel);
    // This tag must match the one checked in onPrimaryButtonClick.
    builder.show(getSupportFragmentManager(), "DIALOG_TAG_CONFIRM_DISCARD_CHANGES");
  }

  @Override
  public final void onPrimaryButtonClick(final String dialogTag, final Bundle dialogArguments)
  {
    super.onPrimaryButtonClick(dialogTag, dialogArguments);

    // Any other dialog tag is handled only by the superclass.
    if (dialogTag.equals("DIALOG_TAG_CONFIRM_DISCARD_CHANGES")) {
      finish();
    }
  }

  @Override
  public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
  {
    // Results go to every content view implementing the receiver interface before the superclass
    // sees them, so each receiver must check requestCode itself.
    applyToContentViews(activityView -> {
      if (activityView instanceof ITcoActivityView.IActivityResultReceiver) {
        ((ITcoActivityView.IActivityResultReceiver) activityView).onActivityResult(requestCode, resultCode, data);
      }
    });
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public final void onEventReceived()
  {
    final TcoSessionData data = session.data;
    // Resolution runs only when a source label is set but the current eventId matches no local
    // event.
    if (!StringUtils.isEmpty(data.sourceLabel) && Core.instance.events.getEvent(data.eventId) == null) {
      // Link the session to the local event with the matching uid once it is available.
      final CoreModuleEvents events = Core.instance.events;
      String uid = data.sourceLabel;

      Event found = null;
      // Matches on the top-up aspect's uid. The first match ends the search even if that event is
      // deleted, which leaves found null.
      for (Event event : events.getEventsById().values()) {
        if (StringUtils.areEqual(event.topUpAspect().getUid(), uid)) {
          if (!events.getDeletedEventIds().contains(event.getId())) {
            found = event;
          }
          // Only the first event with this uid is considered.
          break;
        }
      }

      if (found != null) {
        data.eventId = found.getId();
        data.lastEventId = found.getId();
      }
    }

    // Listeners are notified on every received event, whether or not a match was linked.
    data.session.notifyListeners();
  }

  @Override
  public final void onEventFailed()
  {
    // Do nothing.
  }

  private TcoActivityIntentCreator.TcoActivityArguments parseArguments()
  {
    final Bundle bundle = getIntent().getExtras();

    // A missing extras bundle or payload falls back to default arguments: a create session with no
    // cost type.
    if (bundle != null && bundle.getBundle("arrrrrrgs") != null) {
      final Bundle arrrrrgs = bundle.getBundle("arrrrrrgs");

      final TcoActivityIntentCreator.TcoActivityArguments arguments = new TcoActivityIntentCreator.TcoActivityArguments();
      arguments.sourceEventId = arrrrrgs.getString("sourceEventId");
      arguments.sourcePoiId = arrrrrgs.getString("sourcePoiId");
      arguments.sourcePoiBrand = arrrrrgs.getString("sourcePoiBrand");
      arguments.thingId = arrrrrgs.getString("thingId");
      arguments.sourceUid = arrrrrgs.getString("sourceUid");
      // Decides in onCreate whether the session modifies an event or creates one.
      arguments.modifyEvent = arrrrrgs.getBoolean("modifyEvent", false);
      // -1 marks an absent index. A non-negative index is mapped to a CostType by position,
      // matching the ordinal written by TcoActivityIntentCreator.
      final int costTypeIndex = arrrrrgs.getInt("costTypeIndex", -1);
      if (costTypeIndex >= 0)
        arguments.costType = (EventAspectCost.CostType) ArrayUtils.getOrNull(arrrrrgs.getInt("costTypeIndex"), EventAspectCost.CostType.values());

      return arguments;
    } else {
      RydLog.logWarning("TcoActivityIntentCreator", "Missing extras bundle or payload. Fallabck to generic create cost event session.");
    }

    return new TcoActivityIntentCreator.TcoActivityArguments();
  }

  @Override
  public final void onSessionSent(final TcoSession session)
  {
    // Checks this activity's own session state rather than the passed session.
    if (this.session.sending.sendingState == TcoSessionSending.SendingState.sendingSuccess) {
      Toast.makeText(this, R.string.TCO_toast_cost_event_created, Toast.LENGTH_LONG).show();

      // Removed before finishing so no further session callbacks reach the closing activity.
      this.session.removeListener(this);

      final Intent result = new Intent();
      // The caller receives the sent event id under SELECTED_EVENT together with RESULT_OK.
      result.putExtra("SELECTED_EVENT", this.session.sending.eventId);
      setResult(RESULT_OK, result);

      finish();
    } else {
      // If any input has the interaction focus, hide the keyboard.
      if (this.session.interaction.focus != TcoSessionInteraction.InteractionFocus.none) {
        ViewUtils.hideKeyboard(this, getCurrentFocus());
      }

      // After any non-successful send state, the button is refreshed to the current validity.
      updateDoneButton();
    }
  }

  public final void applyToContentViews(final ITcoActivityViewCall call)
  {
    // The walk starts at the content root so every view set through setContentView is reached.
    final View container = findViewById(android.R.id.content);
    applyToActivityViews(container, call);
  }
}
