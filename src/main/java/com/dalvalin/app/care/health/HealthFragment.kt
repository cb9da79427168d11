/*
 * Hosts the health-account list. initData registers for EventBus and builds the delete dialog,
 * then asks the presenter to attach the adapter and load data. The presenter calls back through
 * the HealthView methods to toggle the swipe spinner, show toasts or dialogs, and open screens.
 * The presenter is not created here: setPresenter fills it, and AccountHealthPresenter calls that
 * from its constructor, so one must be built with this fragment before initData runs. Both dialogs
 * are kept in fields so they can be reused and dismissed in onDestroy.
 */
package com.dalvalin.app.care.health

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.care.health.accountinfo.AccountInfoActivity
import com.dalvalin.app.care.health.reportlist.ReportListActivity
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.HealthAccountBoundEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HealthFragment : BaseFragment(), HealthView {
    /**
     * Reading this before setPresenter has run throws UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: HealthPresenter
    /**
     * Built lazily on the first showAddAccountDialog; deleteAccountDialog is instead built once in
     * initData.
     */
    internal var addAccountDialog: AlertDialog? = null
    internal var deleteAccountDialog: AlertDialog? = null

    private fun initDeleteAccountDialog() {
        // activity!! throws if the fragment is not attached; this runs only from initData.
        val builder = AlertDialog.Builder(activity!!)
        val inflater = layoutInflater
        val layout = inflater.inflate(
            R.layout.dialog_delete_account,
            view?.findViewById<ConstraintLayout>(ViewIds.health_root), false
        )
        builder.setView(layout)
        deleteAccountDialog = builder.create()
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        deleteAccountDialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)

        layout.findViewById<Button>(R.id.cancel).setOnClickListener(
            CancelDialogClickListener(
                this@HealthFragment
            )
        )
        layout.findViewById<Button>(R.id.ok).setOnClickListener(
            ConfirmAuthCodeClickListener(
                this@HealthFragment, layout
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_health
    }

    override fun onDestroy() {
        // Unregistering first stops a late HealthAccountBoundEvent from calling refresh on a presenter that
        // is being destroyed.
        EventBus.getDefault().unregister(this)
        // Dismissed before destruction so no dialog window outlives the fragment.
        if (addAccountDialog != null) {
            addAccountDialog!!.dismiss()
        }
        if (deleteAccountDialog != null) {
            deleteAccountDialog!!.dismiss()
        }
        // Releases the presenter's registered requests before the fragment finishes destroying.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * MAIN delivery makes refresh's view calls, such as setRefreshing, run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event: HealthAccountBoundEvent) {
        LogUtil.debug("EventMsg.BindHealthAc")
        presenter.refresh()
    }


    override fun getViewContext(): Context {
        // requireContext throws if the fragment is detached; DeleteAccountObserver calls this to
        // load the success string.
        return requireContext()
    }

    override fun showMessage(msg: String) {
        showToast(msg)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so a HealthAccountBoundEvent arriving between those
        // reaches refreshData.
        EventBus.getDefault().register(this)
        initDeleteAccountDialog()
        // loadAccounts must come first: refresh's observer writes into the adapter it creates.
        presenter.loadAccounts()
        presenter.refresh()

    }

    override fun setPresenter(presenter: HealthPresenter) {
        this.presenter = presenter
    }

    override fun setRefreshing(state: Boolean) {
        // requireView throws IllegalStateException when the fragment currently has no view.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing =
            state
    }

    // Called when no associated account exists: prompts the user to add one.
    override fun showAddAccountDialog() {
        // The dialog is created once and reused on later calls.
        if (addAccountDialog == null) {
            val builder = AlertDialog.Builder(activity!!)
            val inflater = layoutInflater
            val layout = inflater.inflate(
                R.layout.dialog_add_account,
                view?.findViewById<ConstraintLayout>(ViewIds.health_root), false
            )
            builder.setView(layout)
            addAccountDialog = builder.create()
            addAccountDialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
            layout.findViewById<Button>(R.id.cancel).setOnClickListener(
                CloseDialogClickListener(
                    this@HealthFragment
                )
            )
            layout.findViewById<Button>(R.id.ok).setOnClickListener(
                BindAccountClickListener(this@HealthFragment)
            )
        }
        addAccountDialog!!.show()
    }

    override fun setAdapter(adapter: AccountAdapter) {
        val list = requireView().findViewById<RecyclerView>(ViewIds.list)
        val layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        list.layoutManager = layoutManager
        list.adapter = adapter
        // setAdapter runs once per loadAccounts call, and each call adds another
        // BlankItemDecoration.
        list.addItemDecoration(BlankItemDecoration())
        // A pull gesture is routed to RefreshListener, which is given this fragment.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener(RefreshListener(this))
    }

    // Remembers the account to delete and asks for confirmation.
    override fun showDeleteAccountDialog(customerId: String) {
        pendingCustomerId = customerId
        // If the dialog has not been built yet, nothing is shown, but the id is still stored.
        if (deleteAccountDialog != null) {
            deleteAccountDialog!!.show()
        }
    }

    override fun openAccountInfo(customerId: String, userIcon: String) {
        // Passes the account under the extra keys "customerId" and "userIcon".
        val intent = Intent(activity, AccountInfoActivity::class.java)
        intent.putExtra("customerId", customerId)
        intent.putExtra("userIcon", userIcon)
        startActivity(intent)
    }

    // Opens the report list for the given account.
    override fun openReportList(customerJson: String) {
        val intent = Intent(activity, ReportListActivity::class.java)
        intent.putExtra("customerJson", customerJson)
        startActivity(intent)
    }
    /**
     * Empty until the first showDeleteAccountDialog call; each later call overwrites it.
     */
    internal var pendingCustomerId: String = ""

}
