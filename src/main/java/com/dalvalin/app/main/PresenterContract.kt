/*
 * An empty marker interface that MainPresenter implements; it declares no members.
 */
package com.dalvalin.app.main

interface PresenterContract
