/*
 * Drives the associated-health-account screen: it takes the phone number of the first stored
 * account and posts list and delete requests through ApiService. AssociatedAccountObserver and
 * DeleteAccountObserver receive the results and update the shared adapter and the HealthView.
 * Every request is registered under this class's name and its method string, and destroy releases
 * that same class key. loadAccounts must run before a list response arrives, because the observers
 * read the lateinit adapter.
 */
package com.dalvalin.app.care.health

import com.dalvalin.service.ApiService
import com.dalvalin.utils.RetrofitClient
import com.dalvalin.utils.AccountManager
import org.json.JSONObject

class AccountHealthPresenter(val healthView: HealthView) : HealthPresenter {

    /**
     * Set only by loadAccounts; the click listener and both observers read it through the
     * presenter.
     */
    lateinit var adapter: AccountAdapter
    private val apiService: ApiService
    private val phoneNumber: String

    init {
        apiService = RetrofitClient.apiService
        // Uses the first account's username; an empty account list makes this index throw during
        // construction.
        phoneNumber = AccountManager.getInstance().getAccountList()[0].getUsername()
        // The fragment's presenter field is filled from here, so the view needs no other setup.
        healthView.setPresenter(this)
    }

    override fun destroy() {
        // Uses the same javaClass.name key passed to addDisposable in refresh and deleteAccount.
        RetrofitClient.removeClass(javaClass.name)
    }

    override fun loadAccounts() {
        adapter = AccountAdapter(healthView.getViewContext())
        adapter.setOnItemClickListener(AssociatedAccountClickListener(this))
        healthView.setAdapter(adapter)
    }

    override fun refresh() {
        healthView.setRefreshing(true)
        val jsonObject = JSONObject()
        jsonObject.put("phoneNumber", phoneNumber)
        // Called with the method string before a new request under that same string is built and
        // registered.
        RetrofitClient.disposeMethod("xk.health.data.get.associated.account")
        val associatedAc =
            apiService.postAssociatedAccount(
                RetrofitClient.buildParams("xk.health.data.get.associated.account", jsonObject.toString())
            )
                .compose(RetrofitClient.getSchedulerTransformer()).subscribeWith(
                    AssociatedAccountObserver(this)
                )
        RetrofitClient.addDisposable(javaClass.name, "xk.health.data.get.associated.account", associatedAc)
    }

    /**
     * The request carries customerId, authCode and the stored phoneNumber; a result of "T" makes
     * DeleteAccountObserver call refresh.
     */
    override fun deleteAccount(customerId: String, authCode: String) {
        val jsonObject = JSONObject()
        jsonObject.put("customerID", customerId)
        jsonObject.put("authCode", authCode)
        jsonObject.put("phoneNumber", phoneNumber)
        RetrofitClient.disposeMethod("xk.health.data.delete.account")
        val delete = apiService.postString(
            RetrofitClient.buildParams("xk.health.data.delete.account", jsonObject.toString())
        ).compose(RetrofitClient.getSchedulerTransformer())
            .subscribeWith(DeleteAccountObserver(this))
        RetrofitClient.addDisposable(javaClass.name, "xk.health.data.delete.account", delete)

    }
}
