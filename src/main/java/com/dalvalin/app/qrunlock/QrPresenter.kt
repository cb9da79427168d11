package com.dalvalin.app.qrunlock

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import com.dalvalin.R
import com.dalvalin.ui.ContextHolder
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.RetrofitClient
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Makes the unlock QR code of the bound flat (the fc 154 item). It carries what a door checks over
 * BLE, the app id's last four digits and the flat's uc, followed by the code's end time, XOR'd with
 * the community id in the frame of BleScanService's unlock packet, whose third byte here is the QR
 * version chosen in the settings; the text of the code is that frame in hex. The end time is stored
 * per version, so the code in force is shown again until it expires or a new one is asked for.
 */
class QrPresenter(host: Any) : ContextHolder<QrView>(host) {

    private val deviceConfig = DeviceConfig.getInstance()
    private val timeFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
    private val qrSize = 480
    private var request: Disposable? = null
    private var qrBitmap: Bitmap? = null

    /**
     * First drawing when the page is built: the code in force, or a new ten-minute one.
     */
    fun loadQrImage() {
        generateQrCode("600", false)
    }

    /**
     * term is the validity in seconds; refresh makes a new code even while the stored one is in
     * force. Without a bound flat there is no code, which only a refresh reports.
     */
    fun generateQrCode(term: String, refresh: Boolean) {
        val item = deviceConfig.selectedItem
        val appId = deviceConfig.getStoredAppId()
        val communityId = deviceConfig.mCommId
        // appId needs four characters for the substring below, and communityId must parse as an
        // integer in encode.
        if (item == null || appId.length < 4 || communityId.isEmpty() || communityId == "0") {
            if (refresh) target.showMessage(R.string.unbind)
            return
        }
        val version = deviceConfig.getStoredQrVer()
        var endTime = deviceConfig.getEndTime(version)
        // End times are fixed-width digit strings, so comparing the text orders them by time.
        if (refresh || endTime <= timeFormat.format(Date())) {
            // term is seconds: "600" gives now plus 600000 ms. A term that is not a number throws
            // here.
            endTime = timeFormat.format(Date(System.currentTimeMillis() + term.toLong() * 1000))
            deviceConfig.setEndTime(version, endTime)
        }
        // Four app id digits, the uc left-padded to four (uc "12" becomes "0012"), then the
        // 14-digit end time: 22 characters. A longer uc is not cut.
        val data = appId.substring(appId.length - 4) + item.uc.padStart(4, '0') + endTime
        LogUtil.debugForObject(this, "QR data: $data, version $version")
        // Integer.valueOf throws NumberFormatException when the community id is not numeric.
        val content = encode(version, data, Integer.valueOf(communityId))
        // Cancelling first means a slower earlier drawing cannot replace the newer code on screen.
        cancelRequest()
        target.setLoading(true)
        // The drawing runs inside the Observable, so the scheduler transformer chooses its thread
        // and a ZXing error reaches showError.
        request = Observable.fromCallable { drawQrCode(content) }
                .compose(RetrofitClient.getSchedulerTransformer())
                .subscribe({ showQrCode(it) }, { showError(it) })
    }

    fun cancelRequest() {
        request?.dispose()
    }

    /**
     * Saves the code shown into the pictures and offers the saved image to share.
     */
    fun saveQrCode() {
        // Nothing is saved until a code has been drawn.
        val bitmap = qrBitmap ?: return
        // insertImage gives null when the image could not be stored.
        val uri = MediaStore.Images.Media.insertImage(mContext.contentResolver, bitmap, "qrcode", null)
        if (uri == null) {
            target.showMessage(R.string.operation_fail)
            return
        }
        val share = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
        mContext.startActivity(Intent.createChooser(share, null))
    }

    private fun showQrCode(bitmap: Bitmap) {
        qrBitmap = bitmap
        target.setLoading(false)
        target.showQrCode(bitmap)
    }

    private fun showError(e: Throwable) {
        e.printStackTrace()
        target.setLoading(false)
        target.showMessage(R.string.operation_fail)
    }

    /**
     * 0xAA 0xFF, version, data length, the data XOR'd with key, then the CRC16 of version to data.
     */
    private fun encode(version: Int, data: String, key: Int): String {
        // Four header bytes, the data, two CRC bytes: 22 data characters make 28 bytes.
        val packet = ByteArray(data.length + 6)
        packet[0] = 170.toByte()
        packet[1] = 255.toByte()
        packet[2] = version.toByte()
        // toByte keeps the low eight bits, so the length is only right for data up to 255
        // characters.
        packet[3] = data.length.toByte()
        for (i in data.indices) {
            // Only the key's low byte takes effect after toByte: key 300 acts as 44.
            packet[i + 4] = (data[i].toInt() xor key).toByte()
        }
        // The CRC starts at index 2 and covers version, length and data, not the two leading
        // bytes.
        val crc = crc16(packet, 2, data.length + 2)
        // High byte first.
        packet[data.length + 4] = (crc shr 8).toByte()
        packet[data.length + 5] = crc.toByte()
        // Two uppercase hex digits per byte: 28 bytes give 56 characters.
        return packet.joinToString("") { String.format("%02X", it) }
    }

    /**
     * The CRC BleScanService puts on its packet: polynomial 0x8005, initial value 0.
     */
    private fun crc16(bytes: ByteArray, start: Int, length: Int): Int {
        // MSB-first, bit by bit: each input bit is compared with the CRC's top bit before
        // shifting.
        var crc = 0
        for (i in start until start + length) {
            var bit = 0x80
            while (bit != 0) {
                val top = crc and 0x8000 != 0
                // The mask keeps the register at 16 bits after the shift.
                crc = crc shl 1 and 0xFFFF
                if (top xor (bytes[i].toInt() and bit != 0)) crc = crc xor 0x8005
                bit = bit shr 1
            }
        }
        return crc
    }

    private fun drawQrCode(content: String): Bitmap {
        // Width and height are read from the matrix below rather than taken as qrSize.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize)
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                pixels[y * matrix.width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        // RGB_565 has no alpha, which black and white pixels do not need, at half the memory of
        // ARGB_8888.
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.RGB_565)
    }
}
