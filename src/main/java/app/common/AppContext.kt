/*
 * Holds the Application in a lateinit field; reading context before assigning it throws.
 */
package app.common

import android.app.Application
import android.content.Context

/**
 * ApplicationContext全局访问
 */
object AppContext {
    lateinit var application: Application
    val context: Context get() = application.applicationContext
}
