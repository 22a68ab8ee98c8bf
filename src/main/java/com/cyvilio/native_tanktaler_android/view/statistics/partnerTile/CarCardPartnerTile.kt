/*
 * Shows one partner tile from the latest car thing's features on a statistics card, picking the
 * tile by the view's integer tag (0 when the tag is not an Int). attach fills the title, text,
 * button, colors and info from that tile, or hides the tile's image, text and button when there is
 * no tile at that index. onResume loads the image only after attach has left the image view
 * visible. The companion openPartnerTile handles button taps: it starts PartnerTileOptInActivity
 * when an opt-in is still pending, and otherwise opens the button URL in a custom tab tinted with
 * the tile color.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.partnerTile

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePartnerTile
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard
import com.cyvilio.native_tanktaler_android.view.statistics.CarDetailsActivity
import com.cyvilio.native_tanktaler_android.view.util.functions.ColorUtils
import com.cyvilio.native_tanktaler_android.view.util.views.BasicInfoCardView
import com.cyvilio.ryd.utils.RydLog

class CarCardPartnerTile(
    context: Context,
    attrs: AttributeSet
) : ACarCard(context, attrs) {

    /**
     * Used when the tile gives no background color or one that ColorUtils.parseColor rejects.
     */
    private val defaultBackgroundColor = ContextCompat.getColor(context, R.color.darkTurquoise)
    private val defaultTextColor = ContextCompat.getColor(context, R.color.white)

    /**
     * Written only in attach, from the parsed card color, and returned by usesDarkText.
     */
    var darkText: Boolean = false
        private set

    private fun getPartnerTile(): CarThingFeaturePartnerTile? {
        val tiles = latestThing().featuresAspect().partnerTileFeatures()
        // The index is checked against both ends of the list, so a missing or out-of-range tile
        // gives null instead of throwing. For example, with 2 tiles and tag 2 the result is null,
        // and with no Int tag the first tile is used.
        return if (tiles.isNotEmpty() && tiles.size > partnerTileIndex && partnerTileIndex >= 0) tiles[partnerTileIndex]
        else null
    }

    /** Retrieves the index of the partner tile to be displayed. Default = first. */
    private val partnerTileIndex: Int get() = tag as? Int ?: 0

    override fun usesDarkText() = darkText
    override fun onPremiumOverlayTapped() {}
    override fun isPartnerTileEnabled() = true

    override fun attach(activity: CarDetailsActivity, thing: CarThing?) {
        super.attach(activity, thing)

        val partnerTile = getPartnerTile()
        if (partnerTile != null) {
            findViewById<MaterialTextView>(R.id.partnerTileCardTitle).text = partnerTile.title
            findViewById<MaterialTextView>(R.id.partnerTileCardInfoTitle).text = partnerTile.title
            // With a button, its label is shown and a tap calls openPartnerTile with this card.
            // Without a button, the action button is hidden.
            partnerTile.button?.also {
                findViewById<MaterialButton>(R.id.partnerTileCardActionButton).text = it.text
                findViewById<MaterialButton>(R.id.partnerTileCardActionButton).setOnClickListener { openPartnerTile(this) }
            } ?: run {
                findViewById<MaterialButton>(R.id.partnerTileCardActionButton).visibility = GONE
            }
            partnerTile.text?.also {
                findViewById<MaterialTextView>(R.id.partnerTileCardText).text = it
            } ?: run {
                findViewById<MaterialTextView>(R.id.partnerTileCardText).visibility = GONE
            }
            // A non-null imageUrl only leaves the image visible here; the bitmap itself is loaded
            // in onResume.
            partnerTile.imageUrl ?: run {
                findViewById<AppCompatImageView>(R.id.partnerTileCardImage).visibility = GONE
            }

            val backgroundColor = partnerTile.backgroundColor
            // A null color skips parsing, and an unparsable one falls back to
            // defaultBackgroundColor, so cardColor always holds a color.
            val cardColor = backgroundColor?.let { ColorUtils.parseColor(it, defaultBackgroundColor) } ?: defaultBackgroundColor
            findViewById<ConstraintLayout>(R.id.partnerTileCardContent).setBackgroundColor(cardColor)
            // darkText is set from isDarkBackground(cardColor) for the color actually applied,
            // including the default.
            darkText = BasicInfoCardView.isDarkBackground(cardColor)

            // applyTint runs after darkText has been assigned for this tile.
            this.applyTint()

            val textColor = partnerTile.textColor
            val cardTextColor = textColor?.let { ColorUtils.parseColor(it, defaultTextColor) } ?: defaultTextColor
            findViewById<MaterialTextView>(R.id.partnerTileCardTitle).setTextColor(cardTextColor)
            findViewById<MaterialTextView>(R.id.partnerTileCardText).setTextColor(cardTextColor)

            // Blank or null info hides infoView. The info text is still assigned whenever it is
            // non-null, even when blank.
            val hideInfo = partnerTile.info.isNullOrBlank()
            infoView?.isVisible = !hideInfo
            partnerTile.info?.also { findViewById<MaterialTextView>(R.id.partnerTileCardInfoText).text = it }

            // Uses the button URL, which is null when the tile has no button.
            WebUtils.warmUpCustomTab(activity, partnerTile.button?.url)
        } else {
            // With no tile, the titles keep whatever the layout already holds; only the image,
            // text and button are hidden.
            findViewById<AppCompatImageView>(R.id.partnerTileCardImage).visibility = GONE
            findViewById<MaterialTextView>(R.id.partnerTileCardText).visibility = GONE
            findViewById<MaterialButton>(R.id.partnerTileCardActionButton).visibility = GONE
        }
    }

    override fun onResume() {
        super.onResume()

        val imageUrl = getPartnerTile()?.imageUrl
        val imageView = findViewById<AppCompatImageView>(R.id.partnerTileCardImage)
        // The image loads only if attach left it visible, no drawable is set yet and a URL exists.
        // This keeps later resumes from loading it again once a drawable is present.
        if (imageView.isVisible && imageView.drawable == null && imageUrl != null) {
            ImageLoader.load(imageUrl, findViewById(R.id.partnerTileCardImage))
        }
    }

    companion object {
        fun openPartnerTile(view: CarCardPartnerTile) {
            view.getPartnerTile()?.also { partnerTile ->
                val optIn = partnerTile.optIn
                // A pending, unaccepted opt-in goes to the opt-in screen. No opt-in, or an
                // accepted one, opens the partner URL directly.
                if (optIn != null && !optIn.isAccepted) {
                    val intent = Intent(view.context, PartnerTileOptInActivity::class.java)
                    // The activity reads this extra under the same "feature_tag" key and throws
                    // when it is missing.
                    intent.putExtra("feature_tag", partnerTile.featureTag)
                    view.context.startActivity(intent)
                } else {
                    // fall back to a clear color if the default card color cannot be loaded
                    val fallbackColor = try {
                        ResourcesCompat.getColor(view.context.resources, R.color.darkTurquoise, null)
                    } catch (e: Resources.NotFoundException) {
                        RydLog.logWarning("Could not load fallback color: NotFoundException. Fallback to clear color")
                        0
                    }
                    // The tile's background color string is passed as is, possibly null, with the
                    // resource color (or 0, fully transparent) as the fallback.
                    WebUtils.openCustomTab(view.context, partnerTile.button?.url, ColorUtils.parseColor(partnerTile.backgroundColor, fallbackColor))
                }
            }

        }
    }
}
