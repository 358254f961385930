package DSeBmDu104DSeBmDu517u104.HG2wmu10dHG2wmuec9u10d.kG3xazu10akG3xazu575u10a

/**
 * Callback that StartActivity.showPrivacyDialog runs instead of its own accept and decline steps.
 */
fun interface peGTbbu101peGTbbu4b8u101 {
    fun peGTbbāpeGTbbҸā()
}
