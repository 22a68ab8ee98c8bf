/*
 * Shows up to four picture slots for a non-fuel TCO entry, each a thumbnail paired with a
 * clickable button. Tapping a filled slot stores that picture and its thumbnail in the session
 * interaction and switches focus to showing it. Tapping the first empty slot opens a source dialog
 * through a PictureChooseDelegate, whose activity results are forwarded here and which reports
 * back through onPictureStored; that appends a local picture and notifies the session.
 * onSessionSent redraws the slots from the session's pictures. The session is stored by
 * onSessionDataChanged, subscribed to in onSessionInteractionChanged and unsubscribed in
 * onSessionSendingChanged.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture;
import com.cyvilio.native_tanktaler_android.util.ImageLoader;
import com.cyvilio.native_tanktaler_android.view.selfie_taker.PictureChooseDelegate;
import com.cyvilio.native_tanktaler_android.view.selfie_taker.SelectPicSourceDialog;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class TcoPanelPictures extends LinearLayout implements ITcoSessionListener, ITcoActivityView, ITcoActivityView.IActivityResultReceiver, PictureChooseDelegate.IPictureChooseDelegate {
    /**
     * Four thumbnails set in onFinishInflate. Each view's tag holds the path it currently shows,
     * so redraws can skip reloading unchanged pictures.
     */
    public ImageView[] pictureViews;
    /**
     * Slot buttons at the same indices as pictureViews. Each button's click passes its fixed index
     * to onPictureClicked.
     */
    public View[] buttons;

    public TcoSession session;

    /**
     * Created anew on each add-picture tap and kept so activity results can be routed to it. It is
     * null until the first such tap.
     */
    public PictureChooseDelegate pictureChooser;


    public TcoPanelPictures(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Tracks which required view is being looked up, for the error message
        int missingId = R.id.btn_0;
        // Each lookup sets missingId before its check, so the exception names the first absent
        // view.
        RippleView button0 = ViewBindings.findChildViewById(this, R.id.btn_0);
        if (button0 != null) {
            missingId = R.id.btn_1;
            RippleView button1 = ViewBindings.findChildViewById(this, R.id.btn_1);
            if (button1 != null) {
                missingId = R.id.btn_2;
                RippleView button2 = ViewBindings.findChildViewById(this, R.id.btn_2);
                if (button2 != null) {
                    missingId = R.id.btn_3;
                    RippleView button3 = ViewBindings.findChildViewById(this, R.id.btn_3);
                    if (button3 != null) {
                        missingId = R.id.image_0;
                        ImageView picture0 = ViewBindings.findChildViewById(this, R.id.image_0);
                        if (picture0 != null) {
                            missingId = R.id.image_1;
                            ImageView picture1 = ViewBindings.findChildViewById(this, R.id.image_1);
                            if (picture1 != null) {
                                missingId = R.id.image_2;
                                ImageView picture2 = ViewBindings.findChildViewById(this, R.id.image_2);
                                if (picture2 != null) {
                                    missingId = R.id.image_3;
                                    ImageView picture3 = ViewBindings.findChildViewById(this, R.id.image_3);
                                    if (picture3 != null) {
                                        // Index i pairs pictureViews[i] with buttons[i] and with
                                        // the i-th picture from getPictures.
                                        this.pictureViews = new ImageView[]{picture0, picture1, picture2, picture3};
                                        this.buttons = new View[]{button0, button1, button2, button3};
                                        button0.setOnClickListener(v -> onPictureClicked(0));
                                        button1.setOnClickListener(v -> onPictureClicked(1));
                                        button2.setOnClickListener(v -> onPictureClicked(2));
                                        button3.setOnClickListener(v -> onPictureClicked(3));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Branches on index against the current picture count n. Below n it opens the viewer for that
     * picture, equal to n (the add slot) it starts choosing a new one, and above n it does
     * nothing. With two pictures, taps on 0 and 1 open the viewer, a tap on 2 adds a picture and a
     * tap on 3 is ignored.
     */
    public final void onPictureClicked(int index) {
        TcoPicture[] pictures = this.session.data.getPictures();
        if (index < pictures.length) {
            TcoPicture targetPicture = pictures[index];
            ImageView imageView = this.pictureViews[index];

            TcoSessionInteraction interaction = this.session.interaction;
            interaction.focusedPicture = targetPicture;
            // The thumbnail is held weakly so the viewer can read its on-screen position for the
            // zoom without keeping the view reachable.
            interaction.imageView = new WeakReference<>(imageView);
            this.session.interaction.setFocus(TcoSessionInteraction.InteractionFocus.showPicture);
        } else if (index == pictures.length) {
            // A random UUID gives each new picture a distinct id to hand to the delegate.
            final String pictureId = "tco_pic_"+ UUID.randomUUID();
            // The context is cast to Activity, so this panel must live in an Activity. Any earlier
            // delegate is replaced.
            this.pictureChooser = new PictureChooseDelegate(
                    (Activity) getContext(),
                    this,
                    pictureId,
                    true);

            (new SelectPicSourceDialog(getContext(), pictureChooser)).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before any add tap are logged and dropped. Otherwise each result is
        // passed on to the current delegate.
        if (this.pictureChooser == null) {
            RydLog.logDebug(this, "Ignoring onActivityResult: no PicChooseDialog, not for us.");
            return;
        }
        this.pictureChooser.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Launches the delegate's intents through the hosting Activity, which again requires the
     * context to be an Activity.
     */
    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        ((Activity)getContext()).startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onSessionInteractionChanged(TcoSession session) {
        // Subscribes and renders at once so the slots reflect pictures already in the session.
        session.addListener(this);
        this.onSessionSent(session);
    }

    @Override
    public final void onSessionSendingChanged(TcoSession session) {
        session.removeListener(this);
    }

    @Override
    public final void onSessionTypeChanged(TcoSession session) { }

    @Override
    public final void onPictureStored(String filename, Bitmap bitmap) {
        TcoSessionData data = this.session.data;
        // Caps the list at four, one per slot. A further stored picture is logged and discarded.
        if (data.pictures.size() >= 4) {
            RydLog.logWarning(data,"NOT accepting picture "+ filename + ": Maximum already reached.");
            return;
        }

        // Immediately add a TcoPicture to the TcoSessionData's picture list.
        TcoPicture newPicture = new TcoPicture(TcoPicture.PictureUploadState.local, filename);
        // The new picture starts in the local upload state under the stored filename. Notifying
        // the session lets subscribed panels redraw with it.
        data.pictures.add(newPicture);
        data.session.notifyListeners();
    }

    /**
     * The bitmap and crop callbacks do nothing here, and getCropResultPic returns null; this panel
     * reacts only to onPictureStored.
     */
    @Override
    public final void onBitmapPicked(Bitmap resultBitmap) {

    }

    @Override
    public final void onCropFinished() {

    }

    @Override
    public Bitmap getCropResultPic() {
        return null;
    }

    @Override
    public final void onSessionDataChanged(TcoSession session) {
        this.session = session;
    }

    @Override
    public final void onSessionSent(TcoSession newSession) {
        // Shown for every cost type except fuel_up, including null. It is hidden with INVISIBLE
        // rather than GONE, so the panel keeps its space.
        boolean visible = newSession.data.costType != EventAspectCost.CostType.fuel_up;
        setVisibility(visible ? VISIBLE : INVISIBLE);

        if (visible) {
            TcoPicture[] pictures = newSession.data.getPictures();

            int i = 0;
            // One filled slot per picture, up to four, each with its thumbnail and button visible.
            for (; i < Math.min(this.pictureViews.length, pictures.length); ++i) {
                ImageView imageView = this.pictureViews[i];
                imageView.setVisibility(VISIBLE);

                String path = (String)imageView.getTag();
                // An untagged view has a null tag, which equalsIgnoreCase treats as unequal, so
                // the first render always loads. Later renders reload only when the path at that
                // index changed.
                if (!pictures[i].path.equalsIgnoreCase(path)) {
                    imageView.setTag(pictures[i].path);
                    ImageLoader.INSTANCE.loadWithPlaceholder(pictures[i].path, imageView);
                }
                this.buttons[i].setVisibility(VISIBLE);
            }
            // The first free slot shows the add button without a picture
            if (i < this.pictureViews.length) {
                this.buttons[i].setVisibility(VISIBLE);
                this.pictureViews[i].setVisibility(GONE);
                // The add slot shows only its button, and any image it held before is cleared.
                this.pictureViews[i].setImageBitmap(null);
                ++i;
            }
            // Remaining slots hide the thumbnail and make the button INVISIBLE. With four pictures
            // the first loop fills every slot and neither later block runs. With one picture, slot
            // 1 is the add slot and slots 2 and 3 are blank.
            for (; i < this.pictureViews.length; ++i) {
                this.pictureViews[i].setVisibility(GONE);
                this.buttons[i].setVisibility(INVISIBLE);
            }
        }
    }
}
