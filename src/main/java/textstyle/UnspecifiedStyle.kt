/*
 * Foreground style that has no color, a NaN alpha and no brush.
 */
package textstyle

import graphics.Brush
import graphics.Color
import text.mergeHelper

object UnspecifiedStyle : TextForegroundStyle {

    override val color: Color get() = Color.Unspecified

    override val alpha: Float get() = Float.NaN

    override val brush: Brush? get() = null

    override fun merge(other: TextForegroundStyle): TextForegroundStyle =
        mergeHelper(this, other)

    /**
     * Since this is always UnspecifiedStyle, takeOrElse always returns the result of block.
     */
    override fun takeOrElse(block: () -> TextForegroundStyle): TextForegroundStyle =
        if (this != UnspecifiedStyle) this else block()
}
