package com.cyvilio.ui_library.views.navbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import com.cyvilio.ui_library.R

class RydNavBar(
  context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

  private lateinit var rydNavbar: View
  private lateinit var rydNavbarTitle: TextView
  private lateinit var rydNavbarLeftButtonLayout: RelativeLayout
  private lateinit var rydNavbarLeftButton: AppCompatImageButton
  private lateinit var rydNavbarLeftButtonBadge: View
  private lateinit var rydNavbarInnerRightButtonLayout: RelativeLayout
  private lateinit var rydNavbarInnerRightButton: AppCompatImageButton
  private lateinit var rydNavbarInnerRightButtonBadge: View
  private lateinit var rydNavbarRightButtonLayout: RelativeLayout
  private lateinit var rydNavbarRightButton: AppCompatImageButton
  private lateinit var rydNavbarRightButtonBadge: View
  private lateinit var rydNavbarInnerLeftSpace: Space

  /**
   * Every lateinit view is bound here before any setter runs, and the setters below depend on
   * that.
   */
  init {
    // navbar layout
    LayoutInflater.from(context)
      .inflate(R.layout.view_ryd_navbar, this, true)
      .apply {
        rydNavbar = findViewById<View>(R.id.ryd_navbar)!!
        rydNavbarTitle = findViewById<TextView>(R.id.title_view)!!
        rydNavbarLeftButtonLayout = findViewById<RelativeLayout>(R.id.left_button_layout)!!
        rydNavbarLeftButton = findViewById<AppCompatImageButton>(R.id.left_button)!!
        rydNavbarLeftButtonBadge = findViewById<View>(R.id.left_button_badge)!!
        rydNavbarInnerRightButtonLayout = findViewById<RelativeLayout>(R.id.inner_right_button_layout)!!
        rydNavbarInnerRightButton = findViewById<AppCompatImageButton>(R.id.inner_right_button)!!
        rydNavbarInnerRightButtonBadge = findViewById<View>(R.id.inner_right_button_badge)!!
        rydNavbarRightButtonLayout = findViewById<RelativeLayout>(R.id.right_button_layout)!!
        rydNavbarRightButton = findViewById<AppCompatImageButton>(R.id.right_button)!!
        rydNavbarRightButtonBadge = findViewById<View>(R.id.right_button_badge)!!
        rydNavbarInnerLeftSpace = findViewById<Space>(R.id.inner_left_space)!!
      }

    val navBarAttrs = context.obtainStyledAttributes(attrs, R.styleable.RydNavBar)
    val isTransparentBackground = navBarAttrs.getBoolean(R.styleable.RydNavBar_rnb_transparent, false)
    // Runs after inflation because it reads rydNavbar.
    setTransparentBackground(isTransparentBackground)

    // An absent attribute yields a null drawable, which hides and disables that button.
    setLeftButtonIcon(navBarAttrs.getDrawable(R.styleable.RydNavBar_rnb_iconLeft))
    setRightButtonIcon(navBarAttrs.getDrawable(R.styleable.RydNavBar_rnb_iconRight))
    setInnerRightButtonIcon(navBarAttrs.getDrawable(R.styleable.RydNavBar_rnb_iconInnerRight))

    // Badges default to hidden. INVISIBLE keeps their layout space, so showing one later does not
    // shift the buttons.
    val isLeftButtonBadgeVisible = navBarAttrs.getBoolean(R.styleable.RydNavBar_rnb_showLeftBadge, false)
    if (isLeftButtonBadgeVisible) {
      rydNavbarLeftButtonBadge.visibility = VISIBLE
    } else {
      rydNavbarLeftButtonBadge.visibility = INVISIBLE
    }
    val isInnerRightButtonBadgeVisible = navBarAttrs.getBoolean(R.styleable.RydNavBar_rnb_showInnerRightBadge, false)
    if (isInnerRightButtonBadgeVisible) {
      rydNavbarInnerRightButtonBadge.visibility = VISIBLE
    } else {
      rydNavbarInnerRightButtonBadge.visibility = INVISIBLE
    }
    val isRightButtonBadgeVisible = navBarAttrs.getBoolean(R.styleable.RydNavBar_rnb_showRightBadge, false)
    if (isRightButtonBadgeVisible) {
      rydNavbarRightButtonBadge.visibility = VISIBLE
    } else {
      rydNavbarRightButtonBadge.visibility = INVISIBLE
    }

    // A missing attribute gives null, which leaves the title empty.
    rydNavbarTitle.text = navBarAttrs.getString(R.styleable.RydNavBar_rnb_title)
    // Must come after every read from navBarAttrs, since the array cannot be used once recycled.
    navBarAttrs.recycle()
  }

  /**
   * Set transparent background on ryd navbar
   *
   * @param transparentBackground set `true` to let the navbar be transparent, else `false`
   */
  fun setTransparentBackground(transparentBackground: Boolean) {
    // View.findViewById also matches the view itself, so this resolves to rydNavbar when its id is
    // ryd_navbar.
    rydNavbar.findViewById<View>(R.id.ryd_navbar)
      ?.let { navbarLayout ->
        if (transparentBackground) {
          navbarLayout.setBackgroundColor(Color.TRANSPARENT)
        } else {
          val typedValue = TypedValue()
          // primary color theme attribute
          if (context.theme.resolveAttribute(2130969678, typedValue, true)) {
            navbarLayout.setBackgroundColor(typedValue.data)
          } else {
            // Fallback for a theme that lacks the attribute.
            navbarLayout.setBackgroundColor(Color.MAGENTA)
          }
        }
      }
  }

  /**
   * Set left side button icon
   *
   * @param icon icon as a [drawable][Drawable]
   */
  fun setLeftButtonIcon(icon: Drawable?) {
    rydNavbarLeftButton.setImageDrawable(icon)
    if (icon != null) {
      rydNavbarLeftButtonLayout.visibility = VISIBLE
      rydNavbarLeftButton.isEnabled = true
    } else {
      // INVISIBLE rather than GONE keeps the slot's width, so the title does not move. Disabling
      // also stops the hidden button from taking clicks.
      rydNavbarLeftButtonLayout.visibility = INVISIBLE
      rydNavbarLeftButton.isEnabled = false
    }
  }

  /**
   * Set left side button icon resource id.
   *
   * @param resourceId resource id of the icon
   */
  fun setLeftButtonIconResId(@DrawableRes resourceId: Int) {
    // The result is passed on unchanged, so a null drawable hides the button just as
    // setLeftButtonIcon(null) does.
    val iconDrawable = ContextCompat.getDrawable(context, resourceId)
    setLeftButtonIcon(iconDrawable)
  }

  /**
   * Set left side button icon click listener
   *
   * @param listener [View.OnClickListener] instance
   */
  fun setLeftButtonOnClickListener(listener: View.OnClickListener?) {
    // Passing null removes any previous listener.
    rydNavbarLeftButton.setOnClickListener(listener)
  }

  /**
   * Set inner right side button icon, the inner right side button is located in the left
   * side of the main right side button.
   *
   * @param icon icon as a [drawable][Drawable]
   */
  fun setInnerRightButtonIcon(icon: Drawable?) {
    rydNavbarInnerRightButton.setImageDrawable(icon)
    if (icon != null) {
      rydNavbarInnerRightButtonLayout.visibility = VISIBLE
      rydNavbarInnerRightButton.isEnabled = true
      rydNavbarInnerLeftSpace.visibility = VISIBLE
    } else {
      // Unlike the outer buttons, this uses GONE and collapses inner_left_space with it, so the
      // remaining views reflow. Both views must toggle together.
      rydNavbarInnerRightButtonLayout.visibility = GONE
      rydNavbarInnerRightButton.isEnabled = false
      rydNavbarInnerLeftSpace.visibility = GONE
    }
  }

  /**
   * Set inner right side button icon resource id. The inner right side button is located in the left
   * side of the main right side button.
   *
   * @param resourceId resource id of the icon
   */
  fun setInnerRightButtonIconResId(@DrawableRes resourceId: Int) {
    val iconDrawable = ContextCompat.getDrawable(context, resourceId)
    setInnerRightButtonIcon(iconDrawable)
  }

  /**
   * Set inner right side button icon click listener
   *
   * @param listener [View.OnClickListener] instance
   */
  fun setInnerRightButtonOnClickListener(listener: View.OnClickListener?) {
    rydNavbarInnerRightButton.setOnClickListener(listener)
  }

  /**
   * Set right side button icon
   *
   * @param icon icon as a [drawable][Drawable]
   */
  fun setRightButtonIcon(icon: Drawable?) {
    rydNavbarRightButton.setImageDrawable(icon)
    if (icon != null) {
      rydNavbarRightButtonLayout.visibility = VISIBLE
      rydNavbarRightButton.isEnabled = true
    } else {
      rydNavbarRightButtonLayout.visibility = INVISIBLE
      rydNavbarRightButton.isEnabled = false
    }
  }

  /**
   * Set right side button icon resource id
   *
   * @param resourceId resource id of the icon
   */
  fun setRightButtonIconResId(@DrawableRes resourceId: Int) {
    val iconDrawable = ContextCompat.getDrawable(context, resourceId)
    setRightButtonIcon(iconDrawable)
  }

  /**
   * Set right side button icon click listener
   *
   * @param listener [View.OnClickListener] instance
   */
  fun setRightButtonOnClickListener(listener: View.OnClickListener?) {
    rydNavbarRightButton.setOnClickListener(listener)
  }

  /** Whether the right side button takes clicks. */
  var isRightButtonEnabled: Boolean
    get() = rydNavbarRightButton.isEnabled
    set(value) {
      rydNavbarRightButton.isEnabled = value
    }

  /**
   * Set navbar title text
   *
   * @param text text to display
   */
  fun setTitleText(text: String?) {
    rydNavbarTitle.text = text
  }

  /**
   * Set navbar title text resource id
   *
   * @param resourceId title text string resource id
   */
  fun setTitleTextResId(@StringRes resourceId: Int) {
    rydNavbarTitle.setText(resourceId)
  }
}
