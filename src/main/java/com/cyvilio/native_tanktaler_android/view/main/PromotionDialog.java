/*
 * Shows one promotion push message in a dialog with up to two buttons and reacts to a tap on
 * either of them. newInstance stores the message id in a Bundle. u1 binds the views and resolves
 * the message, falling back to the first unread promotion or an empty PushMessage. s1 then fills
 * the title, text and buttons from that message, so it relies on u1 having run first. A button tap
 * goes to handlePopupAction, which posts an action-event request, marks the message read, opens
 * the success or expired URL of the button target, and finally calls S1(false, false). The bound
 * views, pushMessage and unbinder are shared fields set in u1 and released in f1.
 */
package com.cyvilio.native_tanktaler_android.view.main;

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleNotifications;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.model.PushMessage;
import com.cyvilio.native_tanktaler_android.core.requests.SendPushPopupActionEventRequest;
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.GenericWebActivity;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.Date;

/** A dialog showing a promotion push message with at most two buttons (left and right). */
public class PromotionDialog extends DialogFragment {

    //**************************************************************************
    // INSTANCE CREATION
    //**************************************************************************

    /**
     * <p>
     * Creates a promotion dialog.
     * </p>
     *
     * @param uid
     *         the ID of the pushMessage to display. If it is not found, the first unread promotion push is used.
     */
    public static PromotionDialog newInstance(final String uid) {

        final Bundle args = new Bundle();
        // u1 reads the id back under the same "messageId" key, so the two strings must stay equal.
        args.putString("messageId", uid);

        final PromotionDialog result = new PromotionDialog();
        result.G1(args);
        return result;
    }

    /**
     * These view fields are filled by ButterKnife.bind in u1 through PromotionDialog_ViewBinding
     * and set back to null by its unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.HOME_dialog_promo_title_text)
    public TextView title;
    @BindView(R.id.HOME_dialog_promo_message_text)
    public TextView message;

    @BindView(R.id.HOME_dialog_promo_btn_left)
    public View buttonLeft;
    @BindView(R.id.HOME_dialog_promo_btn_left_text)
    public TextView buttonLeftText;

    @BindView(R.id.HOME_dialog_promo_btn_right)
    public View buttonRight;
    @BindView(R.id.HOME_dialog_promo_btn_right_text)
    public TextView buttonRightText;

    /**
     * Set by u1 and released in f1; a second unbind on the same binding throws
     * IllegalStateException.
     */
    public Unbinder unbinder;

    /**
     * Resolved in u1 and never left null there, since u1 falls back to an empty PushMessage; s1
     * and both click handlers read it.
     */
    public PushMessage pushMessage;

