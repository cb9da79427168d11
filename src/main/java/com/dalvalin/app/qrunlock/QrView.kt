package com.dalvalin.app.qrunlock

/**
 * View side of the QR unlock page, driven by QrPresenter.
 */
interface QrView {
    fun setLoading(visible: Boolean)

    fun showMessage(messageId: Int)

    /**
     * QrPresenter passes a Bitmap here.
     */
    fun showQrCode(content: Any)
}
