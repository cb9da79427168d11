/*
 * Hosts the suggestion screen. It uses the layout's toolbar as the action bar, with an up arrow
 * and no default title, and puts its own title text in the layout's title view. It then creates
 * the fragment, pairs it with a presenter and places the fragment in the container. A tap on the
 * up arrow is treated as a back press.
 */
package com.dalvalin.app.settings.suggestion

import android.view.MenuItem
import com.dalvalin.R
import com.dalvalin.ui.BaseActivity
import kotlinx.android.synthetic.main.container_with_toolbar.*

class SuggestionActivity : BaseActivity(){
    override fun getLayoutId() = R.layout.container_with_toolbar
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
            android.R.id.home ->{
                onBackPressed()
            }
        }
        // The base handling still runs after a home tap, so the return value always comes from the
        // superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        setSupportActionBar(_toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }
        _title.setText(R.string.suggestion)

        val suggestFragment = SuggestionFragment()
        // The presenter registers itself on the fragment
        val presenter = SuggestionPresenterImpl(suggestFragment)
        supportFragmentManager.beginTransaction().let {
            it.replace(R.id._container,suggestFragment)
            it.commit()
        }
    }


}
