/*
 * Checks that CarAvatarColorView marks itself for redrawing on setColor. Laying it out at 40 by 40
 * and drawing it onto a bitmap of that size clears isDirty, so the dirty flag after setColor can
 * only come from the new colour.
 */
package com.cyvilio.native_tanktaler_android.view.profile

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The car colour swatch of the profile's car card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarAvatarColorViewTest {

    @Test
    fun aNewColourOnADrawnSwatchAsksForARedraw() {
        val swatch = CarAvatarColorView(ApplicationProvider.getApplicationContext(), null)
        swatch.layout(0, 0, 40, 40)
        swatch.draw(Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)))
        assertFalse(swatch.isDirty)
        swatch.setColor(Color.BLUE)
        assertTrue(swatch.isDirty)
    }
}
