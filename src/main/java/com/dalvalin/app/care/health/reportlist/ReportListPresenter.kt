/*
 * Drives the report list: setup, loading a customer's reports, and release.
 */
package com.dalvalin.app.care.health.reportlist

interface ReportListPresenter {
    fun loadReports(customerId: String)
    fun start()
    fun destroy()
}
