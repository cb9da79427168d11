/*
 * Walks the user through picking one value per level, from province down to room, then the
 * verification-code and confirm steps. Each field or button passes its level index to the
 * presenter's selectLevel, and the presenter answers through the BindDeviceView callbacks, mainly
 * showWheelPicker with that level's options. A pick is reported through selectItem, written into
 * its field, clears every lower field, and requests the next level, so choices run top to bottom.
 * The presenter is released in onDestroy before the base teardown.
 */
package com.dalvalin.app.device

import android.view.MenuItem
import androidx.core.content.ContextCompat
import c.b.a.a.a_2
import c.b.a.a.c_2
import com.dalvalin.R
import com.dalvalin.ui.BaseActivity
import com.dalvalin.utils.LogUtil
import kotlinx.android.synthetic.main.activity_bind_device.*
import java.util.ArrayList

class BindDeviceActicity : BaseActivity(), BindDeviceView {

    private val presenter = BindDevicePresenter(this)
    /**
     * Level indexes sent to the presenter; their order matters, because a pick advances to
     * levelIndex + 1 up to roomLevel and setLevelText clears downward in the same order.
     */
    private val provinceLevel = 0
    private val cityLevel = 1
    private val communityLevel = 2
    private val areaLevel = 3
    private val buildingLevel = 4
    private val unitLevel = 5
    private val roomLevel = 6
    private val verifyCodeLevel = 7
    private val confirmLevel = 8
    /**
     * Replaced each time a new option list arrives, so only the latest instance is kept.
     */
    private var wheelPicker: a_2? = null

    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Returns true for every item, so no selection reaches the base class handling.
        return true
    }

    override fun finishPage() {
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_bind_device

    override fun initViews() {
        setSupportActionBar(_toolbar)
        toolbarTitle.setText(R.string.bind_device)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        provice_tv.setOnClickListener { presenter.selectLevel(provinceLevel) }
        city_tv.setOnClickListener { presenter.selectLevel(cityLevel) }
        community_tv.setOnClickListener { presenter.selectLevel(communityLevel) }
        area_tv.setOnClickListener { presenter.selectLevel(areaLevel) }
        building_tv.setOnClickListener { presenter.selectLevel(buildingLevel) }
        unit_tv.setOnClickListener { presenter.selectLevel(unitLevel) }
        room_tv.setOnClickListener { presenter.selectLevel(roomLevel) }
        verify_code_btn.setOnClickListener { presenter.selectLevel(verifyCodeLevel) }
        confirm_btn.setOnClickListener { presenter.selectLevel(confirmLevel) }
        cancel_btn.setOnClickListener { finish() }
        // Requests the first level's options as soon as the views exist.
        presenter.selectLevel(provinceLevel)
    }

    override fun showWheelPicker(levelIndex: Int, list: ArrayList<String>) {
        LogUtil.debug("showWheelPicker$list")
        // An empty list gets one fixed entry and no listener, so choosing it neither reports a
        // value nor advances.
        if (list.size == 0) {
            list.add("暂无信息")
            wheelPicker = a_2(this, list)
        } else {
            wheelPicker = a_2(this, list)
            wheelPicker?.a(object : c_2.a_2<String> {
                override fun a(index: Int, item: String) {
                    presenter.selectItem(levelIndex, item)
                    setLevelText(levelIndex, item)
                    // For example, a pick at cityLevel 1 requests level 2, while a pick at
                    // roomLevel 6 requests nothing further.
                    if (levelIndex < roomLevel)
                        presenter.selectLevel(levelIndex + 1)
                }
            })

        }
        wheelPicker?.a(-1)
        wheelPicker?.b(-1)

        wheelPicker?.c(ContextCompat.getColor(this, R.color.unpressed))
        wheelPicker?.f()
    }

    /**
     * Sets the field for level, then recurses with the empty default text to blank every lower
     * field; for example, level 4 sets building and clears unit and room, and levels 7 and 8 only
     * log.
     */
    private fun setLevelText(level: Int, text: String = "") {
        when (level) {
            provinceLevel -> {
                provice_tv.text = text
                setLevelText(cityLevel)
            }
            cityLevel -> {
                city_tv.text = text
                setLevelText(communityLevel)
            }
            communityLevel -> {
                community_tv.text = text
                setLevelText(areaLevel)
            }
            areaLevel -> {
                area_tv.text = text
                setLevelText(buildingLevel)
            }
            buildingLevel -> {
                building_tv.text = text
                setLevelText(unitLevel)
            }
            unitLevel -> {
                unit_tv.text = text
                setLevelText(roomLevel)
            }
            roomLevel -> {
                room_tv.text = text
            }
            else -> {
                LogUtil.debug("*** clearOtherList() default ***")
            }
        }
    }

    override fun showError(msg: String) {
        makeDialog(msg, getString(R.string.error))
    }

    override fun showMessage(msg: String) {
        showToast(msg)
    }

    override fun showProgress(show: Boolean) {
        enableProgressbar(show, progressbar)
    }

    override fun setVerifyButtonEnabled(enabled: Boolean) {
        verify_code_btn.isEnabled = enabled
    }

    override fun setVerifyButtonText(text: String) {
        verify_code_btn.text = text
    }

    override fun getVerifyCode(): String {
        return verify_code_et.text.toString()
    }
}
