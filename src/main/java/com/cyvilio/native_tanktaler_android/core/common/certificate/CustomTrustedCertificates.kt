/*
 * Holds process-wide mutable lists of raw certificate resource IDs and of certificates added at
 * runtime.
 */
package com.cyvilio.native_tanktaler_android.core.common.certificate

import com.cyvilio.native_tanktaler_android.R

import android.net.http.SslCertificate

object CustomTrustedCertificates {
    val certificateResIds  = arrayListOf(R.raw.isrgrootx1)
    val extraCertificates = ArrayList<SslCertificate>()
}
