/*
 * Acts as one callable that chooses, from the caseIndex fixed at construction, one of three
 * actions on a TextFieldState. Case 0 appends a copy of the cached layout result to a caller's
 * list, with the style colour replaced by UNSPECIFIED. Case 1 installs or updates substitute text
 * with its own layout cache. Any other index switches whether the substitute is shown. Each case
 * returns true when it acts and false when there is nothing to act on. Switching the substitute
 * also invalidates measurement and draw, because it changes what is shown.
 */
package app.text

import graphics.ColorValue
import nodes.NodeInvalidation
import textlayout.AnnotatedText
import textlayout.TextLayoutParams
import textlayout.TextLayoutResult
import units.ScreenDensity

class TextFieldCallback(
    val viewModel: TextFieldState,
    val caseIndex: Int,
) : kotlin.jvm.internal.Lambda<Any?>(1),
    (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (caseIndex) {

        0 -> {
            value as MutableList<Any>
            // If no layout has been cached yet, the method returns false and leaves the list
            // untouched.
            val cached = viewModel.layoutCache().cachedParagraph
                ?: return false

            // Only the style differs from the cached input; every other layout setting is copied
            // across unchanged.
            val copiedParams = cached.layoutInput.run {
                TextLayoutParams(
                    this.text,
                    viewModel.style.copy(color = ColorValue.UNSPECIFIED),
                    this.placeholders,
                    this.maxLines,
                    this.softWrap,
                    this.overflow,
                    this.inlineContent,
                    this.layoutDirection,
                    this.density,
                    this.constraints,
                )
            }

            val copiedResult = cached.run {
                TextLayoutResult(copiedParams, multiParagraph, size)
            }
            value.add(copiedResult)
            true
        }

        1 -> {
            val newText = value as AnnotatedText
            val sub = viewModel.textSubstitution()
            when {
                // For the first substitution, a new cache is built from the view model's current
                // settings. It is given the same density input as the main cache, so both hold
                // equal keys.
                sub == null -> {
                    val substitution = TextSubstitutionValue(
                        original = viewModel.text,
                        substitution = newText,
                    )
                    substitution.layoutCache = TextLayoutCache(
                        text = newText,
                        textStyle = viewModel.style,
                        density = viewModel.density,
                        overflow = viewModel.overflow,
                        softWrap = viewModel.softWrap,
                        maxLines = viewModel.maxLines,
                        minLines = viewModel.minLines,
                        placeholders = viewModel.placeholders,
                    ).also { cache ->
                        cache.updateInput(viewModel.layoutCache().textInput as ScreenDensity?)
                    }
                    viewModel.textSubstitutionState.setValue(substitution)
                }

                // If the text has changed, the cache settings are refreshed and the callback and
                // paragraph are cleared, which forces a rebuild. Equal text skips this branch and
                // only invalidates semantics.
                newText != sub.substitution -> {
                    sub.substitution = newText
                    sub.layoutCache?.let { cache ->
                        cache.text = newText
                        cache.textStyle = viewModel.style
                        cache.density = viewModel.density
                        cache.overflow = viewModel.overflow
                        cache.softWrap = viewModel.softWrap
                        cache.maxLines = viewModel.maxLines
                        cache.minLines = viewModel.minLines
                        cache.placeholders = viewModel.placeholders
                        cache.layoutCallback = null
                        cache.cachedParagraph = null
                    }
                }
            }

            NodeInvalidation.invalidateSemantics(viewModel)
            true
        }

        else -> {
            val enabled = value as Boolean
            // Without a substitution nothing is invalidated, and the callback returns false.
            if (viewModel.textSubstitution() == null) return false
            viewModel.textSubstitution()?.isShowingSubstitution = enabled
            NodeInvalidation.invalidateSemantics(viewModel)
            NodeInvalidation.invalidateMeasurement(viewModel)
            NodeInvalidation.invalidateDraw(viewModel)
            true
        }
    }
}
