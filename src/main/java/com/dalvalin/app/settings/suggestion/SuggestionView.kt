/*
 * Declares what the presenter can ask of the screen: presenter injection, messages and progress
 * visibility.
 */
package com.dalvalin.app.settings.suggestion

interface SuggestionView{
    fun setPresenter(presenter: SuggestionPresenter)
    fun showToast(resId: Int)
    fun setProgressVisible(visible: Boolean)
}
