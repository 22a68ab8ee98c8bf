/*
 * Debug screen that shows the app's file log, sums up the signed-in user's accounts, things and
 * dongles, and offers debug actions: clearing or sending the log, forcing a remote config fetch
 * and overriding the top-up base URL. Log data flows from RydFileLog.logMessagesLiveData through
 * applyFilter into the list adapter. The filter text is applied after a 500 ms delay, while the
 * level checkboxes filter at once. refreshLog rebuilds the summary on create, on resume and from
 * the right nav button. onCreate sets up the adapter before any listener or observer that calls
 * applyFilter is registered.
 */
package com.cyvilio.native_tanktaler_android.view.util.fileLog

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
import android.widget.Toast
import androidx.lifecycle.Observer
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.RemoteApp
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.databinding.ActivityLoggingBinding
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.TorriLorService
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.di.BaseTorriLorUrlProvider
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLog
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLogLevel
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLogMessage
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity

class FileLogActivity : TankTalerActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the binding must only be touched on the main
     * thread; it is inflated on first use, at setContentView.
     */
    val viewBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityLoggingBinding.inflate(layoutInflater) }
    lateinit var inputMethodManager: InputMethodManager
    /**
     * Assigned in onCreate; if applyFilter ran before that, it would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var fileLogMessageAdapter: FileLogMessageAdapter

    /**
     * Runs the filter on the latest live-data value; toList takes a snapshot, so later changes to
     * the log do not alter the list being filtered.
     */
    val filterCallback = {
        applyFilter(RydFileLog.logMessagesLiveData.value?.toList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before content is set, so this has to stay ahead of
        // setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        setContentView(viewBinding.root)
        viewBinding.fileLogNavBar.setLeftButtonOnClickListener { finish() }
        viewBinding.fileLogNavBar.setRightButtonOnClickListener { refreshLog() }

        fileLogMessageAdapter = FileLogMessageAdapter(viewBinding.fileLogMessagesList.context)
        viewBinding.fileLogMessagesList.adapter = fileLogMessageAdapter
        viewBinding.fileLogMessagesList.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {}

            override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
                                  totalItemCount: Int) {
                // The button shows while the last row is off screen: first 10, visible 15, total
                // 30 gives 25 < 30, so it shows; first 15 gives 30, so it hides.
                if (firstVisibleItem + visibleItemCount < totalItemCount) {
                    viewBinding.fileLogScrollToBottomButton.visibility = View.VISIBLE
                } else {
                    viewBinding.fileLogScrollToBottomButton.visibility = View.GONE
                }
            }

        })
        // Jumps to the last row, the newest end of the adapter.
        viewBinding.fileLogScrollToBottomButton.setOnClickListener { _ -> viewBinding.fileLogMessagesList.setSelection(fileLogMessageAdapter.count - 1) }
        // The clear button starts disabled and is enabled by the focus and text listeners below.
        viewBinding.fileLogFilterClearButton.isEnabled = false
        viewBinding.fileLogFilterClearButton.setOnClickListener { _ -> viewBinding.fileLogFilterEditText.setText("") }

        // This enables the button on any focus change, both gaining and losing focus.
        viewBinding.fileLogFilterEditText.onFocusChangeListener = View.OnFocusChangeListener { _, _ -> viewBinding.fileLogFilterClearButton.isEnabled = true }
        viewBinding.fileLogFilterEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button stays enabled while text is present or the field has focus.
                viewBinding.fileLogFilterClearButton.isEnabled = s.isNotEmpty() || viewBinding.fileLogFilterEditText.hasFocus()
                viewBinding.fileLogFilterEditText.removeCallbacks(filterCallback)
                // Filtering runs 500 ms after a text change, posted on the edit text's handler.
                viewBinding.fileLogFilterEditText.postDelayed(filterCallback, 500)
            }
        })

        // Checkbox changes re-filter the current log snapshot at once, without the text delay.
        viewBinding.fileLogMessageErrorCheckbox.setOnCheckedChangeListener { _, isChecked -> applyFilter(RydFileLog.logMessagesLiveData.value?.toList()) }
        viewBinding.fileLogMessageMonitorCheckbox.setOnCheckedChangeListener { _, isChecked -> applyFilter(RydFileLog.logMessagesLiveData.value?.toList()) }
        viewBinding.fileLogMessageWarningCheckbox.setOnCheckedChangeListener { _, isChecked -> applyFilter(RydFileLog.logMessagesLiveData.value?.toList()) }

        // Neither button touches the list here; it changes only through the live-data observer
        // below.
        viewBinding.fileLogClearMessagesButton.setOnClickListener { RydFileLog.clear() }
        viewBinding.fileLogSendMessagesButton.setOnClickListener { RydFileLog.send(tag = "manual") }

        viewBinding.fileLogForceReloadRemoteConfigButton.setOnClickListener {
            RemoteApp.getRemoteConfig().forceFetch()
            Toast.makeText(application, "The Remote Config fetch has been forced", Toast.LENGTH_LONG).show()
        }

        // The field starts with the base URL currently in effect.
        viewBinding.overrideTopUpBaseUrlEditText.setText(BaseTorriLorUrlProvider.getBaseUrl())
        viewBinding.overrideTopUpBaseUrlButton.setOnClickListener {
            var torriLorUrl = viewBinding.overrideTopUpBaseUrlEditText.text.toString()
            // Blank input falls back to the production default, which is also written back into
            // the field.
            if (torriLorUrl.isBlank()) {
                torriLorUrl = BaseTorriLorUrlProvider.DEFAULT_PROD_BASE_URL
                viewBinding.overrideTopUpBaseUrlEditText.setText(torriLorUrl)
            }
            // The new URL is set before cached top-up data is cleared and reloaded, so the refresh
            // runs against it.
            TorriLorService.setBaseUrl(torriLorUrl)
            Core.instance.torriLorManagerDiDummy.clearData()
            Core.instance.torriLorManagerDiDummy.refresh()
        }

        viewBinding.fileLogServerTextView.text = "PROD"
        viewBinding.fileLogVersionTextView.text = "4.7.4(210520535)"

        // onResume follows onCreate, so the summary is built a second time then; each build first
        // empties the container.
        refreshLog()

        // The observer is bound to this activity's lifecycle, so updates arrive only while it is
        // started; a null value clears the list.
        RydFileLog.logMessagesLiveData.observe(this, Observer {
            applyFilter(it?.toList())
        })
    }

    override fun onResume() {
        super.onResume()
        refreshLog()
    }

    fun addInfoRow(leftText: String, rightText: String) {
        val inflater = LayoutInflater.from(viewBinding.fileLogMessagesList.context)
        // Inflated with attachToRoot false and added explicitly, so the row gets the container's
        // layout params without being attached twice.
        val view = inflater.inflate(R.layout.row_log_extra, viewBinding.fileLogInfoExtrasContainer, false)
        viewBinding.fileLogInfoExtrasContainer.addView(view)

        val leftTextView = view.findViewById<View>(R.id.txt_label) as TextView
        leftTextView.text = leftText

        val rightTextView = view.findViewById<View>(R.id.txt_id) as TextView
        rightTextView.text = rightText

        // Tapping the row copies the right-hand value, such as an id, to the clipboard.
        view.setOnClickListener { Util.copyToClipboard(rightText, rightTextView.context) }
    }

    fun addDivider() {
        val inflater = LayoutInflater.from(viewBinding.fileLogMessagesList.context)
        val view = inflater.inflate(R.layout.row_log_extra_divider, viewBinding.fileLogInfoExtrasContainer, false)
        viewBinding.fileLogInfoExtrasContainer.addView(view)
    }

    fun addLabel(label: String) {
        val inflater = LayoutInflater.from(viewBinding.fileLogMessagesList.context)
        val view = inflater.inflate(R.layout.row_log_extra_label, viewBinding.fileLogInfoExtrasContainer, false) as TextView
        viewBinding.fileLogInfoExtrasContainer.addView(view)
        view.text = label
    }

    /**
     * Rebuilds the summary from scratch. Only an account whose id matches accountCacheCurrent
     * lists its things; every other account gets a note instead.
     */
    fun refreshLog() {
        viewBinding.fileLogInfoExtrasContainer.removeAllViews()

        try {
            val user = Core.instance.userModule.user
            addLabel("USER")
            if (user == null) {
                addLabel("No user.")
            } else {
                addInfoRow("${user.firstName} ${user.lastName}", user.id)
                addLabel("ACCOUNTS (" + user.accounts.size + ")")

                for (acc in user.accounts) {
                    addInfoRow("Account with id:", acc.accountId)
                    val account = Core.instance.account.accountCacheCurrent

                    if (account == null || account.id != acc.accountId) {
                        addLabel("Not current account or current account missing")
                    } else {
                        val things = account.things

                        // size < 1 means the account has no things.
                        if (things.size < 1)
                            addLabel("No car found.")
                        else {
                            addLabel(things.size.toString() + " THINGS in this account")
                            addDivider()

                            for (thing in things) {
                                val car = Core.instance.things.getLoadedThing(thing.thingId)
                                // A thing id that has no loaded car shows a placeholder instead of
                                // a nickname.
                                addInfoRow(thing.thingType + " (${if (car == null) "<THING MISSING>" else car.nickName})", thing.thingId)

                                if (car != null) {
                                    val device = car.device

                                    if (device == null)
                                        addInfoRow("DONGLE", "<NO DONGLE SET>")
                                    else
                                        addInfoRow("DONGLE (" + device.code + ")", device.id)
                                }
                                addDivider()
                            }
                        }
                    }
                    // An empty label spaces one account from the next.
                    addLabel("")
                }
            }
        } catch (e: Exception) {
            // Any exception ends the summary with this label, and rows added before the failure
            // stay visible.
            addLabel("FAILED :< $e")
        }

    }

    /**
     * Clears the adapter and then refills it, so a null list leaves it empty.
     */
    fun applyFilter(logMessages: List<RydFileLogMessage>?) {
        fileLogMessageAdapter.clear()

        if (logMessages != null) {
            val messageStringFilter = viewBinding.fileLogFilterEditText.text.toString()
            val filteredMessages = mutableListOf<RydFileLogMessage>()

            for (logMessage in logMessages) {
                // Substring match is case-sensitive; an empty filter lets every message through to
                // the level check.
                if (messageStringFilter.isNotEmpty() && !logMessage.message.contains(messageStringFilter))
                    continue

                // Used as a value, this when must cover every level, so a new level forces a
                // choice here.
                val isSuccess = when (logMessage.level) {
                    RydFileLogLevel.ERROR -> viewBinding.fileLogMessageErrorCheckbox.isChecked
                    RydFileLogLevel.MONITOR -> viewBinding.fileLogMessageMonitorCheckbox.isChecked
                    RydFileLogLevel.WARNING -> viewBinding.fileLogMessageWarningCheckbox.isChecked
                }

                if (isSuccess) {
                    filteredMessages.add(logMessage)
                }
            }

            fileLogMessageAdapter.addAll(filteredMessages)
        }
    }

    companion object {

        val SCROLL_ORIGIN = 0
    }
}
