package app.density

import A0.r_2

data class DensityWithConverter(
    val density: Float,
    val fontScale: Float,
    val converter: P0.a_2,
) : b_2 {
    override fun B(value: Int): Float = value / density

    override fun D(value: Float): Float = value / e()

    override fun G(): Float = fontScale

    override fun J(value: Float): Float = e() * value

    override fun R(value: Float): Int = r_2.c(this, value)

    override fun W(value: Long): Long = r_2.f(value, this)

    override fun Y(value: Long): Float = r_2.e(value, this)

    // 4294967296L is the Sp unit type
    fun a(value: Float): Long = I6.a_2.P(4294967296L, converter.a(value))

    override fun e(): Float = density

    override fun k(value: Long): Float {
        check(n_2.a(m_2.b(value), 4294967296L)) { "Only Sp can convert to Px" }
        return converter.b(m_2.c(value))
    }

    override fun v(value: Float): Long = a(D(value))
}
