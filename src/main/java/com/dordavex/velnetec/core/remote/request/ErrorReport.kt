/*
 * Gson maps each field by its @SerializedName, so id travels as "_id".
 */
package com.dordavex.velnetec.core.remote.request

import com.google.gson.annotations.SerializedName

data class ErrorReport(
    @SerializedName("_id") val id: String,
    @SerializedName("link") val link: String,
    @SerializedName("origin") val origin: String
)
