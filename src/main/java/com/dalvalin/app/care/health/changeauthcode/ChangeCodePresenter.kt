/*
 * Operations the change-auth-code screen calls on its presenter.
 */
package com.dalvalin.app.care.health.changeauthcode

interface ChangeCodePresenter {
    fun changeAuthCode(idCard: String, previousAuthCode: String, newAuthCode: String, confirmAuthCode: String)
    fun destroy()
}
