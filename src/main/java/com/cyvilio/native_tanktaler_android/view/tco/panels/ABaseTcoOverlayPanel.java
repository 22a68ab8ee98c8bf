/*
 * Base class for overlay panels that appear over the input area while a cost-entry session's
 * interaction focus matches them. Each subclass says which focus it serves through isActiveFor and
 * supplies its tap guard and input container views. This class keeps the current session,
 * registers itself as a session listener when the interaction changes, and removes itself when
 * sending changes. On each onSessionSent it shows or hides itself with animations. The panel is
 * GONE after inflation and goes back to GONE when the tap guard's hide animation ends.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;

import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.native_tanktaler_android.view.util.views.AnchoringRelativeLayout;

public abstract class ABaseTcoOverlayPanel extends AnchoringRelativeLayout implements ITcoActivityView, ITcoSessionListener {

    /**
     * Last session received from a callback. It is null until one arrives, so clearSelection and
     * any subclass code that reads it need a callback first.
     */
    public TcoSession session;

    /**
     * Records whether show or hide ran last, not the View visibility, which stays VISIBLE until
     * the hide fade ends.
     */
    public boolean visible = false;

    public ABaseTcoOverlayPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract View getTapGuard();

    public abstract View getInputContainer();

    public abstract boolean isActiveFor(TcoSession session);

    @Override
    public final void onSessionInteractionChanged(TcoSession modifiedSession) {
        // The session is stored before evaluating, so a subclass that reads the field in
        // onSessionSent sees this session.
        session = modifiedSession;
        session.addListener(this);

        this.onSessionSent(modifiedSession); // call directly
    }

    @Override
    public final void onSessionSendingChanged(TcoSession session) {
        session.removeListener(this);
    }

    @Override
    public final void onSessionTypeChanged(TcoSession modifiedSession) {
    }

    @Override
    public final void onSessionDataChanged(TcoSession modifiedSession) {
        session = modifiedSession;
    }

    @CallSuper
    @Override
    public void onSessionSent(TcoSession modifiedSession) {
        final boolean active = this.isActiveFor(modifiedSession);

        // The panel acts only on a change, so repeated callbacks don't restart the animations;
        // show resets the tap guard to alpha 0 on each start.
        if (active != visible) {

            if (active) {
                show();
            } else {
                hide();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            // Panels start hidden at runtime, but the layout editor still draws them so they can
            // be designed.
            this.setVisibility(View.GONE);
        }
    }

    public void show() {
        visible = true;
        this.setVisibility(View.VISIBLE);

        AnimationBuilder tapGuardAnimation = new AnimationBuilder(this.getTapGuard());
        if (!tapGuardAnimation.canAnimate()) {
            tapGuardAnimation.animate = false;
        }
        tapGuardAnimation.onStepStart(new AnimationBuilder.AnimationStepHook() {
            @Override
            public final void apply(View view) {
                view.setAlpha(0f);
            }
        });
        // The tap guard fades from 0 to 0.8 alpha over 400 ms, while the container below animates
        // in 150 ms.
        tapGuardAnimation.alpha(0.8f);
        tapGuardAnimation.duration(400);
        tapGuardAnimation.start();

        final View inputContainer = this.getInputContainer();

        if (inputContainer != null) {

            AnimationBuilder containerAnimation = new AnimationBuilder(inputContainer);
            containerAnimation.onStepStart(new AnimationBuilder.AnimationStepHook() {
                @Override
                public final void apply(View view) {
                    view.setAlpha(0f);
                    // The container starts one eighth of its height lower, e.g. 50 px for a 400 px
                    // container, then slides up to 0 while fading in.
                    view.setTranslationY(ABaseTcoOverlayPanel.this.getInputContainer().getHeight() / 8f);
                }
            });
            containerAnimation.alpha(1f);
            containerAnimation.translationY(0f);
            containerAnimation.duration(150);
            containerAnimation.start();
        }
    }

    public void hide() {
        visible = false;
        AnimationBuilder tapGuardAnimation = new AnimationBuilder(this.getTapGuard());
        if (!tapGuardAnimation.canAnimate()) {
            tapGuardAnimation.animate = false;
        }
        tapGuardAnimation.alpha(0f);
        tapGuardAnimation.duration(150);
        tapGuardAnimation.onStepEnd(new AnimationBuilder.AnimationStepHook() {
            @Override
            public final void apply(View view) {
                // Visibility drops to GONE only at the end of the fade so the fade can be seen;
                // visible is already false by then.
                ABaseTcoOverlayPanel.this.setVisibility(View.GONE);
            }
        });
        tapGuardAnimation.start();

        final View inputContainer = this.getInputContainer();

        if (inputContainer != null) {
            AnimationBuilder containerAnimation = new AnimationBuilder(inputContainer);
            containerAnimation.alpha(0f);
            // This is integer division: a 400 px container moves down 100 px, twice the offset
            // show starts from, and a 3 px one moves 0.
            containerAnimation.translationY(this.getInputContainer().getHeight() / 4);
            containerAnimation.duration(150);
            containerAnimation.start();
        }
    }

    public final void clearSelection() {
        session.interaction.clearFocus();
    }
}
