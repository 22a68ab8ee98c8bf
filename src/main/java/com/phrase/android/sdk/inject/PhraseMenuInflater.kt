/*
 * Inflates menus with the given inflater, then replaces item titles with text looked up through
 * the activity's resources.
 */
package com.phrase.android.sdk.inject

import android.view.Menu
import android.view.MenuInflater
import androidx.appcompat.app.AppCompatActivity

class PhraseMenuInflater(
    context: AppCompatActivity,
    private val inflater: MenuInflater,
) : MenuInflater(context) {

    private val parser = PhraseMenuParser(context)

    override fun inflate(menuRes: Int, menu: Menu) {
        inflater.inflate(menuRes, menu)
        // Runs after inflation because it sets titles on the items that inflation created.
        parser.applyMenuTitles(menuRes, menu)
    }
}
