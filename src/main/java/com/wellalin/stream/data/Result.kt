/*
 * Serializable wrapper for an Item list, which may be null and defaults to empty.
 */
package com.wellalin.stream.data

import java.io.Serializable

data class Result(val result: ArrayList<Item>? = ArrayList()) : Serializable
