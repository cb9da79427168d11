/*
 * Empty marker interface implemented by UnlockPresenter; it declares no members.
 */
package com.dalvalin.app.unlock.shake

interface UnlockContract
