package converters

import androidx.room.TypeConverter
import com.dordavex.velnetec.data.repositories.local.entities.`DomainsConverter$toList$type$1`
import com.google.gson.Gson

/**
 * Stores a server's domains in one text column as a JSON array.
 */
class StringListConverter {
    @TypeConverter
    fun fromList(list: List<String>): String = Gson().toJson(list)

    @TypeConverter
    fun toList(value: String): List<String> = Gson().fromJson(value, `DomainsConverter$toList$type$1`().type)
}
