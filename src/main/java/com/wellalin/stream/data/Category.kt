/*
 * Serializable record of a category name and its size.
 */
package com.wellalin.stream.data

import java.io.Serializable

data class Category(val name: String, val size: Int) : Serializable
