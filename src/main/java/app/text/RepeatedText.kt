/*
 * Builds one pattern repeated ten times, plus a two-line copy joined by a newline.
 */
package app.text

object RepeatedText {

    // "H" repeated ten times
    val block = "H"
        .let { input ->
            val n = 10
            val size = input.length
            when (size) {
                0 -> ""
                // A single character fills the array directly, so "H" gives ten H characters.
                1 -> { val c = input[0]; String(CharArray(n) { c }) }
                else -> buildString(size * n) { repeat(n) { append(input) } }
            }
        }

    val blockPair = (block + "\n") + block
}
