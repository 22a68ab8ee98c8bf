/*
 * Drives the collapsible radial button menu on the main map. It binds its views from a root view,
 * lays the eight menu buttons over their anchor by translating each one back by its own margin,
 * and animates them outward or back in. Core listener callbacks restyle the buttons when the
 * current car, incognito mode, follow-me or the user changes. The menuOpen and entranceAnimated
 * flags are shared with delayed runnables and animator listeners, which check them before acting
 * so that a menu closed mid-animation stays closed. User choices and show or hide events go to the
 * delegate passed in at construction.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.radialMenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleParams;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IFollowMeListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IIncognitoListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectTaxBook;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomization;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCall;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.util.ImageLoader;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.UIStorage;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.UserTakenImageView;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Core listener callbacks arrive through the overridden methods below, and each of them re-reads
 * the current car from Core.instance rather than keeping car state here.
 */
public class RadialMenuControl implements ICarThingListener, IIncognitoListener, IUserListener, IFollowMeListener {

    public final Context context;

    /**
     * Result of getIncognitoAvailability; anything other than AVAILABLE draws the incognito button
     * at 0.45 alpha.
     */
    public enum IncognitoAvailability {
        AVAILABLE,
        NOT_AVAILABLE_FOLLOW_ME,
        NOT_AVAILABLE_LITE_CAR,
        NOT_AVAILABLE_PAY_AS_YOU_DRIVE,
        NOT_AVAILABLE_TAX_BOOK
    }


    /**
     * Of these callbacks, this class itself only calls onMenuHidden, onMenuShown and
     * onLiteCarSelected.
     */
    public interface RadialMenuControlDelegate {
        void onCarSwitchedPrevious();
        void onCarSwitchedNext();
        void onHelpSelected();
        void onInviteSelected();
        void onProfileSelected();
        void onIncognitoChanged();
        void onMenuHidden();
        void onMenuShown();
        void onLiteCarSelected(CarThing carThing);
    }

    public final RadialMenuControlDelegate delegate;

    /**
     * The eight buttons that are shown, hidden, translated and restyled as one group. The centre
     * car button is not part of it, so it is never hidden here.
     */
    public View[] menuButtons;

    /**
     * Visible only while the menu is open: showMenu sets it to VISIBLE and hideMenu sets it to
     * GONE.
     */
    @BindView(R.id.f_hidden_layout_button_back) public View fHiddenMenuCloseButton;
    @BindView(R.id.btn_followme) public View btnFollowMe;

    @BindView(R.id.btn_car_previous)
    public View btnPrevCar;

    @BindView(R.id.btn_car_next)
    public View btnNextCar;
    @BindView(R.id.btn_help)
    public View btnHelp;
    @BindView(R.id.btn_profile)
    public UserTakenImageView btnProfile;
    @BindView(R.id.btn_invite)
    public View btnInvite;
    /**
     * Its background switches between the normal and incognito selectors in refreshButtonStyles.
     */
    @BindView(R.id.btn_hidden_car) public CarAvatarImageView btnCar;
    @BindView(R.id.btn_incognito) public ImageView btnIncognito;
    @BindView(R.id.btn_xcall) public View btnXCall;
    @BindView(R.id.icon_xcall) public ImageView iconXCall;
    @BindView(R.id.img_sponsor_xcall) public ImageView xCallSponsorLogo;

    /**
     * The tag of each incentivizer label holds its looping wobble animator, so hideMenu and
     * resetToHidden can cancel it.
     */
    @BindView(R.id.tv_incentivizer_referral) public TextView referralIncentivizor;
    @BindView(R.id.tv_incentivizer_xcall) public TextView xCallIncentivizor;


    public final UIStorage uiStorage;
    /**
     * The true default never survives construction, because the constructor ends with
     * resetToHidden, which sets it to false.
     */
    public boolean menuOpen = true;

    /**
     * True from the start of showMenu's entrance animation until its settle runnable finishes.
     * While true, a second showMenu returns at once and refreshAllButtons skips the xCall update.
     */
    public boolean entranceAnimated = false;


