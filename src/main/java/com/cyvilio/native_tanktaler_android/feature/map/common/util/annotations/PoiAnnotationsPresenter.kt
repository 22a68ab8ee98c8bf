/*
 * Turns a list of POI entities into map features and style images and feeds them to a GeoJSON
 * source. updatePois runs in a coroutine on Dispatchers.Default and switches to the main thread
 * for every view and style call. On each poi it adds one shared marker image per marker type and
 * renders one flyout image per poi. It then removes images the new list no longer uses and
 * replaces the source's features. The lateinit fields must be assigned before updatePois is
 * called. The companion's notifyPoisClicked maps queried map features back to the stored pois
 * through their poi_id property.
 */
package com.cyvilio.native_tanktaler_android.feature.map.common.util.annotations

import android.content.res.Resources
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonArray
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.QueriedFeature
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.util.functions.buildStyledPrice
import com.cyvilio.native_tanktaler_android.view.util.functions.ImageUtils
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PoiAnnotationsPresenter {
    lateinit var style: Style
    lateinit var mapboxMap: MapboxMap
    /**
     * Marker images for the NORMAL and TORRILOR types; each is added to the style once under the
     * enum name.
     */
    lateinit var normalPoiDrawable: Bitmap
    lateinit var torriLorDrawable: Bitmap

    /**
     * Ids of images this presenter has put on the style. isImageAdded reads it, and each
     * updatePois run prunes it at the end.
     */
    private val addedImageIds = mutableSetOf<String>()

    private var normalPoiLayer: SymbolLayer? = null
    lateinit var poiFlyOutsSource: GeoJsonSource
    private var torriLorPoiLayer: SymbolLayer? = null
    private var normalFlyoutLayer: SymbolLayer? = null
    private var torriLorFlyoutLayer: SymbolLayer? = null

    lateinit var poiFlyOutView: PoiFlyOut

    /**
     * SupervisorJob, so a failure in one launched update does not cancel the scope for later
     * updates.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The running update. The next updatePois call cancels it, so an older run stops at its next
     * withContext and only the latest list finishes.
     */
    private var job: Job? = null

    /**
     * Each updatePois run appends its features here; the source itself only gets the current run's
     * features.
     */
    var features = ArrayList<Feature>()
    /**
     * Flyout bitmaps keyed by their style image id, for example "IMG_42" for poi id "42". They are
     * kept so they can be recycled when their image is removed.
     */
    private val flyoutBitmaps = HashMap<String, Bitmap>()

    enum class GasStationMarkerType {
        NORMAL, TORRILOR
    }

    /**
     * Set at once when updatePois is called, before its coroutine finishes. notifyPoisClicked
     * reads it to resolve clicked ids.
     */
    var pois = emptyList<PoiEntity>()
        private set

    /**
     * Replaces the rendered POIs. It cancels any running update, then builds one Feature per poi
     * in list order, adds the images that are missing, drops the images no longer used and sets
     * the source's collection.
     */
    fun updatePois(pois: List<PoiEntity>) {
        this.pois = pois
        job?.cancel()
        job = scope.launch {
            val context = poiFlyOutView.context

            val newPois = Collections.synchronizedList(mutableListOf<Feature>())

            val savedImage = mutableSetOf<String>()
            val resources = context.resources

            val tv = TypedValue()
            // Stays -1 if the resource is missing or not a dimension. complexToFloat returns the
            // number in the resource's own unit and does not convert it to pixels.
            var flyoutHeight = -1
            try {
                resources.getValue(
                    R.dimen.map_poi_flyout_bottom_margin_to_poi_icon,
                    tv,
                    true
                )
                if (tv.type == TypedValue.TYPE_DIMENSION) {
                    flyoutHeight = TypedValue.complexToFloat(tv.data).toInt()
                }
            } catch (ignored: Resources.NotFoundException) {
            }

            val tvIconSize = TypedValue()
            // Same lookup as above; it falls back to -1 in the same cases.
            var iconSize = -1
            try {
                resources.getValue(
                    R.dimen.map_poi_icon_size_station,
                    tvIconSize,
                    true
                )
                if (tvIconSize.type == TypedValue.TYPE_DIMENSION) {
                    iconSize = TypedValue.complexToFloat(tvIconSize.data).toInt()
                }
            } catch (ignored: Resources.NotFoundException) {
            }

            // Offset shared by every flyout, [0, -(iconSize/2) - flyoutHeight]. For example,
            // iconSize 40 and flyoutHeight 8 give [0, -28]. If both lookups fail, it is [0, 0.5 +
            // 1] = [0, 1.5].
            val flyoutOffsetInPx = JsonArray().apply {
                this.add(0f)
                this.add(-(iconSize / 2f) - flyoutHeight)
            }

            pois.forEach { poi ->

                val lat = poi.location.latitude
                val lon = poi.location.longitude

                val poiFeatures = poi.features
                // Only pois whose features contain FAST_LANE get the TORRILOR marker and flyout;
                // null features count as NORMAL.
                val isTorriLor = poiFeatures?.contains(PoiFeature.FAST_LANE) == true

                val markerType = if (isTorriLor) {
                    GasStationMarkerType.TORRILOR
                } else {
                    GasStationMarkerType.NORMAL
                }

                // Enum name, so every POI of a type points at the same "NORMAL" or "TORRILOR" image.
                val markerId = markerType.toString()

                withContext(Dispatchers.Main) {
                    if (!isImageAdded(markerId)) {
                        style.addImage(
                            markerId, when (markerType) {
                                GasStationMarkerType.NORMAL -> normalPoiDrawable
                                GasStationMarkerType.TORRILOR -> torriLorDrawable
                            }
                        )
                        addedImageIds.add(markerId)
                    }
                }


                // The single poiFlyOutView is set up for this poi and captured to a bitmap, so
                // setup and capture must stay in one Main block. The block is skipped when this
                // poi's flyout image is already on the style.
                withContext(Dispatchers.Main) {
                    if (!isImageAdded("IMG_${poi.id}")) {
                        val binding = poiFlyOutView.binding

                        // Basically set which flyout should be shown
                        val isTorriLor = poi.features?.contains(PoiFeature.FAST_LANE) ?: false

                        // Exactly one of the two flyout variants is visible at capture time.
                        poiFlyOutView.binding.poiFlyout.visibility =
                            if (isTorriLor) View.GONE else View.VISIBLE

                        binding.poiFlyoutTorriLor.visibility =
                            if (isTorriLor) View.VISIBLE else View.GONE

                        // Constraint the amount the elements of the flyout that should be shown
                        if (poi is PoiEntity.GasStationEntity) {
                            // The first price entry, treated as missing when null or empty. It
                            // decides between the priced layout and the no-price layout.
                            val price = poi.prices?.firstOrNull()?.price?.takeIf { !it.isEmpty() }

                            if (isTorriLor) {
                                if (price != null) {
                                    binding.poiMarkerFlyoutContainerTorriLor.visibility = View.VISIBLE
                                    binding.poiFlyoutNoPriceTorriLor.visibility = View.GONE
                                    binding.poiTorriLorName.text = poi.label
                                    binding.poiTorriLorPrice.text = price.buildStyledPrice()
                                    // Uppercasing makes the label match case-insensitive. A match
                                    // shows the logo and sets the padding to 2, 2, 8 and 6 dp.
                                    if (poi.label?.uppercase() == "ARAL") {
                                        binding.torriLorAralLogo.setImageResource(R.drawable.ic_flyout_aral)
                                        binding.torriLorAralLogo.visibility = View.VISIBLE
                                        binding.poiFlyoutTorriLor.setPadding(
                                            poiFlyOutView.dpToPx(2),
                                            poiFlyOutView.dpToPx(2),
                                            poiFlyOutView.dpToPx(8),
                                            poiFlyOutView.dpToPx(6)
                                        )
                                    } else binding.torriLorAralLogo.visibility = View.GONE

                                    // The priced layout lets poiFlyout wrap its content. Assigning
                                    // layoutParams back is what applies the new width.
                                    val params = binding.poiFlyout.layoutParams
                                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                    binding.poiFlyout.layoutParams = params
                                } else {
                                    binding.poiMarkerFlyoutContainerTorriLor.visibility = View.GONE
                                    binding.poiFlyoutNoPriceTorriLor.visibility = View.VISIBLE
                                    binding.poiTorriLorNoPriceName.text = poi.label
                                    if (poi.label?.uppercase() == "ARAL") {
                                        binding.poiTorriLorNoPriceAralLogo.setImageResource(R.drawable.ic_flyout_aral)
                                        binding.poiTorriLorNoPriceAralLogo.visibility = View.VISIBLE
                                        binding.poiFlyoutTorriLor.setPadding(
                                            poiFlyOutView.dpToPx(2),
                                            poiFlyOutView.dpToPx(2),
                                            poiFlyOutView.dpToPx(8),
                                            poiFlyOutView.dpToPx(6)
                                        )
                                    } else binding.poiTorriLorNoPriceAralLogo.visibility = View.GONE

                                    // The no-price layout fixes poiFlyout at 100 dp wide.
                                    val params = binding.poiFlyout.layoutParams
                                    params.width = poiFlyOutView.dpToPx(100)
                                    binding.poiFlyout.layoutParams = params
                                }
                            } else {
                                // NORMAL type: the same priced and no-price split, but using the
                                // non-TORRILOR views.
                                if (price != null) {
                                    binding.poiMarkerFlyoutContainer.visibility = View.VISIBLE
                                    binding.poiMarkerFlyoutNoPrice.visibility = View.GONE
                                    binding.poiName.text = poi.label
                                    binding.poiPrice.text = price.buildStyledPrice()
                                    if (poi.label?.uppercase() == "ARAL") {
                                        binding.poiAralLogo.setImageResource(R.drawable.ic_flyout_aral)
                                        binding.poiAralLogo.visibility = View.VISIBLE
                                        binding.poiFlyout.setPadding(
                                            poiFlyOutView.dpToPx(2),
                                            poiFlyOutView.dpToPx(2),
                                            poiFlyOutView.dpToPx(8),
                                            poiFlyOutView.dpToPx(6)
                                        )
                                    } else {
                                        binding.poiAralLogo.setImageResource(R.drawable.ic_flyout_aral)
                                        binding.poiAralLogo.visibility = View.GONE
                                    }

                                    val params = binding.poiFlyout.layoutParams
                                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                    binding.poiFlyout.layoutParams = params
                                } else {
                                    binding.poiMarkerFlyoutContainer.visibility = View.GONE
                                    binding.poiMarkerFlyoutNoPrice.visibility = View.VISIBLE
                                    binding.poiNoPriceName.text = poi.label
                                    if (poi.label?.uppercase() == "ARAL") {
                                        binding.poiNoPriceAralLogo.setImageResource(R.drawable.ic_flyout_aral)
                                        binding.poiNoPriceAralLogo.visibility = View.VISIBLE
                                        binding.poiFlyoutTorriLor.setPadding(
                                            poiFlyOutView.dpToPx(2),
                                            poiFlyOutView.dpToPx(2),
                                            poiFlyOutView.dpToPx(8),
                                            poiFlyOutView.dpToPx(6)
                                        )
                                    } else binding.poiNoPriceAralLogo.visibility = View.GONE

                                    val params = binding.poiFlyout.layoutParams
                                    params.width = poiFlyOutView.dpToPx(100)
                                    binding.poiFlyout.layoutParams = params
                                }
                            }
                        }
                        // Captures the view as now configured. The bitmap is kept for recycling
                        // and registered under "IMG_" plus the poi id.
                        val bmp = ImageUtils.renderViewToBitmap(poiFlyOutView)
                        flyoutBitmaps["IMG_${poi.id}"] = bmp
                        style.addImage("IMG_${poi.id}", bmp)
                        addedImageIds.add("IMG_${poi.id}")
                    }
                }

                // Records the ids this list uses. After the loop, any id in addedImageIds that is
                // not in this set gets removed.
                savedImage.add(markerId)
                savedImage.add("IMG_${poi.id}")

                // GeoJSON points take longitude first.
                val point = Point.fromLngLat(lon, lat)
                // poi_id is read by notifyPoisClicked and poi_is_ryd_pay by the TorriLor filter
                // objects. The two image id properties hold the style image ids added above.
                val feature = Feature.fromGeometry(point).apply {
                    addStringProperty("poi_id", poi.id)
                    addStringProperty("poi_image_id", markerId)
                    addStringProperty("poi_flyout_image_id", "IMG_${poi.id}")
                    addProperty("poi_flyout_image_bottom_offset", flyoutOffsetInPx)
                    addBooleanProperty("poi_is_ryd_pay", poi.features?.contains(PoiFeature.FAST_LANE))
                }

                newPois.add(feature)
            }

            features.addAll(newPois)

            // An image is dropped when no poi in this list used it. For example, going from pois
            // 1,2 to 2,3 removes IMG_1 and recycles its bitmap, while IMG_2 stays. Marker ids have
            // no flyoutBitmaps entry, so only their style image is removed.
            val unusedImages = addedImageIds.filter { it !in savedImage }
            unusedImages.forEach {
                withContext(Dispatchers.Main) {
                    style.removeStyleImage(it)
                    flyoutBitmaps[it]?.recycle()
                }

                addedImageIds.remove(it)
            }

            // Built from this run's features only, so the source's previous collection is
            // replaced, not extended.
            val newImagesFeatureCollection = FeatureCollection.fromFeatures(newPois)

            withContext(Dispatchers.Main) {
                poiFlyOutsSource.featureCollection(newImagesFeatureCollection)
            }
        }
    }

    /**
     * True only when this presenter recorded the id and the style still returns an image for it.
     * An id that is recorded but absent from the style gets added again.
     */
    private fun isImageAdded(image: String): Boolean {
        if (image in addedImageIds) {
            return style.getStyleImage(image) != null
        }
        return false
    }

    companion object {

        /**
         * Resolves clicked features through their poi_id against presenter.pois. An error result
         * gives an empty list, and features without poi_id are skipped. An id with no matching poi
         * yields a null entry, so the callback can receive nulls.
         */
        fun notifyPoisClicked(
            onPoisClicked: (List<PoiEntity?>) -> Unit,
            presenter: PoiAnnotationsPresenter,
            features: Expected<String, List<QueriedFeature>>
        ) {
            val pois = features.value
                ?.asSequence()
                ?.map { feature -> feature.feature.getStringProperty("poi_id") }
                ?.filterNotNull()
                ?.map { poiId -> presenter.pois.firstOrNull { it.id == poiId } }
                ?.toList()
                .orEmpty()

            onPoisClicked(pois)
        }
    }
}
