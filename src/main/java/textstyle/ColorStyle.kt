/*
 * Foreground style backed by a single solid color.
 */
package textstyle

import graphics.Brush
import graphics.Color
import text.mergeHelper

data class ColorStyle(
    val value: Color
) : TextForegroundStyle {

    init {
        // Constructing it with Color.Unspecified throws IllegalArgumentException.
        require(value != Color.Unspecified) {
            "ColorStyle value must be specified, " +
                    "use TextForegroundStyle.Unspecified instead."
        }
    }

    override val color: Color get() = value

    /**
     * Alpha comes from the color itself, and no brush is supplied.
     */
    override val alpha: Float get() = value.alpha

    override val brush: Brush? get() = null

    override fun merge(other: TextForegroundStyle): TextForegroundStyle =
        mergeHelper(this, other)

    /**
     * A ColorStyle never equals UnspecifiedStyle, so block is never called.
     */
    override fun takeOrElse(block: () -> TextForegroundStyle): TextForegroundStyle =
        if (this != UnspecifiedStyle) this else block()
}
