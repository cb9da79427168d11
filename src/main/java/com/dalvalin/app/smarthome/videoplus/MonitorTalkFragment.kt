/*
 * Shows the remote video of a call and wires the hang-up, unlock and speaker buttons to their
 * listeners. initData turns the loudspeaker on, creates a WebRTC renderer sized from
 * displayMetrics, and starts the voice channel. Video starts in onResume and stops in onPause. On
 * every configuration change, video restarts with new renderer bounds. onCreateView and
 * onConfigurationChanged refill displayMetrics from the display, so sizes always use the latest
 * reading.
 */
package com.dalvalin.app.smarthome.videoplus

import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvitor.service.PjSipService
import com.garvitor.util.UIUtils
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.LogUtil
import org.webrtc.videoengine.ViERenderer

class MonitorTalkFragment : BaseFragment() {

    private var useFrontCamera = true
    private lateinit var remoteRender: SurfaceView
    private val displayMetrics: DisplayMetrics by lazy(DisplayMetricsFactory)

    /**
     * Holds the speaker state for SpeakerClickListener. It starts true to match
     * applyLoudspeaker(true) in initData.
     */
    internal var isLoudspeakerOn = true

    override fun initData(savedInstanceState: Bundle?) {
        // The !! throws if the fragment has no arguments. State 36 hides the speaker controls and
        // 35 shows them; other values keep the layout's visibility.
        val phoneState = arguments!!.getInt("PHONESTATE")
        if (phoneState == 36) {
            requireView().findViewById<ImageView>(ViewIds.speaker).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.speakerText).visibility = View.GONE
        } else if (phoneState == 35) {
            requireView().findViewById<ImageView>(ViewIds.speaker).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.speakerText).visibility = View.VISIBLE
        }

        requireView().findViewById<ImageView>(ViewIds.hangup).setOnClickListener(HangupClickListener(this))
        requireView().findViewById<ImageView>(ViewIds.unlock).setOnClickListener(UnlockClickListener(this))
        requireView().findViewById<ImageView>(ViewIds.speaker).setOnClickListener(SpeakerClickListener(this))

        applyLoudspeaker(true)

        remoteRender = ViERenderer.CreateRenderer(context?.applicationContext, true)
        // The renderer is screen-wide with a 5:3 shape; for example, 1080 px wide gives 1080 * 3 /
        // 5 = 648 px tall.
        remoteRender.layoutParams =
            LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels * 3 / 5)
        requireView().findViewById<LinearLayout>(ViewIds.llRemoteView).addView(remoteRender)
        PjSipService.instance().StartVoiceChannel()
    }

    override fun getLayoutId() = R.layout.monitor_fragment_talk

    /**
     * SpeakerClickListener calls this and updates isLoudspeakerOn itself.
     */
    internal fun applyLoudspeaker(isSpeakerOn: Boolean) {
        setLoudspeakerStatus(isSpeakerOn)
    }

    private fun setLoudspeakerStatus(isSpeakerOn: Boolean) {
        PjSipService.instance().SetLoudspeakerStatus(isSpeakerOn)
    }

    /**
     * Combines camera orientation and display rotation in degrees. Above 180 the display angle is
     * added; otherwise it is subtracted, and the +360 keeps the value non-negative. For example,
     * camera 270 with display 90 gives 0, and camera 90 with display 270 gives (90 - 270 + 360) %
     * 360 = 180.
     */
    private fun adjustRotation(cameraRotation: Int): Int {
        var rotation = 0
        when (activity!!.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> rotation = 0
            Surface.ROTATION_90 -> rotation = 90
            Surface.ROTATION_180 -> rotation = 180
            Surface.ROTATION_270 -> rotation = 270
            else -> {
            }
        }
        return if (cameraRotation > 180) {
            (cameraRotation + rotation) % 360
        } else {
            (cameraRotation - rotation + 360) % 360
        }
    }

    /**
     * remoteRender is lateinit and must already exist. With one camera, index 0 and the adjusted
     * rotation are used. Otherwise the index is 1 when useFrontCamera is true, else 0, and the
     * start call gets the raw rotation. In both cases the output rotation is then set to the
     * adjusted value.
     */
    private fun startVideoChannel() {
        val cameraNum = UIUtils.getNumberOfCameras()
        useFrontCamera = UIUtils.checkCameraAndChoiceBetter()
        val cameraRotation =
            PjSipService.instance()
                .GetCameraOrientation(if (useFrontCamera) 1 else 0)
        PjSipService.instance().SetupVideoChannel(
            320,
            240,
            15, 256
        )
        if (cameraNum == 1) {
            PjSipService.instance().StartVideoChannel(
                0,
                adjustRotation(cameraRotation),
                null, remoteRender
            )
        } else {
            PjSipService.instance()
                .StartVideoChannel(if (useFrontCamera) 1 else 0, cameraRotation, null, remoteRender)
        }
        PjSipService.instance().SetCameraOutputRotation(adjustRotation(cameraRotation))
    }

    private fun stopVideoChannel() {
        PjSipService.instance().StopVideoChannel()
    }

    /**
     * Video is stopped before measuring again. Portrait keeps the 5:3 height, landscape fills the
     * screen, and the restart applies the new rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        stopVideoChannel()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            remoteRender.layoutParams =
                LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels * 3 / 5)
            startVideoChannel()
        } else { // Landscape
            remoteRender.layoutParams =
                LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels)
            startVideoChannel()
        }
        LogUtil.debugForObject(this, "onConfigurationChanged")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        requireView().findViewById<LinearLayout>(ViewIds.llRemoteView).removeAllViews()
        // Release the renderer's surface once it has been detached
        remoteRender.holder.surface.release()
        super.onDestroyView()
    }

    /**
     * Video therefore runs only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        stopVideoChannel()
    }

    override fun onResume() {
        super.onResume()
        startVideoChannel()
    }

}