    /**
     * The views must be bound before the menuButtons array is built, otherwise the array would
     * hold null entries and resetToHidden would fail on them.
     */
    public RadialMenuControl(final View rootView, final UIStorage uiStorage, final RadialMenuControlDelegate delegate) {

        // Init object with views from rootView
        this.delegate = delegate;
        this.context = rootView.getContext();
        this.uiStorage = uiStorage;

        ButterKnife.bind(this, rootView);


        menuButtons = new View[]{
                btnFollowMe, btnPrevCar, btnNextCar, btnHelp,
                btnProfile, btnInvite, btnIncognito, btnXCall
        };

        // Initially reset to hidden state
        resetToHidden();
    }


    /**
     * Recomputes every button from the current Core state: the avatar, the car-switch alpha, the
     * incognito theme, the incognito and follow-me alpha, and finally the xCall visibility.
     */
    @Override
    public void refreshAllButtons() {
        // Update car avatars
        updateCarAvatar();

        // Car button state enabled/disabled
        boolean hasMultipleCars = hasMultipleCars();
        // With zero or one car, the previous and next buttons are dimmed to 0.45 but are not
        // disabled.
        btnPrevCar.setAlpha(hasMultipleCars ? 1.0f : 0.45f);
        btnNextCar.setAlpha(hasMultipleCars ? 1.0f : 0.45f);

        // Selected car with avatar image (or default resource)
        updateCarAvatar();

        // Theming
        refreshButtonStyles();

        // This runs after refreshButtonStyles, so when follow-me is inactive its car-based alpha
        // replaces the incognito-based alpha set there.
        updateIncognitoAndFollowMeAlpha();

        // xCall button
        if (menuOpen && !entranceAnimated) {
            updateXCallButton();
        }
    }

    /**
     * The follow-me alpha is only touched while follow-me is inactive for the current car. A car
     * must be connected and not lite to get full alpha; a null car gets 0.45. An active follow-me
     * keeps whatever alpha the button already has.
     */
    @Override
    public void updateIncognitoAndFollowMeAlpha() {
        IncognitoAvailability av = getIncognitoAvailability();
        btnIncognito.setAlpha(av==IncognitoAvailability.AVAILABLE ? 1.0f : 0.45f);

        if (!Core.instance.followMe.isFollowMeActive(Core.instance.things.getCurrentCarId())) {
            CarThing car = Core.instance.things.getCurrentCar();
            btnFollowMe.setAlpha(car != null && Util.isConnectedCar(car) && !car.isLite() ? 1.0f : 0.45f);
        }
    }

    /**
     * Applies the incognito or normal theme of the current car to the car button, all menu buttons
     * and the xCall icon.
     */
    @Override
    public void refreshButtonStyles() {
        String selectedCarId = Core.instance.things.getCurrentCarId();

        // Selected car button state
        boolean incognitoEnabled = Core.instance.incognito.isIncognito(selectedCarId);

        // Padding is saved and restored around setBackgroundResource because Android replaces a
        // view's padding with the new drawable's padding when the drawable defines any.
        int paddingLeft = btnCar.getPaddingLeft();
        int paddingRight = btnCar.getPaddingRight();
        int paddingTop = btnCar.getPaddingTop();
        int paddingBottom = btnCar.getPaddingBottom();
        btnCar.setBackgroundResource (incognitoEnabled ? R.drawable.selector_car_btn_homescreen_incognito : R.drawable.selector_car_btn_homescreen);
        btnCar.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Change hidden button background between incognito and normal
        int backgroundResource = incognitoEnabled ? R.drawable.btn_radial_menu_incognito : R.drawable.btn_radial_menu;
        // btnXCall is in this array, and updateXCallIcon then sets the same background on it again
        // using the same incognito rule.
        for (View button : menuButtons) {
            button.setBackgroundResource(backgroundResource);
        }

        updateXCallIcon();

        // Incognito dims follow-me to 0.45, and otherwise it is reset to 1.0 here.
        btnFollowMe.setAlpha(incognitoEnabled ? 0.45f : 1.0f);
    }

