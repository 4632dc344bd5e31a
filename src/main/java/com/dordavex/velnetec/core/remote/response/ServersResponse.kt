/*
 * Holds one record read through Gson: each property takes its JSON key from @SerializedName, so
 * codeFlix reads "code_flix" and version reads "__v".
 */
package com.dordavex.velnetec.core.remote.response

import com.google.gson.annotations.SerializedName

data class ServersResponse(
    @SerializedName("domains") val domains: List<String>,
    @SerializedName("_id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("code_flix") val codeFlix: String,
    @SerializedName("app") val app: Boolean,
    @SerializedName("__v") val version: Int
)
