/*
 * Stores the application in a static field during onCreate, so code anywhere can get a Context.
 */
package com.wellalin.stream.util

import android.app.Application
import android.content.Context

/**
 * The application, named in the manifest: it is created before any activity, so
 * GlobalContext.context() can be read from field initializers such as NetWorkAPI's.
 */
class GlobalContext : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: GlobalContext

        /**
         * Reading this before onCreate assigns the lateinit field throws
         * UninitializedPropertyAccessException.
         */
        fun context(): Context = instance
    }
}
