package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.EventDetailsCostPage;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * View binding class for the event cost page; only the root and the ripple views are kept.
 */
public final class EventPageCostBinding implements ViewBinding {

    @NonNull
    public final EventDetailsCostPage rootView;

    /**
     * Six ripples are kept, named by position from first to sixth.
     */
    @NonNull
    public final RippleView rippleFirst;
    @NonNull
    public final RippleView rippleSecond;
    @NonNull
    public final RippleView rippleThird;
    @NonNull
    public final RippleView rippleFourth;
    @NonNull
    public final RippleView rippleFifth;
    @NonNull
    public final RippleView rippleSixth;

    /**
     * Layouts, icons and texts are accepted but neither stored nor checked. Parameter order is
     * positional: six ripples, three layouts, five icons, then five texts. The first icon is an
     * AppCompatImageView and the rest are plain ImageViews.
     */
    public EventPageCostBinding(@NonNull final EventDetailsCostPage rootView,
								 @NonNull final RippleView rippleFirst,
								 @NonNull final RippleView rippleSecond,
								 @NonNull final RippleView rippleThird,
								 @NonNull final RippleView rippleFourth,
								 @NonNull final RippleView rippleFifth,
								 @NonNull final RippleView rippleSixth,
								 @NonNull final LinearLayout layoutFirst,
								 @NonNull final LinearLayout layoutSecond,
								 @NonNull final LinearLayout layoutThird,
								 @NonNull final AppCompatImageView iconFirst,
								 @NonNull final ImageView iconSecond,
								 @NonNull final ImageView iconThird,
								 @NonNull final ImageView iconFourth,
								 @NonNull final ImageView iconFifth,
								 @NonNull final TextView textFirst,
								 @NonNull final TextView textSecond,
								 @NonNull final TextView textThird,
								 @NonNull final TextView textFourth,
								 @NonNull final TextView textFifth) {
        this.rootView = rootView;
        this.rippleFirst = rippleFirst;
        this.rippleSecond = rippleSecond;
        this.rippleThird = rippleThird;
        this.rippleFourth = rippleFourth;
        this.rippleFifth = rippleFifth;
        this.rippleSixth = rippleSixth;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

}
