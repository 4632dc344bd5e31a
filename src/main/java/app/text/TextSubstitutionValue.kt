/*
 * Pairs original text with its substitute, a show-substitute flag, and the substitute's optional
 * layout cache.
 */
package app.text

import textlayout.AnnotatedText

data class TextSubstitutionValue(
    val original:            AnnotatedText,
    var substitution:        AnnotatedText,
    var isShowingSubstitution: Boolean = false,
    var layoutCache:         TextLayoutCache? = null,
)
