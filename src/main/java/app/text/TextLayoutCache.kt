/*
 * Stores the inputs for one text layout together with the last result built from them. The result
 * is dropped when the density input changes. updateInput packs density and font scale into
 * constraintsKey and clears layoutCallback and cachedParagraph when that key changes. createLayout
 * combines the stored fields with a measured TextLayoutInput to produce a sized TextLayoutResult.
 * getLayoutAt and collectFontFiles reuse some fields with other types, so each method casts them
 * and fails if a different type was stored.
 */
package app.text

import bounds.ConstraintMath
import callbacks.LayoutCallback
import com.bumptech.glide.SizeMath
import fonts.FontCatalog
import fonts.FontFamilyGroup
import geometry.SizePacking
import metrics.Density
import paragraphs.ParagraphHolder
import styles.StyleResolver
import textlayout.AnnotatedText
import textlayout.TextLayoutInput
import textlayout.TextLayoutParams
import textlayout.TextLayoutResult
import textlayout.TextStyle
import units.LayoutDirection
import units.ScreenDensity
import kotlin.math.min

class TextLayoutCache {
    var text: AnnotatedText? = null

    // A TextStyle for layout, or a StyleResolver for getLayoutAt
    var textStyle: Any? = null

    // A Density for layout, or the selected group indices (IntArray) for collectFontFiles
    var density: Any? = null

    var fontResolver: FontCatalog? = null

    var overflow: Int = 0

    var softWrap: Boolean = false

    var maxLines: Int = 0

    var minLines: Int = 0

    var placeholders: List<Any>? = null

    /**
     * Holds the packed density key of the current textInput, or UNSPECIFIED when there is none.
     * updateInput compares against it.
     */
    var constraintsKey: Long = 0L

    // The last ScreenDensity, or the ParagraphHolder array for getLayoutAt
    var textInput: Any? = null
    var layoutCallback: LayoutCallback? = null
    var cachedParagraph: TextLayoutResult? = null

    constructor(
        text: AnnotatedText,
        textStyle: TextStyle,
        density: Density,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        placeholders: List<Any>?,
    ) {
        this.text = text
        this.textStyle = textStyle
        this.density = density
        this.overflow = overflow
        this.softWrap = softWrap
        this.maxLines = maxLines
        this.minLines = minLines
        this.placeholders = placeholders
        // The key starts as UNSPECIFIED because no density input has been stored yet.
        constraintsKey = DensityKey.UNSPECIFIED
    }

    constructor()

    /**
     * A non-null resolved style that differs from the stored one replaces the array entry with a
     * copy, so later calls see the new style. Otherwise the existing holder is returned.
     */
    fun getLayoutAt(index: Int): ParagraphHolder {
        val para = (textInput as Array<ParagraphHolder>)[index]
        val newStyle = (textStyle as StyleResolver).resolve(para.paragraph.candidates)
        val existingStyle = para.style
        if (newStyle != null && newStyle != existingStyle) {
            val updated = ParagraphHolder(
                para.startTime, para.paragraph, newStyle, para.source,
                para.offset, para.index,
            )
            (textInput as Array<ParagraphHolder>)[index] = updated
            return updated
        }
        return para
    }

    fun setLayoutCallback(callback: LayoutCallback?) {
        layoutCallback = callback
    }

    /**
     * Needs a non-null fontResolver. It uses the section at index minLines and joins the files of
     * each group listed in density, so a repeated index adds that group's files twice.
     */
    fun collectFontFiles(): ArrayList<Any?> =
        fontResolver!!.section(minLines).families.let { families ->
            ArrayList<Any?>().apply {
                for (index in density as IntArray) addAll((families[index] as FontFamilyGroup).files)
            }
        }

    fun updateInput(input: ScreenDensity?) {
        val currentInput = textInput as ScreenDensity?

        val newKey = input?.let {
            DensityKey.pack(it.density, it.fontScale)
        } ?: DensityKey.UNSPECIFIED

        when {
            // The first input is stored without clearing results, because nothing was laid out
            // against an earlier density.
            currentInput == null -> {
                textInput = input
                constraintsKey = newKey
            }

            // Removing the input, or a key that differs, clears the callback and cached paragraph.
            // The same density and font scale produce the same key, so nothing changes.
            input == null || constraintsKey != newKey -> {
                textInput = input
                constraintsKey = newKey
                layoutCallback = null
                cachedParagraph = null
            }
        }
    }

    fun createLayout(
        layoutDirection: LayoutDirection,
        constraints: Long,
        textLayoutInput: TextLayoutInput,
    ): TextLayoutResult {
        // This requires non-null text and textInput, a TextStyle in textStyle, and a Density in
        // density.
        val layoutParams = TextLayoutParams(
            text = text!!,
            style = textStyle as TextStyle,
            placeholders = placeholders ?: emptyList(),
            maxLines = maxLines,
            softWrap = softWrap,
            overflow = overflow,
            inlineContent = textInput as ScreenDensity,
            layoutDirection = layoutDirection,
            density = density as Density,
            constraints = constraints,
        )
        // The width is the smaller of the widest line and the measured width. For example, an
        // intrinsic width of 120.4 and a width of 100 give 100.
        val longestLineWidth = min(
            textLayoutInput.intrinsics.maxIntrinsicWidth,
            textLayoutInput.width,
        )

        val minSize = SizePacking.pack(
            SizeMath.ceilToInt(longestLineWidth),
            SizeMath.ceilToInt(textLayoutInput.height),
        )

        // The packed minimum size is fitted to the incoming constraints by
        // ConstraintMath.constrain.
        return TextLayoutResult(
            layoutInput = layoutParams,
            multiParagraph = textLayoutInput,
            size = ConstraintMath.constrain(constraints, minSize),
        )
    }
}
