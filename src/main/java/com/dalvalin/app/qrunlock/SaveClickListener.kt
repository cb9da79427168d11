package com.dalvalin.app.qrunlock

import android.Manifest
import android.view.View
import com.dalvalin.R
import pub.devrel.easypermissions.EasyPermissions

/**
 * Saves the code shown to the pictures and offers it to share; the storage permission is asked
 * for first.
 */
class SaveClickListener(private val fragment: QrCodeFragment) : View.OnClickListener {
    /**
     * Identifies this storage request when its permission result comes back to the fragment.
     */
    private val storageRequestCode = 4

    override fun onClick(v: View?) {
        // context!! throws if the fragment is no longer attached.
        if (EasyPermissions.hasPermissions(fragment.context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            fragment.presenter.saveQrCode()
        } else {
            // Nothing is saved on this tap; the string is the explanation shown with the request.
            EasyPermissions.requestPermissions(fragment, fragment.getString(R.string.qr_code_permission_denied),
                    storageRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}
