package com.cyvilio.native_tanktaler_android.core.data

import android.app.Application
import com.cyvilio.native_tanktaler_android.core.common.deepLink.DeepLinkHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkHandlerTest {

    private val handler = DeepLinkHandlerImpl()

    @Test
    fun appLinkIsReadIntoHostPathAndFirstQueryValues() {
        // poiId appears twice; only the first value, 42, is kept and 7 is dropped.
        val link = handler.handleDeepLink("rydapp://poiDetails/station?poiId=42&poiId=7&tab=1")!!

        assertEquals(DeepLinkHost.POI_DETAILS, link.host)
        assertEquals("/station", link.path)
        assertEquals(mapOf("poiId" to "42", "tab" to "1"), link.queryParams)
    }

    @Test
    fun linkToAHostTheAppDoesNotHandleIsIgnored() {
        // "garage" is no DeepLinkHost, so the handler returns null instead of a link.
        assertNull(handler.handleDeepLink("rydapp://garage"))
    }

    @Test
    fun hostsSharingAPrefixAreToldApart() {
        // The host must be matched in full, not by a prefix it shares with another host.
        val link = handler.handleDeepLink("rydapp://profileVouchersWithCode?code=ABC")!!

        assertEquals(DeepLinkHost.VOUCHERS_WITH_CODE, link.host)
        // Writing the link back yields the input string unchanged.
        assertEquals("rydapp://profileVouchersWithCode?code=ABC", link.toUrlString())
    }
}
