// Stand-in for com.google.android.gms:play-services-oss-licenses (not served by the registry):
// the activity that lists the open-source licences. It shows the title set before it starts
// and no licence list.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle

class OssLicensesMenuActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityTitle?.let { title = it }
    }

    companion object {
        private var activityTitle: String? = null

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
