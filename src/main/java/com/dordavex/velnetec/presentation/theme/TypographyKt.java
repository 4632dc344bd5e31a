/*
 * Builds the theme's font family and typography once, in the static initializer. Three FontFactory
 * resources with light, medium and bold weights are passed to e_2.D, and the result is stored as
 * RobotoFontFamily. Four TextStyle values built on that family are then handed to a single
 * Typography, and both results are exposed through getters.
 */
package com.dordavex.velnetec.presentation.theme;

import com.bumptech.glide.e_2;

import font.FontFamily;
import font.FontFamilyBase;
import font.FontWeight;

import com.dordavex.velnetec.presentation.theme.Typography;

import resources.FontFactory;

import text.TextStyle;

import units.TextUnits;

public final class TypographyKt {
    private static final FontFamily RobotoFontFamily;
    private static final Typography Typography;

    public static final FontFamily getRobotoFontFamily() {
        return RobotoFontFamily;
    }

    public static final Typography getTypography() {
        return Typography;
    }

    static {
        RobotoFontFamily = e_2.D(FontFactory.create(2131296257, FontWeight.Light, 12), FontFactory.create(2131296258, FontWeight.Medium, 12), FontFactory.create(2131296256, FontWeight.Bold, 12));
        // RobotoFontFamily must be assigned before these styles are built, since each one reads
        // it.
        TextStyle bodyStyle = new TextStyle(TextUnits.sp(16), FontWeight.Normal, (FontFamilyBase) RobotoFontFamily, TextUnits.fractionSp(0.5), TextUnits.sp(24), 16645977);
        TextStyle smallBodyStyle = new TextStyle(TextUnits.sp(15), FontWeight.Light, (FontFamilyBase) RobotoFontFamily, TextUnits.fractionSp(0.25), TextUnits.sp(20), 16645977);
        TextStyle titleStyle = new TextStyle(TextUnits.sp(16), FontWeight.Medium, (FontFamilyBase) RobotoFontFamily, TextUnits.sp(0), TextUnits.sp(28), 16645977);
        TextStyle subtitleStyle = new TextStyle(TextUnits.sp(14), FontWeight.Medium, (FontFamilyBase) RobotoFontFamily, TextUnits.fractionSp(0.1), TextUnits.sp(20), 16645977);
        // The constructor takes the styles in the order title, body, small body, subtitle, which
        // differs from the order they are built in.
        Typography = new Typography(titleStyle, bodyStyle, smallBodyStyle, subtitleStyle, 27071);
    }
}
