/*
 * Button content that renders a single text label: the string comes from a resource, the colour
 * from the palette provided through the composition, and the font and alignment are fixed. On each
 * call it either emits the text or, when recomposition may be skipped, tells the composer to skip
 * to the end of its group.
 */
package com.dordavex.velnetec.presentation.player_composable.composables.dialogs

import callbacks.ButtonContent
import com.bumptech.glide.FontFamilies
import fonts.FontResources
import layout.ButtonScope
import material.ColorPalette
import material.ColorPaletteLocals
import material.Texts
import resources.StringResources
import runtime.ComposerImpl
import cache.sync.ComposerInterface
import textstyle.TextAlignment

internal object RemoveAdsButtonLabel1 : ButtonContent {

    override fun invoke(buttonScope: ButtonScope, composer: ComposerInterface, changed: Int) {
        if ((changed and 17) != 16 || !(composer as ComposerImpl).isSkipping()) {
            Texts.text(
                StringResources.stringResource(composer, 2132017765),
                null,
                ((composer as ComposerImpl).consume(ColorPaletteLocals.localColorPalette) as ColorPalette).textColor,
                0L,
                null,
                null,
                FontFamilies.fontFamilyOf(FontResources.font(2131296258, null, 14)),
                0L,
                null,
                TextAlignment(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                1572864,
                0,
                130490
            )
        } else {
            (composer as ComposerImpl).skipToGroupEnd()
        }
    }
}
