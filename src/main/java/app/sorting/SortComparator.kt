/*
 * Gathers several unrelated orderings behind one Comparator, and the type passed to the
 * constructor picks the rule on each compare call. Both arguments are cast to the type that rule
 * expects, so mixing element types throws ClassCastException. The rules order files by name or
 * modification time, layout nodes, in-app message contents, number pairs, colon-separated strings,
 * byte arrays and crash report custom attributes. Any type above 7 uses the attribute key order.
 */
package app.sorting

import androidx.compose.ui.node.LayoutNode

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence
import com.google.internal.firebase.inappmessaging.v1.CampaignProto.ThickContent

import java.io.File
import java.util.Comparator

import kotlin.Pair

/**
 * Holds several comparators in one class; [type] picks which one is used.
 */
class SortComparator(val type: Int): Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        when (type) {
            0 -> {
                val firstVal = o1 as File
                val secondVal = o2 as File
                // The operands are reversed to give descending name order, so b.log comes before
                // a.log.
                return secondVal.name.compareTo(firstVal.name)
            }
            1 -> {
                val firstVal = o1 as File
                val secondVal = o2 as File
                // Only a fixed-length leading prefix of each name is compared; a name shorter than
                // that length makes substring throw.
                return firstVal.name.substring(0, CrashlyticsReportPersistence.f)
                    .compareTo(secondVal.name.substring(0, CrashlyticsReportPersistence.f))
            }
            2 -> {
                val firstVal = o1 as LayoutNode
                val secondVal = o2 as LayoutNode
                val firstIndex = firstVal.M.r.L
                val secondIndex = secondVal.M.r.L

                // Sorts by a nested integer first and uses the nodes' own comparison only when the
                // integers tie.
                return if (firstIndex == secondIndex) {
                    firstVal.t().compareTo(secondVal.t())
                } else {
                    firstIndex.compareTo(secondIndex)
                }
            }
            3 -> {
                val content1 = o1 as ThickContent
                val content2 = o2 as ThickContent
                // Contents whose F() is true sort before those whose F() is false. When both
                // agree, the integers from H().D() decide. The only remaining case, where just the
                // second content's F() is true, returns 1.
                if (content1.F() && !content2.F()) {
                    return -1
                }
                if (!content2.F() || content1.F()) {
                    return Integer.compare(content1.H().D(), content2.H().D())
                }
                return 1
            }
            4 -> {
                val pair1 = o1 as Pair<Number, Number>
                val pair2 = o2 as Pair<Number, Number>
                val (x11, x12) = pair1
                val (x21, x22) = pair2
                // Sorts pairs by span, second minus first, so (1, 5) with span 4 comes after (2,
                // 3) with span 1, because 4 minus 1 is 3.
                return ((x12.toInt() - x11.toInt()) - (x22.toInt() - x21.toInt()))
            }
            5 -> {
                val firstVal = (o1 as String).split(":")
                val secondVal = (o2 as String).split(":")
                // Only the number before the first colon counts: "12:30" against "9:45" gives 3. A
                // non-numeric leading field throws NumberFormatException.
                return (firstVal[0].toInt() - secondVal[0].toInt())
            }
            6 -> {
                val firstVal = o1 as ByteArray
                val secondVal = o2 as ByteArray
                val firstSize = firstVal.size
                val secondSize = secondVal.size
                // Shorter arrays come first. Arrays of equal length are compared byte by byte as
                // signed values, so [1, -1] against [1, 2] returns -3 at the first difference.
                return if (firstSize == secondSize) {
                    firstVal.forEachIndexed { index, b ->
                        if (b != secondVal[index]) {
                            return (b - secondVal[index])
                        }
                    }
                    return 0
                } else {
                    firstSize - secondSize
                }
            }
            7 -> {
                val firstVal = o1 as File
                val secondVal = o2 as File
                // The most recently modified file sorts first.
                return secondVal.lastModified().compareTo(firstVal.lastModified())
            }
            else -> {
                o1 as CrashlyticsReport.CustomAttribute
                o2 as CrashlyticsReport.CustomAttribute
                // Attributes sort by key in ascending string order.
                return o1.key.compareTo(o2.key)
            }
        }
    }
}
