/*
 * Serializable wrapper for a Server list, which may be null and defaults to empty.
 */
package com.wellalin.stream.data

import java.io.Serializable

data class ServerResult(val result: ArrayList<Server>? = ArrayList()) : Serializable
