package s2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * size must equal the number of a() calls before b(); unfilled slots make elements[i]!! throw.
 */
internal class j0_2(@JvmField val a: CoroutineContext, size: Int) {
    private val values = arrayOfNulls<Any?>(size)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(size)
    private var index = 0

    fun a(element: ThreadContextElement<*>, value: Any?) {
        values[index] = value
        @Suppress("UNCHECKED_CAST")
        elements[index] = element as ThreadContextElement<Any?>
        index++
    }

    fun b(context: CoroutineContext) {
        // Restores in reverse of update order.
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
