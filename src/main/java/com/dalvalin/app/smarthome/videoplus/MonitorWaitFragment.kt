/*
 * Rings while a call waits for the user and stores a record of it. initData loops a ringtone at
 * the ring stream's volume and sets the buttons and title from the PHONESTATE argument. It then
 * inserts an unanswered record and gives it to AnswerClickListener, so that answering can update
 * the record. The answer and close listeners share stopRingtone. onDestroy closes the record store
 * and releases the player.
 */
package com.dalvalin.app.smarthome.videoplus

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.entity.CallRecordEntity
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.database.CallRecordDao
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.AccountManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MonitorWaitFragment : BaseFragment() {

    internal val mTag = "MonitorWaitFragment"

    private lateinit var mediaPlayer: MediaPlayer

    /**
     * AnswerClickListener uses this to update the record inserted here; it is closed in onDestroy.
     */
    internal val callRecordManager = CallRecordDao()

    override fun initData(savedInstanceState: Bundle?) {
        // 获取铃声音量
        val audioManager = activity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Player volume follows the ring stream as a 0 to 1 ratio; for example, volume 5 of max 7
        // gives about 0.71.
        val currentRingVolumeRatio =
            audioManager.getStreamVolume(AudioManager.STREAM_RING).toFloat() / audioManager.getStreamMaxVolume(
                AudioManager.STREAM_RING
            )

        // 连续播放铃声
        mediaPlayer = MediaPlayer.create(activity, R.raw.ringtone_long)
        mediaPlayer.setVolume(currentRingVolumeRatio, currentRingVolumeRatio)
        mediaPlayer.isLooping = true
        mediaPlayer.start()

        // State 35 shows answer and close, while 36 hides answer and keeps close; other values
        // leave the layout defaults.
        val phoneState = arguments!!.getInt("PHONESTATE")
        if (phoneState == 35) {
            requireView().findViewById<ImageView>(ViewIds.btn_answer).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.answerText).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(ViewIds.btn_close).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tv_call_direction).setText(R.string.calling)
        } else if (phoneState == 36) {
            requireView().findViewById<ImageView>(ViewIds.btn_answer).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.answerText).visibility = View.GONE
            requireView().findViewById<ImageView>(ViewIds.btn_close).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tv_call_direction).setText(R.string.monitor)
        }

        val callDate = SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().time)
        // The millisecond text becomes the record id. It comes from a second Calendar read,
        // separate from the date text.
        val recordTs = "${Calendar.getInstance().timeInMillis}"
        val doorName = DeviceConfig.getInstance().sipNumber
        // This throws if the account list is empty. The first account's username is stored as
        // phone.
        val username = AccountManager.getInstance().getAccountList()[0].getUsername()
        // Phone state 36 is stored as callType 0; every other state, including 35, as callType 2.
        // isAnswer 0 marks it as not answered.
        val entity = if (phoneState == 36) {
            CallRecordEntity(
                callType = 0,
                date = callDate,
                isAnswer = 0,
                phone = username,
                sipName = doorName,
                desc = "",
                id = recordTs
            )
        } else {
            CallRecordEntity(
                callType = 2,
                date = callDate,
                isAnswer = 0,
                phone = username,
                sipName = doorName,
                desc = "",
                id = recordTs
            )
        }
        callRecordManager.insertRecord(entity)

        // The same inserted entity goes to the listener, whose copy keeps this id.
        requireView().findViewById<ImageView>(ViewIds.btn_answer).setOnClickListener(AnswerClickListener(this, entity))
        requireView().findViewById<ImageView>(ViewIds.btn_close).setOnClickListener(CloseClickListener(this))
    }

    /**
     * It stops only while playing, so stopRingtone from a click followed by onDestroy does not
     * stop the player twice.
     */
    private fun stopMediaPlayer() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
    }

    override fun getLayoutId() = R.layout.monitor_fragment_wait

    internal fun stopRingtone() {
        stopMediaPlayer()
    }

    /**
     * The player is stopped before release, and release comes last because the player cannot be
     * used after it.
     */
    override fun onDestroy() {
        callRecordManager.close()
        stopMediaPlayer()
        mediaPlayer.release()
        LogUtil.debugWithTag(mTag, "onDestroy")
        super.onDestroy()
    }

}
