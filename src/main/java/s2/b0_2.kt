/*
 * Wraps one string, which toString returns unchanged.
 */
package s2

internal class b0_2(@JvmField val a: String) {
    override fun toString() = a
}
