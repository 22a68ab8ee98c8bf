/*
 * Reads a menu XML resource again to collect each item's id and title resource ids, then sets
 * those items' titles from context.resources so resolved text replaces the inflated titles.
 * Collection finishes and the parser is closed before any title is applied.
 */
package com.phrase.android.sdk.inject

import android.content.Context
import android.util.Xml
import android.view.Menu
import com.phrase.android.sdk.R
import org.xmlpull.v1.XmlPullParser

/**
 * A zero titleId or condensedTitleId means that attribute was absent.
 */
private data class MenuItemEntry(val itemId: Int, val titleId: Int, val condensedTitleId: Int)

internal class PhraseMenuParser(
    private val context: Context,
) {

    fun applyMenuTitles(menuResId: Int, menu: Menu) {
        val items = mutableListOf<MenuItemEntry>()
        context.resources.getLayout(menuResId).use { parser ->
            val attrs = Xml.asAttributeSet(parser)
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Every item start tag in the document is read, including items nested in
                // submenus.
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "item") {
                    val ta = context.obtainStyledAttributes(attrs, R.styleable.PhraseMenuItem)
                    val id = ta.getResourceId(R.styleable.PhraseMenuItem_android_id, 0)
                    val titleId = ta.getResourceId(R.styleable.PhraseMenuItem_android_title, 0)
                    val condensedTitleId = ta.getResourceId(R.styleable.PhraseMenuItem_android_titleCondensed, 0)
                    // Skips items with no id or with neither title, e.g. id set but both title ids
                    // 0.
                    if (id != 0 && (titleId != 0 || condensedTitleId != 0)) {
                        items += MenuItemEntry(id, titleId, condensedTitleId)
                    }
                    // Each item obtains a new TypedArray, so it is recycled within the same pass.
                    ta.recycle()
                }
                eventType = parser.next()
            }
        }
        items.forEach { entry ->
            val menuItem = menu.findItem(entry.itemId) ?: return@forEach
            if (entry.titleId != 0) {
                menuItem.title = context.resources.getText(entry.titleId)
            }
            if (entry.condensedTitleId != 0) {
                menuItem.titleCondensed = context.resources.getText(entry.condensedTitleId)
            }
        }
    }
}
