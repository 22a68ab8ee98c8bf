/*
 * Lets the user name a trip's start or end location, either by typing a name checked against a
 * pattern or by picking one from a list. N0 reads the event id and start flag from S0(), finds the
 * trip's location, stores it in the view model with its name, then builds the adapter and input
 * handlers. Listener registration in L0 pairs with removal in M0, so user changes reload the list
 * only between them. A submitted name goes through assignLocationName, which swaps the updating,
 * error and input containers around the core module's callbacks.
 */
package com.cyvilio.native_tanktaler_android.view.events

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.databinding.FragmentDialogLocationNameBinding
import com.cyvilio.native_tanktaler_android.view.util.InputValidator
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ui_library.viewBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

internal class LocationNameDialogFragment : DialogFragment(R.layout.fragment_dialog_location_name),
  IUserListener {
  // region Fields

  private val viewBinding by viewBinding(FragmentDialogLocationNameBinding::bind)

  private val viewModel: LocationNameViewModel by viewModel()

  /**
   * Built in N0; the reloadNames calls in L0 and onUserChanged need it to be assigned first.
   */
  private lateinit var nameSelectAdapter: NameSelectAdapter

  // endregion

  // region Lifecycle

  override fun L0() {
    super.L0()

    nameSelectAdapter.reloadNames()

    Core.instance.userModule.addOrderedListener(this)

    viewBinding.inputLocationName.run {
      clearFocus()
      requestFocus()
    }

    // Checks the location N0 stored; a bad one is logged and a1(false, false) is called.
    if (!viewModel.location.isValid) {
      RydLog.log(this, "Bad location! Fallback: Dismissing the dialog.")
      a1(false, false)
    }
  }

  override fun M0() {
    Core.instance.userModule.listeners.remove(this)

    super.M0()
  }

  override fun N0(view: View) {
    val eventId = S0().getString("EVENT_ID", null)
    val isStartLocation = S0().getBoolean("START_LOCATION")
    // A missing id is logged and a1(false, false) is called; the adapter and input setup below
    // still run.
    if (eventId == null) {
      RydLog.log(this, "EventId is null")
      a1(false, false)

    } else {
      val trip = viewModel.coreModuleEvents.getTripAspect(eventId)
      if (trip == null) {
        RydLog.logMultiple(this, "Event not found! ", eventId, ". This will not work :/")
      } else {
        // The flag picks which end of the trip is renamed: true means startLocation, otherwise
        // endLocation.
        val location = if (isStartLocation) trip.startLocation else trip.endLocation
        if (location == null) {
          RydLog.log(this, "Location is null ")
        } else {
          viewModel.eventId = eventId
          viewModel.location = location
          viewModel.currentName = location.name
          // Both names start equal; isCurrentName compares with originalName, assignLocationName
          // with currentName.
          viewModel.originalName = viewModel.currentName
          viewBinding.containerUpdating.setVisibility(View.GONE)
          viewBinding.containerError.setVisibility(View.GONE)
        }
      }
    }

    d1(true)

    nameSelectAdapter = NameSelectAdapter(
      k0(), object : LocationNameDialogListener {
        // List picks go to R0(), which must implement Delegate or the cast throws.
        override fun onNameSelected(name: String) {
          (R0() as Delegate).onLocationNameSelected(name)
        }

        override fun onNameSubmitted(name: String) {
          assignLocationName(name)
        }

        override fun isCurrentName(name: String) = viewModel.originalName == name
      })
    viewBinding.list.adapter = nameSelectAdapter

    viewBinding.inputLocationName.setRegExValidator(InputValidator.LOCATION_NAME.pattern)

    viewBinding.root.setOnClickListener { viewBinding.inputLocationName.requestFocus() }
    viewBinding.svgAddNewLocation.setOnClickListener { submitLocationName() }
    viewBinding.btnRestart.setOnClickListener {
      viewBinding.containerError.setVisibility(View.GONE)
      viewBinding.containerNameInput.setVisibility(View.VISIBLE)
    }
    // Only the Done action submits and returns true to consume the event; other actions return
    // false.
    viewBinding.inputLocationName.setOnEditorActionListener { _, id, _ ->
      if (id == EditorInfo.IME_ACTION_DONE) {
        submitLocationName()
        true
      } else {
        false
      }
    }
  }

  // endregion

  // region Methods

  fun assignLocationName(name: String) {
    // Trimming first means input " Home " matches a currentName of "Home" and takes the no-change
    // branch.
    val trimmedName = name.trim()
    ViewUtils.hideKeyboard(k0(), viewBinding.inputLocationName)

    if (trimmedName == viewModel.currentName) {
      a1(false, false)

    } else {
      // d1(false) here is undone by d1(true) only on failure; success ends with a1(false, false).
      d1(false)
      viewBinding.containerUpdating.visibility = View.VISIBLE
      viewBinding.containerNameInput.visibility = View.GONE

      val listener = object : CoreModuleUser.IAssignLocationNameListener {
        override fun onAssignSucceeded() {
          Toast.makeText(
            k0(),
            R.string.EVENTS_toast_assign_name_success,
            Toast.LENGTH_SHORT
          ).show()
          a1(false, false)
        }

        // The input stays hidden after a failure until the restart button shows it again.
        override fun onAssignFailed() {
          d1(true)
          viewBinding.containerError.visibility = View.VISIBLE
          viewBinding.containerUpdating.visibility = View.GONE

          ViewUtils.hideKeyboard(k0(), viewBinding.inputLocationName)
        }
      }

      viewModel.coreModuleUser.assignLocationName(
        viewModel.eventId,
        viewModel.location,
        trimmedName,
        listener
      )
    }
  }

  fun submitLocationName() {
    // Invalid text only shakes the field; nothing is sent.
    if (!viewBinding.inputLocationName.isEffectivelyValid) {
      ViewUtils.shakeView(viewBinding.inputLocationName)
    } else {
      assignLocationName(viewBinding.inputLocationName.text.toString())
    }
  }

  // endregion

  override fun onUserChanged() {
    nameSelectAdapter.reloadNames()
  }

  /**
   * Receives names picked from the list, through R0().
   */
  interface Delegate {
    fun onLocationNameSelected(name: String)
  }
}
