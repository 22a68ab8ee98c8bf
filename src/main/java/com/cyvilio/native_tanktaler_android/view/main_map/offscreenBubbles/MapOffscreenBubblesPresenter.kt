/*
 * Creates the user and car offscreen bubbles and adds both to the given container, forwarding
 * their clicks to the supplied callbacks. Both lazy properties are first read in init, so the two
 * views are inflated and attached during construction rather than on later use. setCarAvatar then
 * updates only the car bubble's image.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.offscreenBubbles

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView

class MapOffscreenBubblesPresenter(container: ViewGroup,
                                   userBubbleClickListener: () -> Unit,
                                   carBubbleClickListener: () -> Unit) {

    /**
     * Inflated with attachToRoot false, so init's addView is what actually places each bubble in
     * the container.
     */
    private val  userBubble: MapOffscreenBubbleView by lazy { LayoutInflater.from(container.context).inflate(R.layout.map_offscreen_bubble_user, container, false) as MapOffscreenBubbleView }
    private val carBubble: MapOffscreenBubbleView by lazy { LayoutInflater.from(container.context).inflate(R.layout.map_offscreen_bubble_car,  container, false) as MapOffscreenBubbleView }

    /* initialization               */
    /* ============================ */

    init {
        userBubble.setOnClickListener {
            userBubbleClickListener()
        }
        container.addView(userBubble)
        carBubble.setOnClickListener {
            carBubbleClickListener()
        }
        container.addView(carBubble)
    }

    /* interface methods            */
    /* ============================ */

    fun setCarAvatar(carAvatar: CarAvatar?) {
        // The car bubble layout's image view must be a CarAvatarImageView, or this cast throws; a
        // null avatar clears the image instead.
        if (carAvatar != null)
            (carBubble.imageView as CarAvatarImageView).setAvatar(carAvatar)
        else
            (carBubble.imageView as CarAvatarImageView).clearAvatar()
    }
}
