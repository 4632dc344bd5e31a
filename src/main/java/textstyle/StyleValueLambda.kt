package textstyle

/**
 * The result is typed Any, so callers must cast it by kind.
 */
internal class StyleValueLambda(
    val style: TextForegroundStyle,
    val kind: kotlin.Int
) : () -> Any {

    // kind 0 yields the style's alpha, any other kind the style itself
    override fun invoke(): Any {
        return when (kind) {
            0 -> style.alpha
            else -> style
        }
    }
}
