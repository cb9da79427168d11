/*
 * Toggles the loudspeaker on each tap through applyLoudspeaker and isLoudspeakerOn. The button
 * shows the unselected background when off and the answer background when on.
 */
package com.dalvalin.app.smarthome.videoplus

import android.view.View
import android.widget.ImageView
import com.dalvalin.R
import com.dalvalin.ViewIds

internal class SpeakerClickListener(private val fragment: MonitorTalkFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The stored flag, not the service, picks the new state, so the flag must stay in step
        // with the real speaker.
        if (fragment.isLoudspeakerOn) {
            fragment.applyLoudspeaker(false)
            fragment.isLoudspeakerOn = false
            fragment.requireView().findViewById<ImageView>(ViewIds.speaker)
                .setBackgroundResource(R.drawable.talk_button_unselect_bg)
        } else {
            fragment.applyLoudspeaker(true)
            fragment.isLoudspeakerOn = true
            fragment.requireView().findViewById<ImageView>(ViewIds.speaker)
                .setBackgroundResource(R.drawable.button_answer)
        }
    }
}
