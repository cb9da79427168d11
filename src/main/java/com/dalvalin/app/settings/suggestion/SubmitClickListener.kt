/*
 * Each click on the submit button reads the suggestion field's current text through the fragment's
 * view cache and passes it to the fragment's presenter.
 */
package com.dalvalin.app.settings.suggestion

import android.view.View
import android.widget.EditText
import com.dalvalin.ViewIds

internal class SubmitClickListener (val fragment: SuggestionFragment): View.OnClickListener{
    override fun onClick(v: View?) {
        val presenter = fragment.mPresenter
        val suggestion = fragment.getCachedView(ViewIds.suggestion) as EditText
        presenter.submit(suggestion.text.toString())
    }
}
