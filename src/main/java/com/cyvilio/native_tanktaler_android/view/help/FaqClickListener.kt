/*
 * Opens an FAQ page in the browser on click, taking the link from the presenter's help feature
 * when it has one.
 */
package com.cyvilio.native_tanktaler_android.view.help

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import android.view.View

import com.cyvilio.native_tanktaler_android.util.functions.Util

class FaqClickListener(private val presenter: HelpPresenter): View.OnClickListener
{
    override fun onClick(view: View)
    {
        // use the account's FAQ link, else the generic support page
        val url = presenter.helpFeature?.supportFAQ
            ?: "https://links.example/support"

        // The browser is launched from the presenter's context.
        WebUtils.openUrlInBrowser(presenter.context, url, true)
    }
}
