package com.dalvalin.app.login

/**
 * Posted after a successful login, it runs navigateToMain on the view.
 */
internal class NavigateToMainRunnable(internal val observer: LoginObserver) : Runnable {
    override fun run() {
        observer.presenter.target.navigateToMain()
    }
}
