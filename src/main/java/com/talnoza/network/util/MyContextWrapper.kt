/*
 * Builds a context whose resources resolve for a chosen locale.
 */
package com.talnoza.network.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

object MyContextWrapper {
    // A context whose resources use the given locale.
    fun wrap(context: Context, locale: Locale): ContextWrapper {
        // Works on a copy so the original context's configuration stays unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return ContextWrapper(context.createConfigurationContext(configuration))
    }
}
