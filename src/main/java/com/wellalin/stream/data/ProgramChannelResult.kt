/*
 * Serializable wrapper for a ProgramChannel list, which may be null and defaults to empty.
 */
package com.wellalin.stream.data

import java.io.Serializable

data class ProgramChannelResult(val result: ArrayList<ProgramChannel>? = ArrayList()) : Serializable
