/*
 * Shows the suggestion form and acts as the view side of the presenter pair. The presenter is
 * injected through setPresenter, and initData wires submit clicks and text changes to listener
 * objects. Results come back as dialogs and as changes to progress visibility. Child views are
 * looked up through a lazily created id-to-view map, which is emptied when the view is destroyed.
 */
package com.dalvalin.app.settings.suggestion

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment

class SuggestionFragment : BaseFragment() , SuggestionView{
    override fun setPresenter(presenter: SuggestionPresenter) {
        this.mPresenter = presenter
    }

    override fun showToast(resId: Int) {
        val msg = getString(resId)
        // The message is shown through makeDialog, not as a toast.
        makeDialog(msg)
    }
    internal lateinit var mPresenter: SuggestionPresenter

    /**
     * Built on first use and kept for the fragment's lifetime.
     */
    private val progressBar by lazy {
        createProgressBar(activity)
    }
    override fun onDestroy() {
        // Cancels in-flight requests so the subscriber does not call back into a destroyed view. A
        // fragment restored after a configuration change has no presenter and sent nothing.
        if (::mPresenter.isInitialized) mPresenter.clear()
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.fragment_suggestion

    override fun initData(savedInstanceState: Bundle?) {
        (getCachedView(ViewIds.submit) as Button ).setOnClickListener(
                SubmitClickListener(this))
        (getCachedView(ViewIds.suggestion) as EditText ).addTextChangedListener(
                SuggestionTextWatcher(this))
    }

    override fun setProgressVisible(visible: Boolean) {
        if(visible){
            progressBar.visibility = View.VISIBLE
        }else{
            progressBar.visibility = View.GONE
        }
    }


    private var viewCache: HashMap<Int,View?>? = null


    internal fun getCachedView(id: Int): View?{
        if(null == viewCache){
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id missing from the layout is searched again on
        // every call.
        var view = viewCache!!.get(id)
        if (view == null) {
            // Before the view exists, or after it is destroyed, this returns null and caches
            // nothing.
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }
    fun clearCache() {
        viewCache?.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed tree, and keeping them would return detached
        // views after the view is recreated.
        clearCache()
    }

}
