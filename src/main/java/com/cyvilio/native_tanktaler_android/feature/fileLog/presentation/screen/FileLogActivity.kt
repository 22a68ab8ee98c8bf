/*
 * Runs a debug screen that lists file-log messages and summarises the signed-in session. onCreate
 * wires each button to a FileLogClickListener told apart by an action id, then subscribes to
 * RydFileLog.logMessagesLiveData. Each emission, and each pause in typing, goes through
 * updateMessages, which rebuilds the adapter from the current filter text. showUserDebugInfo
 * rebuilds a separate container of user and account rows, both on creation and on every resume.
 * The adapter is assigned before the observer is registered, so updateMessages can rely on it.
 */
package com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.screen

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.callbacks.CheckedChangeHandler
import app.callbacks.FileLogClickListener
import app.callbacks.FileLogFocusListener
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.presentation.TankTalerActivity
import com.cyvilio.native_tanktaler_android.databinding.ActivityLoggingBinding
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLog
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLogMessage
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.di.BaseTorriLorUrlProvider
import com.cyvilio.ryd.BackendEnvironment
import com.cyvilio.ryd.analytics.RydAnalytics
import com.cyvilio.ryd.analytics.sdk.events.AccessSecretMenuEvent

public class FileLogActivity() : TankTalerActivity() {

  /**
   * With NONE there is no locking, so the binding must only be touched on the main thread. It is
   * first inflated when setContentView reads binding.root.
   */
  private val bindingLazy: Lazy<ActivityLoggingBinding> = lazy(
    mode = LazyThreadSafetyMode.NONE,
    initializer = {
      ActivityLoggingBinding.inflate(layoutInflater)
    }
  )

  val binding: ActivityLoggingBinding
    get() = bindingLazy.value

  /**
   * Assigned in onCreate; any call to updateMessages before that throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var fileLogMessageAdapter: FileLogMessageAdapter
    private set

  // The same instance is removed and re-posted so that filtering runs once typing pauses.
  private val filterRunnable = Runnable {
    // Reads the LiveData value when it runs, not when it was posted, so it filters the newest
    // messages.
    updateMessages(RydFileLog.logMessagesLiveData.value)
  }

  lateinit var inputMethodManager: InputMethodManager

  override fun onCreate(savedInstanceState: Bundle?): Unit {
    super.onCreate(savedInstanceState)

    // Must come before setContentView below, because Android rejects window features requested
    // after content is set.
    window.requestFeature(Window.FEATURE_NO_TITLE)

    inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    setContentView(binding.root)

    binding.navBar.setLeftButtonOnClickListener(
        FileLogClickListener(
          activity = this,
          actionId  = 2
        )
    )

    binding.navBar.setRightButtonOnClickListener(
        FileLogClickListener(
            activity = this,
            actionId  = 3
        )
    )

    // The adapter starts empty; only updateMessages fills it.
    fileLogMessageAdapter = FileLogMessageAdapter(
      binding.messagesList.context,
      -1
    )

    binding.messagesList.adapter = fileLogMessageAdapter

    binding.messagesList.setOnScrollListener(

      object : AbsListView.OnScrollListener {

        override fun onScroll(
          view: AbsListView,
          firstVisibleItem: Int,
          visibleItemCount: Int,
          totalItemCount: Int,
        ) {
          // Shows the button while items remain below the visible ones. With first=10, visible=5
          // and total=20, 15<20 shows it; with first=15, 20<20 is false and it is hidden. An empty
          // list gives 0<0, so the button is hidden.
          if (firstVisibleItem + visibleItemCount < totalItemCount) {
            binding.scrollDownButton.visibility = View.VISIBLE
          } else {
            binding.scrollDownButton.visibility = View.GONE
          }
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
          // nothing
        }

      }
    )

    binding.scrollDownButton.setOnClickListener(
        FileLogClickListener(
            activity = this,
            actionId  = 4
        )
    )

    // Starts disabled; the text watcher below enables it once there is text or focus.
    binding.clearFilterButton.isEnabled = false

    binding.clearFilterButton.setOnClickListener(
        FileLogClickListener(
            activity = this,
            actionId  = 5
        )
    )

    binding.filterInput.onFocusChangeListener = FileLogFocusListener(
        activity = this
    )

    binding.filterInput.addTextChangedListener(

      object : TextWatcher {

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
          // The button stays enabled while the field has focus, even if it is empty.
          binding.clearFilterButton.isEnabled = s.isNotEmpty() || binding.filterInput.hasFocus()

          val delay = 500L

          // Removing before posting keeps at most one filter pending. Typing "abc" quickly runs a
          // single filter 500 ms after the "c".
          binding.filterInput.removeCallbacks(filterRunnable)
          binding.filterInput.postDelayed(filterRunnable, delay)

        }

        override fun afterTextChanged(s: Editable): Unit {
          // nothing
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int,
        ) {
          // nothing
        }

      }
    )

    // The three checkboxes share one handler type, told apart by the indices 0, 1 and 2.
    binding.checkBox.setOnCheckedChangeListener(
        CheckedChangeHandler(this, 0)
    )

    binding.checkBox1.setOnCheckedChangeListener(
        CheckedChangeHandler(this, 1)
    )

    binding.checkBox2.setOnCheckedChangeListener(
        CheckedChangeHandler(this, 2)
    )

    binding.button.setOnClickListener(
        FileLogClickListener(
            activity = this,
            actionId  = 6
        )
    )

    binding.secondActionButton.setOnClickListener(
        FileLogClickListener(
            activity = this,
            actionId  = 7
        )
    )

    binding.filterButton.setOnClickListener(
        FileLogClickListener(
            activity = this,
            actionId  = 8
        )
    )

    // A blank or empty base URL makes ifBlank yield null, so the fallback address is shown
    // instead.
    binding.urlText.setText(BaseTorriLorUrlProvider.baseUrl.ifBlank { null } ?: "https://backend.example")

    binding.actionButton.setOnClickListener(
        FileLogClickListener(
            activity = this,
            actionId  = 0
        )
    )

    binding.environmentText.setText(BackendEnvironment.defaultEnvironment.toString())

    binding.versionText.setText("6.2.2(210521467)")

    showUserDebugInfo()

    // Bound to this activity's lifecycle, so updates arrive only while the screen is started. The
    // current value is delivered when the screen becomes active, which fills the list right after
    // creation.
    RydFileLog.logMessagesLiveData.observe(

      this,
      Observer { items ->

        updateMessages(items)

      },

    )

      // Sends an empty id when the session has no account.
      RydAnalytics.getTracker().trackEvent(
        AccessSecretMenuEvent(Session.account?.id ?: ""))

  }

  override fun onResume(): Unit {
    super.onResume()

    val inAppMessaging = FirebaseInAppMessaging.getInstance()

    // Runs on every resume, so in-app messages stay suppressed whenever this screen is in front.
    inAppMessaging.setMessagesSuppressed(true)

    showUserDebugInfo()
  }

  /**
   * Adds a title/value row to the info container. The parent supplies layout params without
   * attaching, then addView attaches the row. Each row uses click action 1.
   */
  fun addRow(
      titleText: String,
    valueText: String,
  ) {
    val inflater = LayoutInflater.from(binding.messagesList.context)

    val view = inflater.inflate(
        R.layout.view_logging_row,
        binding.messagesContainer, false)

    binding.messagesContainer.addView(view)

    // requireViewById throws if the row layout lacks the id, instead of returning null.
    view.requireViewById<TextView>(R.id.tv_title).text = titleText

    view.requireViewById<TextView>(R.id.tv_value).text = valueText
    view.setOnClickListener(
        FileLogClickListener(
            activity = this,
            actionId  = 1
        )
    )
  }

