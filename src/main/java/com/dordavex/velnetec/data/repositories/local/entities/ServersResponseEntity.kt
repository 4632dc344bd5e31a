/*
 * Caches server records in the servers table, keyed by the string _id, with domains stored through
 * StringListConverter. toResponse rebuilds the remote ServersResponse from a row.
 */
package com.dordavex.velnetec.data.repositories.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dordavex.velnetec.core.remote.response.ServersResponse
import converters.StringListConverter

@Entity(tableName = "servers")
data class ServersResponseEntity(
    @ColumnInfo(name = "_id")
    @PrimaryKey
    val id: String,
    val name: String,
    val slug: String,
    @ColumnInfo(name = "code_flix")
    val codeFlix: String,
    val app: Boolean,
    @ColumnInfo(name = "__v")
    val version: Int,
    @TypeConverters(StringListConverter::class)
    val domains: List<String>
) {
    companion object

    fun toResponse(): ServersResponse {
        // ServersResponse takes domains first, unlike this class's field order, so the arguments
        // here must follow its constructor.
        return ServersResponse(domains, id, name, slug, codeFlix, app, version)
    }
}
