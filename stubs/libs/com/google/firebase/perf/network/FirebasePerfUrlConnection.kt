// Stand-in for Firebase Performance's URL instrumentation (com.google.firebase:firebase-perf, not
// served): the connection is handed back as it is, unmeasured.
package com.google.firebase.perf.network

import java.io.InputStream
import java.net.URL

object FirebasePerfUrlConnection {

    @JvmStatic
    fun instrument(connection: Any): Any = connection

    @JvmStatic
    fun openStream(url: URL): InputStream = url.openStream()
}
