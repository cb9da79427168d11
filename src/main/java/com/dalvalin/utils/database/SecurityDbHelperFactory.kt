/*
 * Lazy initializer creating SecurityMsgDao's DbHelper from the application instance.
 */
package com.dalvalin.utils.database

import com.dalvalin.App

internal object SecurityDbHelperFactory : () -> DbHelper {
    override fun invoke(): DbHelper {
        return DbHelper(App.INSTANCE)
    }

}
