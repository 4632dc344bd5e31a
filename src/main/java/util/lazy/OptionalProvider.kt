/*
 * Zero-argument lambda that returns null for index 0 and the imported Unit for any other index;
 * NULL_INSTANCE and DEFAULT_INSTANCE are the two ready-made cases.
 */
package util.lazy

import kotlin.jvm.internal.Lambda
import util.lazy.Unit

class OptionalProvider(
    arity: Int,
    val index: Int
) : Lambda<Any?>(arity), ActionNoArg {

    override fun invoke(): Any? = when (index) {
        0 -> null
        else -> Unit
    }

    companion object {

        val NULL_INSTANCE = OptionalProvider(
            0,
            0
        )

        val DEFAULT_INSTANCE =
            OptionalProvider(
                0,
                1
            )
    }
}
