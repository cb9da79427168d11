/*
 * Keeps the length counter under the suggestion field up to date. After every edit it formats the
 * field's character count into the length text view, using a format string read once at
 * construction.
 */
package com.dalvalin.app.settings.suggestion

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds

internal class SuggestionTextWatcher(val fragment: SuggestionFragment): TextWatcher {
    private val hintFormat = fragment.getString(R.string.current_text_length)
    override fun afterTextChanged(s: Editable) {
        // This counts UTF-16 chars, so a character outside the Basic Multilingual Plane adds two.
        val length = s.length
        val textView = fragment.getCachedView(ViewIds.textLength) as TextView
        textView.text = String.format(hintFormat,length)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
