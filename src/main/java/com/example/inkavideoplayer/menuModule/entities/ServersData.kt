/*
 * Holds one server entry with its domains and app flag.
 */
package com.example.inkavideoplayer.menuModule.entities

data class  ServersData(
    val domains: List<String>,
    val _id: String,
    val name: String,
    val slug: String,
    val code_flix: String,
    val __v: Int,
    val app: Boolean
)
