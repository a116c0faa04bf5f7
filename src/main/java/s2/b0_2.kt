package s2

/** A marker symbol; toString shows its name. */
internal class b0_2(@JvmField val a: String) {
    override fun toString() = a
}
