/*
 * Serializable record of a server id and name.
 */
package com.wellalin.stream.data

import java.io.Serializable

data class Server(val id: Int, val name: String) : Serializable
