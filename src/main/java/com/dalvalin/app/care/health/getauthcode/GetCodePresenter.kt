/*
 * Lets the view submit an ID-card number and release pending requests.
 */
package com.dalvalin.app.care.health.getauthcode

interface GetCodePresenter {
    fun requestCode(idCard: String)
    fun destroy()
}
