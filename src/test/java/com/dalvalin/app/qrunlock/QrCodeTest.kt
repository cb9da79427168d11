/*
 * Tests the QR unlock panel of the main screen. qrFrame decodes the shown bitmap with ZXing,
 * checks the frame header, length byte and CRC, and returns the version and unmasked data.
 * assertCodeValidFor checks the data's fixed prefix and that its end time lies the expected span
 * from now. The test uses both to check the first code, and the screen brightness, redraw after
 * returning to the foreground, and validity picker. It also checks that the image is saved to the
 * picture store and shared.
 */
package com.dalvalin.app.qrunlock

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import com.dalvalin.Host
import com.dalvalin.ViewIds
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * The version and data of the frame the QR code on [image] carries (AA FF, version, length, data
 * XOR the community id 1001, CRC-16 0x8005 of version to data, which leaves no remainder).
 */
internal fun qrFrame(image: ImageView): Pair<Int, String> {
    // The cast fails unless the image holds a BitmapDrawable, which is why the test first waits
    // for one.
    val bitmap = (image.drawable as BitmapDrawable).bitmap
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    // Read as a pure code, module by module: the finder-pattern search misreads about 1 % of such codes.
    val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
        mapOf(DecodeHintType.PURE_BARCODE to true)).text
    // The decoded text is hex, and each two-character chunk becomes one byte from 0 to 255. For
    // example, "AA" becomes 170.
    val bytes = text.chunked(2).map { it.toInt(16) }
    // The length byte at index 3 must equal the total minus 6: two header bytes, version, length
    // and two CRC bytes.
    assertEquals(listOf(0xAA, 0xFF, bytes.size - 6), listOf(bytes[0], bytes[1], bytes[3]))
    // The CRC runs MSB-first from 0 over every byte after the header, the two CRC bytes included.
    // A correct frame leaves a remainder of 0.
    var crc = 0
    for (b in bytes.drop(2)) for (bit in 7 downTo 0) {
        // The register's high bit is compared with the next data bit. Where they differ, the
        // shifted register is XORed with the polynomial.
        val top = (crc shr 15) xor ((b shr bit) and 1)
        crc = (crc shl 1) and 0xFFFF xor (if (top == 1) 0x8005 else 0)
    }
    assertEquals(0, crc)
    // The data bytes are index 4 up to the CRC. Each is XORed with 1001 and masked to 8 bits, so
    // only the low byte of 1001 matters.
    return bytes[2] to bytes.subList(4, bytes.size - 2).map { ((it xor 1001) and 0xFF).toChar() }.joinToString("")
}

/** The flat's data (app id's end, flat uc) and an end time [seconds] from now. */
internal fun assertCodeValidFor(seconds: Long, data: String) {
    assertEquals("00011010201", data.take(11))
    // The text after the first 11 characters is parsed as yyyyMMddHHmmss. parse throws if it does
    // not match.
    val end = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(data.drop(11))!!.time
    // The check allows 60 s of slack. For seconds = 600, the end time must be between 9 and 11
    // minutes from now.
    assertTrue(abs(end - System.currentTimeMillis() - seconds * 1000) < 60_000)
}

@RunWith(RobolectricTestRunner::class)
class QrCodeTest {
    @Test
    fun showsTheCodeForTheChosenValidityAndSharesIt() {
        val app = RuntimeEnvironment.getApplication()
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 100)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val main = Host.login()
        main.findViewById<View>(ViewIds.qrUnlockLL).performClick()
        val image = main.findViewById<ImageView>(ViewIds.qrImage)
        Host.waitUntil { image.drawable is BitmapDrawable }
        // With system brightness set to 100 beforehand, opening the panel must set the window's
        // brightness to 0.8.
        assertEquals(0.8f, main.window.attributes.screenBrightness, 0f)
        val (version, data) = qrFrame(image)
        assertEquals(1, version)
        assertCodeValidFor(600, data)

        // Back in front, the code in force is drawn again.
        val shown = image.drawable
        Host.background()
        Host.foreground()
        // The identity check (!==) requires a new drawable object, while the next line requires
        // the same data.
        Host.waitUntil { image.drawable !== shown }
        assertEquals(data, qrFrame(image).second)

        main.findViewById<View>(ViewIds.refresh).performClick()
        val picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("十分钟", "半小时", "一小时", "四小时", "十二小时", "一天", "三天", "七天"), picker.items.map { it.toString() })
        // Index 5 is the sixth option, and the code that follows must be valid for 86,400 s.
        picker.clickOnItem(5)
        Host.waitUntil { qrFrame(image).second != data }
        assertCodeValidFor(86_400, qrFrame(image).second)

        // The phone's picture store keeps what is saved in it.
        val saved = ByteArrayOutputStream()
        // The next inserted media row gets id 1, so the output stream registered for that URI
        // receives what the save writes.
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(1)
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved)
        // The first click stops at a permission request. Once it is granted, the second click
        // saves and shares the image.
        main.findViewById<View>(ViewIds.share).performClick()
        Host.answerPermissions(main, true)
        main.findViewById<View>(ViewIds.share).performClick()
        assertTrue(saved.size() > 0)
        // Takes started intents until the chooser is found. The sequence ends at null, so first
        // throws if no chooser was started.
        val chooser = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/*"), listOf(share.action, share.type))
    }
}
