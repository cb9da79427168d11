/*
 * Lazy initializer creating PropertyMsgDao's DbHelper from the application instance.
 */
package com.dalvalin.utils.database

import com.dalvalin.App

internal object PropertyDbHelperFactory : () -> DbHelper {
    override fun invoke(): DbHelper {
        return DbHelper(App.INSTANCE)
    }

}