    /**
     * Runs the three steps of a tap in order: it schedules a SendPushPopupActionEventRequest with
     * the button and its label, marks the message read, then opens a URL chosen from buttonTarget.
     * A null buttonTarget stops after the first two steps. pushMessage must be set, because its id
     * is read without a null check.
     */
    public final void handlePopupAction(
        @NonNull final SendPushPopupActionEventRequest.ButtonChoice button,
        @Nullable final String buttonText,
        @Nullable final PushMessage.PromotionButtonTarget buttonTarget) {

        // Schedule the request directly, without a listener.
        final CoreModuleNotifications notifications = Core.instance.notifications;
        final String messageId = pushMessage.getMessageId();
        final SendPushPopupActionEventRequest request =
            new SendPushPopupActionEventRequest(messageId, button, buttonText);
        final CoreRequestScheduler scheduler = notifications.core.requestScheduler;
        // The request is posted to the scheduler's handler instead of being run here, and null
        // goes where a listener would be, so no result comes back to this dialog.
        scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));

        // Mark the message as read
        final CoreModuleNotifications readNotifications = Core.instance.notifications;
        final String readMessageId = pushMessage.getMessageId();
        // When the lookup by id fails, only a log entry is written, and the read time, the unread
        // list and the system notification stay unchanged.
        final PushMessage readMessage = readNotifications.findPushMessage(readMessageId);
        if (readMessage != null) {
            // notifyListeners runs last, so listeners see the message already removed from
            // unreadMessages and its notification canceled.
            readMessage.setReadAt(new Date());
            readNotifications.unreadMessages.remove(readMessage);
            readNotifications.notificationDisplay.notificationManager.cancel(101);
            readNotifications.notifyListeners();
        } else {
            RydLog.logMultiple(readNotifications, "Can't find push message with uid ", readMessageId);
        }

        // With no target, the tap only reports the choice and marks the message read.
        if (buttonTarget == null) {
            // Done
            S1(false, false);
            return;
        }

        // Evaluate expiry
        final String successUrl = buttonTarget.getSuccessUrl();
        final String expiredUrl = buttonTarget.getExpiredUrl();
        // Both URLs empty means there is nothing to open; the method still reaches S1 at the end.
        if (StringUtils.isEmpty(successUrl) && StringUtils.isEmpty(expiredUrl)) {
            // No urls defined -> no action
            RydLog.logInfo("No urls defined. Not triggering any acation.");
        } else {
            final Date expiryDate = buttonTarget.getExpiryDate();
            // A missing expiry date counts as never expiring: Long.MAX_VALUE is larger than any
            // current time, so the success branch is taken.
            final long expiryDateMs = expiryDate != null ? expiryDate.getTime() : Long.MAX_VALUE;

            // The comparison is strict. With expiry at 1,000 ms, a tap at 999 ms opens the success
            // URL and a tap at 1,000 ms is treated as expired.
            if (System.currentTimeMillis() < expiryDateMs) {
                // If the date has not passed but successUrl is empty, expiredUrl is used instead;
                // it is non-empty here because the outer check ruled out both URLs being empty.
                if (!StringUtils.isEmpty(successUrl)) {
                    // Not expired. Open success url.
                    openPromotionTarget(successUrl, buttonTarget);
                } else {
                    RydLog.logWarning("Fallback to expired url even though not expired: success url was missing.");
                    openPromotionTarget(expiredUrl, buttonTarget);
                }

            } else {
                // Once expired, a missing expiredUrl opens nothing, even if successUrl is set.
                if (!StringUtils.isEmpty(expiredUrl)) {
                    // Expired. Open expired URL.
                    openPromotionTarget(expiredUrl, buttonTarget);
                } else {
                    RydLog.logError(
                        "No action triggered for pushMessage (" + pushMessage + "): " + "Expired but no failure url found");
                }
            }
        }

        // Done
        S1(false, false);
    }

    /**
     * Only an explicit false for openExternal opens the URL in GenericWebActivity with the
     * target's title; both null and true go to the browser through WebUtils.
     */
    public final void openPromotionTarget(final String url, final PushMessage.PromotionButtonTarget buttonTarget) {

        // May be null
        final Boolean openExternal = buttonTarget.getOpenExternal();

        if (openExternal != null && !openExternal) {
            GenericWebActivity.start(A0(), url, buttonTarget.getTitle());
        } else {
            WebUtils.INSTANCE.openUrlInBrowser(A0(), url, true);
        }
    }

    //**************************************************************************
    // LIFECYCLE
    //**************************************************************************

    @Override
    public View d1(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false, so the inflated layout is returned without being added to
        // container.
        return inflater.inflate(R.layout.dialog_promotion, container, false);
    }

    @Override
    public void f1() {

        // The bindings are released before the superclass call; unbinder is only assigned in u1,
        // so this relies on u1 having run.
        this.unbinder.unbind();
        super.f1();
    }

    @Override
    public void s1() {

        super.s1();

        if (pushMessage == null) {
            RydLog.logWarning("Referenced push message not found. Dismissing dialog immediately.");
            S1(false, false);
            return;
        }

        // The title is hidden when empty, but setText is still called, so the view never keeps
        // text from an earlier message.
        title.setVisibility(StringUtils.isEmpty(pushMessage.getTitle()) ? View.GONE : View.VISIBLE);
        title.setText(pushMessage.getTitle());

        // A non-empty popup body wins; otherwise the plain text is used, and a null result becomes
        // an empty string.
        final String messageText =
            !StringUtils.isEmpty(pushMessage.getPopupBody()) ? pushMessage.getPopupBody() : pushMessage.getText();
        message.setText(messageText == null ? "" : messageText);

        String buttonText = pushMessage.getPopupButtonL();
        CharSequence buttonText2 = pushMessage.getPopupButtonR();
        // The right button gets the OK label only when both labels are empty, and the left button
        // stays hidden. With left "Later" and right empty, only the left button shows and no
        // fallback applies.
        if (StringUtils.isEmpty(buttonText) && StringUtils.isEmpty(buttonText2)) {
            // No buttons defined: Neither left or right.
            // Show at least a single ok button as fallback.
            RydLog.logError(this,
                "Missing button texts from promo push: " + pushMessage + "\n" + " Fallback to a single ok button.",
                null);
            buttonText2 = this.A0().getText(R.string.GENERAL_btn_ok);
        }

        // Each button is shown only with a non-empty label, so the right-side fallback above is
        // what keeps at least one button visible.
        buttonLeft.setVisibility(StringUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
        buttonLeftText.setText(buttonText);

        buttonRight.setVisibility(StringUtils.isEmpty(buttonText2) ? View.GONE : View.VISIBLE);
        buttonRightText.setText(buttonText2);
    }

    //**************************************************************************
    // EVENTS
    //**************************************************************************

    @Override
    public void u1(final View view, final Bundle savedInstanceState) {

        // Init view
        this.unbinder = ButterKnife.bind(this, view);

        // Get messageId from arguments
        final Bundle args = this.j != null ? this.j : new Bundle();
        // When j is null an empty Bundle is used instead, so getString returns null and the lookup
        // below depends on what findPushMessage does with a null id.
        final String messageId = args.getString("messageId");
        this.pushMessage = Core.instance.notifications.findPushMessage(messageId);
        // Fallback order: the message with the given id, else the first unread PROMOTION message,
        // else a new empty PushMessage, so pushMessage is not null after this method.
        if (this.pushMessage == null) {
            RydLog.logWarning(this, "Could not find push message for uid " + messageId + ". Fallback to first unread");
            final ArrayList<PushMessage> messages =
                (ArrayList<PushMessage>) Core.instance.notifications.getUnreadPushMessages(PushNotificationType.PROMOTION);
            if (messages.size() > 0) {
                this.pushMessage = messages.get(0);
            } else {
                RydLog.logWarning(this, "Could not find fallback push message. Showing empty fields! INVESTIGATE!");
                this.pushMessage = new PushMessage();
            }
        }
    }

    @OnClick(R.id.HOME_dialog_promo_btn_left)
    public void onLeftButtonTapped() {

        // Both handlers share this guard; the label and target passed on come from the left-side
        // fields of pushMessage, and the right handler uses the right-side ones.
        if (pushMessage == null) {
            RydLog.logError(this, "This went seriously wrong. Should not even be shown without push message", null);
            return;
        }

        handlePopupAction(SendPushPopupActionEventRequest.ButtonChoice.LEFT,
            pushMessage.getPopupButtonL(),
            pushMessage.getPopupButtonTargetL());
    }

    @OnClick(R.id.HOME_dialog_promo_btn_right)
    public void onRightButtonTapped() {

        if (pushMessage == null) {
            RydLog.logError(this, "This went seriously wrong. Should not even be shown without push message", null);
            return;
        }

        handlePopupAction(SendPushPopupActionEventRequest.ButtonChoice.RIGHT,
            pushMessage.getPopupButtonR(),
            pushMessage.getPopupButtonTargetR());
    }
}
