/*
 * Lazy initializer that builds a DbHelper on the application instance.
 */
package com.dalvalin.utils.database

import com.dalvalin.App

internal object CallRecordDbHelperFactory : () -> DbHelper {
    override fun invoke(): DbHelper {
        return DbHelper(App.INSTANCE)
    }

}
