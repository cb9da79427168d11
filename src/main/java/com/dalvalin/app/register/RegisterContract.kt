/*
 * Empty marker interface that RegisterPresenter implements; it declares no methods.
 */
package com.dalvalin.app.register

interface RegisterContract
