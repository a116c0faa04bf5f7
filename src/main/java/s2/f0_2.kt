/*
 * Applies a coroutine context's thread-context elements and later restores them. c returns a state
 * that must be passed to a with the same context: a sentinel when there are no such elements, the
 * one element's old value when there is one, and otherwise a j0_2 holding each element's old
 * value, which it restores in reverse order.
 */
@file:JvmName("f0_2")

package s2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

@JvmField
internal val NO_THREAD_ELEMENTS = b0_2("NO_THREAD_ELEMENTS")

/**
 * Folding from 0 gives 0 for no elements and the element itself for one. A second element sees a
 * non-Int count, treats it as 1 and returns 2; a third returns 3.
 */
private val countAll = fun(count: Any?, element: CoroutineContext.Element): Any? {
    if (element is ThreadContextElement<*>) {
        val n = if (count is Int) count else 1
        return if (n == 0) element else n + 1
    }
    return count
}

private val findOne = fun(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
    if (found != null) return found
    return element as? ThreadContextElement<*>
}

private val updateState = fun(state: j0_2, element: CoroutineContext.Element): j0_2 {
    if (element is ThreadContextElement<*>) {
        @Suppress("UNCHECKED_CAST")
        val e = element as ThreadContextElement<Any?>
        val oldValue = e.updateThreadContext(state.a)
        state.a(e, oldValue)
    }
    return state
}

internal fun a(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is j0_2) {
        oldState.b(context)
    } else {
        @Suppress("UNCHECKED_CAST")
        val ref = context.fold(null, findOne) as ThreadContextElement<Any?>
        ref.restoreThreadContext(context, oldState)
    }
}

internal fun b(context: CoroutineContext): Any {
    return context.fold(0, countAll)!!
}

/**
 * A non-null oldState lets a count already taken from b be reused instead of folding again.
 */
internal fun c(context: CoroutineContext, oldState: Any?): Any? {
    val state = oldState ?: b(context)
    if (state === 0) {
        return NO_THREAD_ELEMENTS
    }
    if (state is Int) {
        val initial = j0_2(context, state)
        return context.fold(initial, updateState)
    }

    @Suppress("UNCHECKED_CAST")
    val ref = state as ThreadContextElement<Any?>
    return ref.updateThreadContext(context)
}
