package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import android.util.TypedValue
import android.util.Xml
import androidx.compose.animation.graphics.res.AnimatorResources_androidKt
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.animation.graphics.vector.AnimatedVectorTarget
import androidx.compose.animation.graphics.vector.compat.AndroidVectorResources
import androidx.compose.animation.graphics.vector.compat.isAtEnd
import androidx.compose.animation.graphics.vector.compat.seekToStartTag
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.VectorResources_androidKt
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme
import kotlinx.coroutines.delay
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Loads and starts an Animated Vector Drawable (AVD). In order to load and start an AVD you need
 * to have it in the [res/drawable/] directory in the app.
 *
 * LaunchedEffect: side-effect which can be launched in a coroutine context directly from the
 * Composable, and has automatic lifecycle awareness
 */
@Composable
fun AnimatedVectorDrawable() {
    val context = LocalContext.current
    val resources = context.resources
    val theme = context.theme

    // No keys are passed, so the parsing runs once while this composable stays in the composition;
    // later theme or resource changes are not picked up.
    val animatedVector = remember {
        val parser = resources.getXml(R.drawable.animated_gas_station)
        // Moves the parser onto the root start tag, so the attribute set below reads the root
        // tag's attributes.
        parser.apply { seekToStartTag() }
        val attrs = Xml.asAttributeSet(parser)
        // Without a theme the attributes are read unthemed, so theme attribute references stay
        // unresolved.
        val typedArray = theme?.let {
            it.obtainStyledAttributes(
                attrs,
                AndroidVectorResources.STYLEABLE_ANIMATED_VECTOR_DRAWABLE,
                0,
                0
            )
        } ?: resources.obtainAttributes(attrs, AndroidVectorResources.STYLEABLE_ANIMATED_VECTOR_DRAWABLE)

        try {
            // Index 0 holds the referenced vector resource; 0 comes back when the attribute is
            // absent.
            val vectorResId = typedArray.getResourceId(0, 0)
            val targets = mutableListOf<AnimatedVectorTarget>()
            parser.next()
            // Stops at the closing animated-vector tag or at document end, so nothing after the
            // root element is read.
            while (parser.isAtEnd().not() && !(parser.eventType == XmlPullParser.END_TAG && parser.name == "animated-vector")) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "target") {
                    // attrs is bound to the same parser, so here it reads the current target tag's
                    // attributes.
                    targets += (theme?.let {
                        it.obtainStyledAttributes(
                            attrs, AndroidVectorResources.STYLEABLE_ANIMATED_VECTOR_DRAWABLE_TARGET, 0, 0
                        )
                    } ?: resources.obtainAttributes(attrs, AndroidVectorResources.STYLEABLE_ANIMATED_VECTOR_DRAWABLE_TARGET))
                            .run {
                                try {
                                    AnimatedVectorTarget(
                                        getString(0) ?: "",
                                        AnimatorResources_androidKt.a(
                                            resources,
                                            getResourceId(1, 0),
                                            theme
                                        )
                                    )
                                } finally {
                                    // Recycled even when loading the animator throws.
                                    recycle()
                                }
                            }
                }
                parser.next()
            }

            val tv = TypedValue()
            resources.getValue(vectorResId, tv, true)

            val vectorParser = resources.getXml(vectorResId)
            var type: Int
            // The vector resource is a separate XML file, so its parser also has to be moved to
            // its root tag.
            while (vectorParser.next().also { type = it } != XmlPullParser.START_TAG &&
                type != XmlPullParser.END_DOCUMENT
            ) {
                // Skips everything before the first start tag
            }
            // A file with no elements ends the loop at END_DOCUMENT and is rejected here.
            if (type != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }

            val vector = VectorResources_androidKt.a(theme, resources, vectorParser, tv.changingConfigurations).a

            AnimatedImageVector(vector, targets)
        } finally {
            // Runs on every path, including parse failures.
            typedArray.recycle()
        }
    }
    // Flipped once every totalDuration, so the animation plays forward, then back, in turn.
    var atEnd by remember { mutableStateOf(true) }
    /**
     * Launch a coroutine bound to the lifetime of this composable,
     * will run until the composable leaves the composition.
     */
    LaunchedEffect(Unit) {
        // totalDuration is in milliseconds; for 800 the flips come at 800, 1600, 2400 ms.
        delay(animatedVector.totalDuration.toLong())
        while (true) {
            atEnd = !atEnd
            delay(animatedVector.totalDuration.toLong())
        }
    }
    AnimatedVectorIcon(animatedVector, atEnd)
}

/**
 * Automatically runs an animation that interpolates between the start and the end groups and
 * paths of an [AnimatedImageVector] each time the [atEnd] parameter is toggled.
 *
 * @param vector the loaded vector drawable to repeatedly animate
 * @param atEnd whether the animation runs towards its end state
 */
@Composable
fun AnimatedVectorIcon(vector: AnimatedImageVector, atEnd: Boolean) {
    // A null contentDescription leaves the image out of accessibility; the tint replaces the
    // vector's own colours.
    Image(
        painter = rememberAnimatedVectorPainter(vector, atEnd),
        contentDescription = null,
        colorFilter = ColorFilter.tint(RydTheme.colors.iconTint)
    )
}
