package app.velnetec.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

object ConsentProvider {
    suspend fun fetchValue(url: String): Document {
        // GETs the page at the url and parses it, on the IO pool; the timeout is 60 s.
        return withContext(Dispatchers.IO) {
            Jsoup.connect(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
                .timeout(60000)
                .get()
        }
    }
}
