/*
 * Holds one coroutines-internal linked-list node in a field.
 */
package s2

import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal class x_2(@JvmField val a: LockFreeLinkedListNode)
