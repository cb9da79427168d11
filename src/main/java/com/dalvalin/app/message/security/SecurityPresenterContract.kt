/*
 * Declares no members; SecurityPresenter implements it only as a type.
 */
package com.dalvalin.app.message.security

interface SecurityPresenterContract {
}
