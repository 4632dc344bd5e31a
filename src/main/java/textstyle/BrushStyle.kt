/*
 * Foreground style backed by a brush with a separately stored alpha.
 */
package textstyle

import graphics.Brush
import graphics.CastHelper
import graphics.Color
import text.mergeHelper

internal data class BrushStyle(
    val value: CastHelper,

    override val alpha: Float
) : TextForegroundStyle {

    /**
     * Color is reported as unspecified, so readers must use brush.
     */
    override val color: Color get() = Color.Unspecified

    override val brush: Brush? get() = value

    override fun merge(other: TextForegroundStyle): TextForegroundStyle =
        mergeHelper(this, other)

    /**
     * A BrushStyle never equals UnspecifiedStyle, so this returns this and never calls block.
     */
    override fun takeOrElse(block: () -> TextForegroundStyle): TextForegroundStyle =
        if (this != UnspecifiedStyle) this else block()
}
