/*
 * Reads each raw resource listed in CustomTrustedCertificates.certificateResIds as an X.509
 * certificate and appends every parsed X509Certificate, wrapped as an Android SslCertificate, to
 * CustomTrustedCertificates.extraCertificates. A resource that fails to parse is logged and
 * skipped, and the rest still load. The initializer has no dependencies, so androidx.startup may
 * run it in any order among the others.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import android.net.http.SslCertificate
import androidx.startup.Initializer
import com.cyvilio.native_tanktaler_android.core.common.certificate.CustomTrustedCertificates
import com.cyvilio.ryd.utils.RydLog
import java.io.BufferedInputStream
import java.io.IOException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class CustomSSLCertificatesInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val resources = context.resources

        try {
            // If no "X.509" factory can be created, the outer catch ends the whole load and
            // nothing is added.
            val certificateFactory = CertificateFactory.getInstance("X.509")
            for (certificateResId in CustomTrustedCertificates.certificateResIds) {
                val inputStream = resources.openRawResource(certificateResId)
                val bufferedInputStream = BufferedInputStream(inputStream)
                try {
                    val certificate = certificateFactory.generateCertificate(bufferedInputStream)
                    // A certificate that isn't an X509Certificate is dropped without a log entry.
                    if (certificate is X509Certificate) {
                        val sslCertificate = SslCertificate(certificate)
                        CustomTrustedCertificates.extraCertificates.add(sslCertificate)
                    }
                } catch (e: CertificateException) {
                    RydLog.logVerbose("Wrong certificate")
                } finally {
                    // The finally block runs whether or not parsing succeeded, so each resource's
                    // streams are closed before the next one is opened.
                    try {
                        bufferedInputStream.close()
                        inputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
        } catch (e: CertificateException) {
            e.printStackTrace()
        }
    }

    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()
}
