/*
 * Serializable record of one listing with its picture, names, server, tags and URL.
 */
package com.wellalin.stream.data

import java.io.Serializable

data class Item(val id: Int, val picture: String,
                val subname: String,
                val name: String,
                val server: String,
                val tag: ArrayList<String>,
                val url: String,
                val category: String? = "TV"
) : Serializable
