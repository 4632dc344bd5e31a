/*
 * Wraps a Locale so that equality, hashing and printing all go by its Java locale's BCP 47
 * language tag, such as en-US.
 */
package locale

class LocaleWrapper(
    val locale: Locale
) {

    override fun equals(other: Any?): Boolean {

        if (other == null) return false
        if (other !is LocaleWrapper) return false
        if (this === other) return true

        val thisTag = this.locale.javaLocale.toLanguageTag()
        val otherTag = other.locale.javaLocale.toLanguageTag()

        return (thisTag == otherTag)
    }

    override fun hashCode(): Int {
        // Hashes the same tag that equals compares, so the two stay consistent.
        return locale.javaLocale.toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return locale.javaLocale.toLanguageTag()
    }
}
