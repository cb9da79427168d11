/*
 * Message tab fragment with three rows, property, security center and call record, each opening
 * its own activity through a small listener class. It registers on the EventBus in initData and
 * unregisters in onDestroyView, so events arrive only while its view exists. Each UnreadStateEvent
 * redraws the two unread dots from counters held in DeviceConfig.
 */
package com.dalvalin.app.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.UnreadStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    /**
     * Shared DeviceConfig instance; this fragment only reads the two unread counters from it.
     */
    private val deviceManager = DeviceConfig.getInstance()

    override fun initData(savedInstanceState: Bundle?) {
        // Pairs with the unregister in onDestroyView. EventBus throws if the same object registers
        // twice without unregistering in between.
        EventBus.getDefault().register(this)
        requireView().findViewById<RelativeLayout>(ViewIds.property).setOnClickListener(PropertyClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.securityCenter).setOnClickListener(SecurityClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.callRecord).setOnClickListener(CallRecordClickListener(this))
    }

    override fun onDestroyView() {
        // Unregistered before super so that refreshMsgState stops receiving events while the view
        // is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * MAIN mode is needed because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMsgState(event: UnreadStateEvent) {
        // The unread dots depend only on unreadPropertyCount and unreadSecurityCount being nonzero. INVISIBLE keeps the
        // layout space when the dot is hidden.
        if (deviceManager.unreadPropertyCount != 0) {
            // A negative count also shows the dot, since only zero hides it.
            requireView().findViewById<ImageView>(ViewIds.propertyUnread).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.propertyUnread).visibility = View.INVISIBLE
        }
        if (deviceManager.unreadSecurityCount != 0) {
            requireView().findViewById<ImageView>(ViewIds.securityUnread).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.securityUnread).visibility = View.INVISIBLE
        }
    }
}
