/*
 * Tracks one ThingFeaturesContainer per thing ID and starts feature requests through the things
 * repository. On each successful result it filters the features, stamps the fetch time and
 * persists all containers. Each container's runningRequests counter is raised when a load starts
 * and lowered when its result arrives: immediately on success and one second later on failure.
 * Results for a thing whose container is no longer in containers are logged and dropped. things
 * and storage must be injected before any load or callback runs.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.internal.MainStorage
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingFeaturesListener
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.native_tanktaler_android.util.functions.AppVersionUtils
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.ryd.utils.ArrayUtils
import com.cyvilio.ryd.utils.RydLog

/**
 * Manages the fetching, caching and filtering of thing feature data.
 * To trigger a fetch callers must call loadFeatures() for the respective thing.
 *
 */
class ThingFeaturesControl : LoadThingFeaturesListener {

    /**
     * Gives access to the things repository for requests and is persisted after each successful
     * update; must be set before loadFeatures.
     */
    internal lateinit var things: CoreModuleThings

    /**
     * Receives the serialized container array after each successful load.
     */
    internal lateinit var storage: MainStorage

    private val handler = TTHandler()

    /**
     * Keeps a feature only if it is well defined, its platform is empty or android in any letter
     * case, and its minimum app version is not newer than the local one.
     */
    private val filter: ArrayUtils.IFilter<CarThingFeature> =
        object : ArrayUtils.IFilter<CarThingFeature> {

            override fun accept(feature: CarThingFeature): Boolean {
                val featureType = feature.featureType
                if (!feature.isWellDefined) {
                    return false
                }

                // Check platform
                val platform = feature.platform
                if (!StringUtils.isEmpty(platform)
                    && !"android".equals(platform, ignoreCase = true)
                ) {
                    RydLog.logDebug(
                        this,
                        StringBuilder()
                            .append("Deactivating listed feature '")
                            .append(featureType)
                            .append("': Platform is neither null nor 'android'.")
                            .toString()
                    )
                    return false
                }

                // Check app version
                val minAppVersion = feature.minAppVersion
                if (!StringUtils.isEmpty(minAppVersion)) {
                    val appVersion = "4.7.4"
                    if (StringUtils.isEmpty(appVersion)) {
                        RydLog.logWarning(
                            this,
                            "Deactivating feature as local app version could not be read."
                        )
                        return false
                    }
                    val requiredVersion = AppVersionUtils.parseVersion(minAppVersion)
                    val localVersion = AppVersionUtils.parseVersion(appVersion)
                    // Only major and minor version are compared
                    val comparison = if (requiredVersion[0] != localVersion[0]) {
                        if (requiredVersion[0] < localVersion[0]) -1 else 1
                    } else if (requiredVersion[1] == localVersion[1]) {
                        0
                    } else if (requiredVersion[1] < localVersion[1]) {
                        -1
                    } else {
                        1
                    }
                    if (comparison > 0) {
                        RydLog.logMultiple(
                            this, "Deactivating listed feature '",
                            featureType.name, "': Local client (version: ", appVersion,
                            ") does not yet support this feature with min version: ",
                            minAppVersion
                        )
                        return false
                    }
                }

                // Accept everything else
                return true
            }
        }

    /**
     * Keyed by thing ID; callbacks look up their container here and do nothing if it is missing.
     */
    val containers = HashMap<String, ThingFeaturesContainer>()

    override fun onFeaturesFailed(thingId: String) {
        val container = containers[thingId]
        if (container == null) {
            RydLog.logInfo(
                this,
                "Discarding feature details update: Trigger details no longer exist. Logged out?"
            )
            return
        }
        // The counter stays raised for one more second after a failure, so the container still
        // counts as having a request in flight during that time.
        handler.postDelayed({ container.runningRequests-- }, 1000)
    }

    override fun onFeaturesLoaded(thingId: String, features: List<CarThingFeature>) {
        val container = containers[thingId]
        if (container == null) {
            RydLog.logInfo(this, "Discarding features update: Data container no longer exist. Logged out?")
            return
        }

        // Flag no longer running
        container.runningRequests--
        // Update time stamp
        container.fetchTimeStamp = System.currentTimeMillis()
        // Update data
        container.featureData = ArrayUtils.filter(features.toTypedArray(), filter)

        // Update persistance
        storage.putSerializable(
            "thingFeatureDetails",
            containers.values!!.toTypedArray(),
            Array<ThingFeaturesContainer>::class.java
        )

        things.persist()
    }

    fun loadFeatures(container: ThingFeaturesContainer, listener: LoadThingFeaturesListener?) {
        container.runningRequests++
        val listener = if (listener == null) this else object : LoadThingFeaturesListener {
            override fun onFeaturesFailed(thingId: String) {
                this@ThingFeaturesControl.onFeaturesFailed(thingId)
                listener.onFeaturesFailed(thingId)
            }

            override fun onFeaturesLoaded(thingId: String, features: List<CarThingFeature>) {
                this@ThingFeaturesControl.onFeaturesLoaded(thingId, features)
                listener.onFeaturesLoaded(thingId, features)
            }
        }
        things.thingsRepository.loadCarThingFeatures(container.thingId, listener)
    }

}
