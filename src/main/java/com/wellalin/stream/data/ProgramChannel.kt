/*
 * Serializable record of a channel name with three time strings.
 */
package com.wellalin.stream.data

import java.io.Serializable

data class ProgramChannel(val name: String,
                          val time1: String,
                          val time2: String,
                          val time3: String) : Serializable
