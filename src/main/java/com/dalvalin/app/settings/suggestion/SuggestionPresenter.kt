/*
 * Declares the presenter contract: submit suggestion text and cancel outstanding requests.
 */
package com.dalvalin.app.settings.suggestion

interface SuggestionPresenter{

    fun submit(suggestion: String)

    fun clear()
}
