/*
 * Provides a shared marker object and unwraps a receiver into the linked-list node it holds or is.
 */
@file:JvmName("o_2")

package s2

import kotlinx.coroutines.internal.LockFreeLinkedListNode

private val CONDITION_FALSE: Any = b0_2("CONDITION_FALSE")

@PublishedApi
internal fun a(): Any = CONDITION_FALSE

internal fun Any.b(): LockFreeLinkedListNode {
    val node = (this as? x_2)?.a ?: this
    return node as LockFreeLinkedListNode
}
