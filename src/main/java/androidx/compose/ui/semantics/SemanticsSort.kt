/*
 * Walks the layout node tree for semantics: it picks the coordinator a node's semantics attach to,
 * finds the first node matching a test depth first, and gathers the nearest semantics nodes of
 * placed children in a sorted order, recursing through children that have none.
 */
package androidx.compose.ui.semantics

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.util.fastForEach

/**
 * Prefers the outermost merging semantics node, then the outermost semantics node, and falls back
 * to the node's inner coordinator when it has neither.
 */
internal fun LayoutNode.findNodeCoordinator(): NodeCoordinator {
    val focusedNode = outerMergingSemantics
        ?: outerSemantics

    return focusedNode?.node?.coordinator ?: nodes.innerCoordinator
}

/**
 * Returns this node if it matches [predicate], else the first matching descendant,
 * searched depth first.
 */
internal fun LayoutNode.findLayoutNode(
    predicate: (LayoutNode) -> Boolean
): LayoutNode? {
    if (predicate(this)) {
        return this
    }
    children.fastForEach {
        it.findLayoutNode(predicate)?.let { return it }
    }
    return null
}

internal fun LayoutNode.collectSortedSemanticsNodes(
    list: MutableList<SemanticsModifierNode>
) {
    // An unplaced node adds nothing, and neither does any of its subtree, since recursion stops
    // here.
    if (!isPlaced) return
    val holders = mutableListOf<NodeLocationHolder>()
    children.fastForEach { child ->
        if (child.isPlaced) {
            holders.add(NodeLocationHolder(this, child))
        }
    }
    // Sorting by stripe may throw; the location order is used then.
    val sortedChildren = try {
        // The strategy is a shared field set before each sort and left set after this call
        // returns. Sorting a copy keeps holders in child order, so the retry starts from the
        // original order, not a half-sorted list.
        NodeLocationHolder.comparisonStrategy = NodeLocationHolder.ComparisonStrategy.Stripe
        holders.toMutableList().apply { sort() }
    } catch (e: IllegalArgumentException) {
        NodeLocationHolder.comparisonStrategy = NodeLocationHolder.ComparisonStrategy.Location
        holders.toMutableList().apply { sort() }
    }
    val sortedNodes = sortedChildren.map { it.node }
    sortedNodes.fastForEach { child ->
        val findClosestSemanticsAncestor = child.outerSemantics
        // A child with its own semantics node is added and its subtree skipped.
        if (findClosestSemanticsAncestor != null) {
            list.add(findClosestSemanticsAncestor)
        } else {
            child.collectSortedSemanticsNodes(list)
        }
    }
}
