package s2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * size must equal the number of a() calls before b(); unfilled slots make c[i]!! throw.
 */
internal class j0_2(@JvmField val a: CoroutineContext, size: Int) {
    private val b = arrayOfNulls<Any?>(size)
    @Suppress("UNCHECKED_CAST")
    private val c = arrayOfNulls<ThreadContextElement<Any?>>(size)
    private var d = 0

    fun a(element: ThreadContextElement<*>, value: Any?) {
        b[d] = value
        @Suppress("UNCHECKED_CAST")
        c[d] = element as ThreadContextElement<Any?>
        d++
    }

    fun b(context: CoroutineContext) {
        // Restores in reverse of update order.
        for (i in c.indices.reversed()) {
            c[i]!!.restoreThreadContext(context, b[i])
        }
    }
}
