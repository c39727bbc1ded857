/*
 * Server base addresses; the repositories' default clients use BASE_URL.
 */
package com.wellalin.stream.util

class Constants {

    companion object {
        const val BASE_URL = "http://streamhost.example/apps/appflix/craw/server/wellalin/"
        const val SERVER_URL = "http://streamhost.example/apps/appflix/craw/server/"
        const val CHANNEL_INFO_URL = "http://streamhost.example/apps/appflix/craw/"
    }
}