  /**
   * Requires the line layout's root to be a TextView, or the cast throws ClassCastException.
   */
  fun addLine(text: String) {
    val inflater = LayoutInflater.from(binding.messagesList.context)
    val line = inflater.inflate(
        R.layout.view_logging_line, binding.messagesContainer, false
    ) as TextView
    binding.messagesContainer.addView(line)
    line.text = text
  }

  fun showUserDebugInfo() {
    // Clearing first stops the rows from piling up when onResume calls this again.
    binding.messagesContainer.removeAllViews()

    // Any exception stops the listing and appends a FAILED line; rows added before it stay
    // visible.
    try {
      val user = Session.userPair?.first

      addLine("USER")

      if (user == null) {
        addLine("No user.")
      } else {
        addRow("${user.firstName} ${user.lastName}", user.id)

          val accounts = user.accounts

          addLine("ACCOUNTS (${accounts.size})")

          for (accountUser in accounts) {
            addRow("Account with id:", accountUser.accountId)

            val account = Session.account

            // Only the account matching Session.account gets the item summary. With two accounts
            // where the second is current, the first shows "Not current account..." and the second
            // shows the count or "No car found."
            if (account != null && account.id == accountUser.accountId) {
              // The count comes from the user's things, not from the account.
              val things = user.things

              if (things.isEmpty()) {
                addLine("No car found.")
              }
              else {
                addLine("${things.size} THINGS in this account")

                val inflater = LayoutInflater.from(binding.messagesList.context)

                val view = inflater.inflate(
                    R.layout.view_logging_button,
                    binding.messagesContainer, false
                )

                binding.messagesContainer.addView(view)
              }
            } else {
              addLine("Not current account or current account missing")
            }

            // Blank line separating one account's block from the next.
            addLine("")
          }
        }

      }
    catch (e: Exception) {
      addLine("FAILED :< $e")
    }

  }

  /**
   * Always clears the adapter first, so a null list leaves the screen empty. An empty query keeps
   * every message in order. Otherwise it keeps messages whose toString contains the query,
   * ignoring case: "err" matches "Network ERROR". The kept messages are added in one addAll.
   */
  fun updateMessages(it: List<RydFileLogMessage>?): Unit {
    fileLogMessageAdapter.clear()
    if (it != null) {
      val query = binding.filterInput.text.toString()
      val result = ArrayList<RydFileLogMessage>()

      it.forEach { message ->
        if (query.isNotEmpty()) {
          // text filtering
          if (message.toString().contains(query, ignoreCase = true)) {
            result.add(message)
          }
        } else {
          // no filtering
          result.add(message)
        }
      }

      fileLogMessageAdapter.addAll(result)
    }
  }

  public companion object {

    public val defaultIndex: Int = 0
  }
}