    /**
     * True only for two or more cars; zero or one gives false.
     */
    public final boolean hasMultipleCars() {
        return Core.instance.getCarThings().length > 1;
    }

    /**
     * The checks run in a fixed order: a missing or lite car gives NOT_AVAILABLE_LITE_CAR, then
     * active follow-me, then an active tax book, then an active pay-as-you-drive state. The first
     * match wins, so a car with both follow-me and tax book reports NOT_AVAILABLE_FOLLOW_ME.
     */
    public final IncognitoAvailability getIncognitoAvailability() {
        CarThing car = Core.instance.things.getCurrentCar();
        if (car != null && !car.isLite()) {
            if (Core.instance.followMe.isFollowMeActive(car.getId())) {
                return IncognitoAvailability.NOT_AVAILABLE_FOLLOW_ME;
            }
            if (car.taxBookAspect().getTaxBookState() == CarThingAspectTaxBook.TaxBookState.active) {
                return IncognitoAvailability.NOT_AVAILABLE_TAX_BOOK;
            }
            if (car.payAsYouDriveAspect().getState().isActiveState()) {
                return IncognitoAvailability.NOT_AVAILABLE_PAY_AS_YOU_DRIVE;
            }
            return IncognitoAvailability.AVAILABLE;
        }
        return IncognitoAvailability.NOT_AVAILABLE_LITE_CAR;
    }

