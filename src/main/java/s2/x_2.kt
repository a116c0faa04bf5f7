package s2

import kotlinx.coroutines.internal.LockFreeLinkedListNode

/** A removed node; b() unwraps it to a. */
internal class x_2(@JvmField val a: LockFreeLinkedListNode)