    /**
     * Animates every menu button back onto its anchor and hides it, stops both incentivizers and
     * marks the menu closed. It returns whether the menu was open before the call. The animation
     * runs even when the menu was already closed, but the hidden event is only dispatched for an
     * open menu.
     */
    public boolean hideMenu() {
        boolean wasOpen = menuOpen;

        // Start animation to hide hidden buttons
        for (final View view : menuButtons) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();

            // The larger margin on an axis decides the direction. For example, leftMargin 120 and
            // rightMargin 0 give -120, which moves the button left onto the anchor. Left 0 and
            // right 80 give +80. Equal margins take the right value, so 0 and 0 give 0.
            int marginHorizontal = layoutParams.leftMargin > layoutParams.rightMargin ? -layoutParams.leftMargin : layoutParams.rightMargin;
            int marginVertical = layoutParams.topMargin > layoutParams.bottomMargin ? -layoutParams.topMargin : layoutParams.bottomMargin;

            // Start animation
            ObjectAnimator.ofFloat(view, "translationX", marginHorizontal)
                    .start();

            // Both translations use the default animator duration and so finish together; only the
            // Y animator hides the view, once it has arrived at the anchor.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", marginVertical);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.clearAnimation();
                            view.setVisibility(View.GONE);
                        }
                    });
                    animator.start();
        }

        // Dispatch events
        if (menuOpen) {
            delegate.onMenuHidden();
        }

        // Tell incentivizer to hide again
        ObjectAnimator animator = (ObjectAnimator)referralIncentivizor.getTag();
        if ( animator != null ) animator.cancel();
        referralIncentivizor.setVisibility(View.INVISIBLE);

        animator = (ObjectAnimator)xCallIncentivizor.getTag();
        if ( animator != null ) animator.cancel();
        xCallIncentivizor.setVisibility(View.INVISIBLE);


        fHiddenMenuCloseButton.setVisibility(View.GONE);
        // Pending delayed runnables and animator listeners from showMenu read this flag and stop
        // when it is false.
        menuOpen = false;
        return wasOpen;
    }

    /***
     * This method resets the state of this control to the 'hidden' state.
     */
    public void resetToHidden() {
        // Hide all hidden buttons
        for (View v : menuButtons) {
            v.setVisibility(View.GONE);

            // Set translation to 'centered' by using negative margin
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
            int translateX = layoutParams.leftMargin > layoutParams.rightMargin ? -layoutParams.leftMargin : layoutParams.rightMargin;
            int translateY = layoutParams.topMargin > layoutParams.bottomMargin ? -layoutParams.topMargin : layoutParams.bottomMargin;
            // The offset matches the end position of hideMenu, so animateButtonIn always starts
            // from the anchor.
            v.setTranslationX(translateX);
            v.setTranslationY(translateY);
        }

        // Reset states of hidden menu control
        // Hide incentivizer
        ObjectAnimator animator = (ObjectAnimator)referralIncentivizor.getTag();
        if ( animator != null ) animator.cancel();
        referralIncentivizor.setVisibility(View.INVISIBLE);
        animator = (ObjectAnimator)xCallIncentivizor.getTag();
        if ( animator != null ) animator.cancel();
        xCallIncentivizor.setVisibility(View.INVISIBLE);

        menuOpen = false;

    }

    /**
     * A null car, or a car with no xCall feature, makes the button GONE. Alpha is always reset to
     * full.
     */
    public final void updateXCallButton() {

        CarThing car = Core.instance.things.getCurrentCar();
        boolean readyForXCall = car != null && car.xCallAspect().getHasAnyXCallFeature();
        btnXCall.setAlpha(1.0f);
        btnXCall.setVisibility(readyForXCall ? View.VISIBLE : View.GONE);

    }

    /**
     * Starts the staggered entrance, tells the delegate, refreshes the xCall button and icon, and
     * schedules both incentivizer labels. It marks the menu open at the end. The early return
     * makes a call during a running entrance a no-op.
     */
    public void showMenu() {

        if (entranceAnimated) {
            return;
        }
        entranceAnimated = true;

        // Animate button back in with different delay values
        animateButtonIn(btnFollowMe, 0);
        animateButtonIn(btnIncognito, 40);
        animateButtonIn(btnPrevCar, 80);
        animateButtonIn(btnHelp, 120);
        animateButtonIn(btnProfile, 160);
        animateButtonIn(btnInvite, 200);
        animateButtonIn(btnNextCar, 240);
        ObjectAnimator a = animateButtonIn(btnXCall, 280);

        // The xCall animator starts last, so its end marks the end of the entrance. The settle
        // step then runs 10 ms later.
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                new TTHandler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (View v : menuButtons) {
                                v.clearAnimation();
                                // Visibility is set to GONE and then, while the menu is still open,
                                // VISIBLE for every button once the entrance has settled. If the
                                // menu was closed while the entrance was running, the buttons
                                // stay hidden.
                                v.setVisibility(View.GONE);
                                // If the menu was closed during the entrance, every button stays
                                // GONE.
                                if (menuOpen) v.setVisibility(View.VISIBLE);
                            }
                            if (menuOpen) updateXCallButton();
                            entranceAnimated = false;
                        }
                }, 10);
            }
        });

        // Dispatch events
        if (! menuOpen) {
            delegate.onMenuShown();
        }

        updateXCallButton();
        // Use latest ebm logo if available
        updateXCallIcon();

        // Animate incentitizer if 'invite' was not pressed yet
        boolean inviteTriggered = uiStorage.getBoolean("invitePressed", false);
        if (! inviteTriggered) {
            referralIncentivizor.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        if (!menuOpen) return;
                        // The label slides in from three widths to the right over 500 ms while
                        // fading in. For example, a 100 px wide label starts at a 300 px offset
                        // and moves to 0.
                        ObjectAnimator incentivizerInAnim = ObjectAnimator.ofFloat(referralIncentivizor, "translationX", referralIncentivizor.getWidth() * 3, 0);
                        incentivizerInAnim.setDuration(500).start();
                        ObjectAnimator.ofFloat(referralIncentivizor, "alpha", 0.05f, 1.0f).setDuration(500).start();
                        referralIncentivizor.setVisibility(View.VISIBLE);

                        incentivizerInAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Checked again because the menu can close during the 500 ms
                                // slide-in.
                                if (!menuOpen) return;
                                // After arriving, the label wobbles forever by 2 % of its width on
                                // both axes; for a 100 px label that is 0 to 2 px down and right
                                // and back.
                                ObjectAnimator anim = ObjectAnimator.ofFloat(referralIncentivizor, "translationX", 0, referralIncentivizor.getWidth() * 0.02f);
                                anim.setRepeatCount(ValueAnimator.INFINITE);
                                anim.setRepeatMode(ValueAnimator.REVERSE);
                                anim.start();

                                ObjectAnimator animY = ObjectAnimator.ofFloat(referralIncentivizor, "translationY", 0, referralIncentivizor.getWidth() * 0.02f);
                                animY.setRepeatCount(ValueAnimator.INFINITE);
                                animY.setRepeatMode(ValueAnimator.REVERSE);
                                animY.start();
                                // Only the X animator is stored in the tag, so cancelling it must
                                // also cancel the Y wobble here.
                                anim.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        animY.cancel();
                                    }
                                });

                                referralIncentivizor.setTag(anim);
                            }
                        });
                    }
                }, 300
            );
        }

        // The xCall label appears 300 ms later, but only if the menu is still open, the car has an
        // xCall feature and a home-screen customization with a non-null common name. Otherwise it
        // stays hidden.
        xCallIncentivizor.postDelayed(
                () -> {
                    if (!menuOpen) return;
                    CarThing car = Core.instance.things.getCurrentCar();
                    // The current car may have disappeared during the 300 ms delay, so the
                    // runnable logs a warning and stops.
                    if ( car == null ) {
                        // Just logged out?
                        // Best solution: abort
                        RydLog.logWarning("No current car available any longer. Just logged out? Aborted.");
                        return;
                    }

                    CarThingFeatureHomeScreenCustomization customizationsFeature = car.featuresAspect().homeScreenCustomizationsFeature();

                    if (car.xCallAspect().getHasAnyXCallFeature() && customizationsFeature != null) {

                        String xCallText = customizationsFeature.getXCallCommonName();
                        if (xCallText != null) {
                            xCallIncentivizor.setText(xCallText);

                            ObjectAnimator incentivizerInAnim = ObjectAnimator.ofFloat(xCallIncentivizor, "translationX", xCallIncentivizor.getWidth() * 3, 0);
                            incentivizerInAnim.setDuration(500).start();
                            ObjectAnimator.ofFloat(xCallIncentivizor, "alpha", 0.05f, 1.0f).setDuration(500).start();
                            xCallIncentivizor.setVisibility(View.VISIBLE);

                            incentivizerInAnim.addListener(
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (!menuOpen) return;
                                        ObjectAnimator anim = ObjectAnimator.ofFloat(xCallIncentivizor, "translationX", 0, referralIncentivizor.getWidth() * 0.02f);
                                        anim.setRepeatCount(ValueAnimator.INFINITE);
                                        anim.setRepeatMode(ValueAnimator.REVERSE);
                                        anim.start();

                                        // This Y wobble is negative, so this label drifts up-right
                                        // while the referral label drifts down-right. Both
                                        // amplitudes use the referral label's width.
                                        ObjectAnimator animY = ObjectAnimator.ofFloat(xCallIncentivizor, "translationY", 0, -1 * referralIncentivizor.getWidth() * 0.02f);
                                        animY.setRepeatCount(ValueAnimator.INFINITE);
                                        animY.setRepeatMode(ValueAnimator.REVERSE);
                                        animY.start();
                                        anim.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationCancel(Animator animation) {
                                                animY.cancel();
                                            }
                                        });

                                        xCallIncentivizor.setTag(anim);
                                    }
                                });
                        }
                    }
                }
                , 300 );

        // This is set after the runnables are posted; they run later on the UI thread and
        // therefore see the menu as open.
        menuOpen = true;
        fHiddenMenuCloseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the view visible and animates both translations from their current values to 0 over
     * 350 ms with overshoot, after the given delay. It returns the Y animator, which showMenu uses
     * to detect the end of the entrance.
     */
    public final ObjectAnimator animateButtonIn(final View view, int startDelay) {

        view.setVisibility(View.VISIBLE);

        // Start animation
        view.clearAnimation();
        ObjectAnimator a = ObjectAnimator.ofFloat(view, "translationX", 0.0f);
        a.setStartDelay(startDelay);
        a.setDuration(350);
        a.setInterpolator(new OvershootInterpolator());
        a.start();

        a = ObjectAnimator.ofFloat(view, "translationY", 0.0f);
        a.setStartDelay(startDelay);
        a.setDuration(350);
        a.setInterpolator(new OvershootInterpolator());
        a.start();

        return a;
    }


    /**
     * Returns true and notifies the delegate only when the current car exists and is lite; a null
     * car returns false.
     */
    public final boolean handleLiteCar() {
        // Handle special case for lite cars
        CarThing car = Core.instance.things.getCurrentCar();
        if (car != null && car.isLite() ) {
            delegate.onLiteCarSelected(car);
            return true;
        }

        return false;
    }

    /**
     * Only a connected car shows its own avatar; a null or unconnected car gets the default.
     */
    public void updateCarAvatar() {
        CarThing selectedCar = Core.instance.things.getCurrentCar();
        if (selectedCar != null && Util.isConnectedCar(selectedCar)) {
            btnCar.setAvatar(selectedCar.getAvatar());
        } else {
            btnCar.setDefaultAvatar();
        }
    }

    /**
     * Rebuilds the referral label text with the bonus value and highlights that value inside it.
     */
    public final void updateReferralText() {
        CoreModuleParams params = Core.instance.params;
        // Reload the params when they are older than one hour
        if (System.currentTimeMillis() - params.lastUpdateTime > 3600000L) {
            params.refresh();
        }
        String earningsValue = PlatformVersion.G(params.referralBonus);
        referralIncentivizor.setText(context.getString(R.string.HOME_label_referral_incentivizer, earningsValue));
        Util.highlightSubstring(referralIncentivizor, earningsValue);
    }


    /***
     * Use ebm data if available
     */
    public final void updateXCallIcon() {
        CarThing selectedCar = Core.instance.things.getCurrentCar();
        CarThingFeatureXCall.XCallState xCallState = selectedCar == null ? CarThingFeatureXCall.XCallState.NOT_AVAILABLE : selectedCar.xCallAspect().getECallState();
        boolean incognitoEnabled = selectedCar != null && Core.instance.incognito.isIncognito(selectedCar.getId());

        btnXCall.setBackgroundResource(incognitoEnabled ? R.drawable.btn_radial_menu_incognito : R.drawable.btn_radial_menu);

        int iconResource;
        // The choice goes by enum position: ordinal 3 gives the inactive eCall icon, ordinal 2 the
        // active one, and any other ordinal the default icon.
        switch (xCallState.ordinal()) {
            case 3:
                iconResource = R.drawable.ic_xcall_ecall_inactive;
                break;

            case 2:
                iconResource = R.drawable.ic_xcall_ecall_active;
                break;

            default:
                iconResource = R.drawable.ic_xcall_defaul;
                break;
        }
        iconXCall.setImageResource(iconResource);

        CarThingFeatureHomeScreenCustomization customizationsFeature = selectedCar != null ? selectedCar.featuresAspect().homeScreenCustomizationsFeature() : null;

        // Icons by feature customizations
        String radialButtonIcon = customizationsFeature != null ? customizationsFeature.getXCallRadialButtonIconUrl() : null;
        String sponsorLogo =  customizationsFeature != null ? customizationsFeature.getSponsorLogoUrl() : null;

        // Global EBM Icon
        CarThingFeatureXCall ecallDetails = selectedCar != null ? selectedCar.xCallAspect().getFirstEBMFeatureDetails() : null;

        String logoUrlEbm =  ecallDetails != null ? ecallDetails.getUrlLogo() : null;
        // Logo priority: the customized radial button icon, then the sponsor logo, then the first
        // EBM feature's logo.
        if (radialButtonIcon != null) {
            ImageLoader.load(radialButtonIcon, xCallSponsorLogo);
        } else if (sponsorLogo != null) {
            ImageLoader.load(sponsorLogo, xCallSponsorLogo);
        } else if (logoUrlEbm != null) {
            ImageLoader.load(logoUrlEbm, xCallSponsorLogo);
        } else {
            // The image is cleared so that a logo loaded for a previous car does not remain.
            xCallSponsorLogo.setImageDrawable(null);
        }
    }

    @Override
    public void updateProfileImage() {
        User user = Core.instance.userModule.user;
        if (user != null) {
            btnProfile.setImagePath(user.getUserAvatar());
        }
    }
}
