/*
 * Fixed English strings for the screens; ContactDialog uses CONTACT_HINT and SEND.
 * COMPLETE_REWARDED ends in a space so text can follow it.
 */
package valbelix.mshom.msvm.api.data

object UiTexts {
    const val NOT_AVAL_FOR_YOU = "Not available for you"
    const val INSTR_TEXT = "Install and open the app."
    const val COMPLETE_REWARDED = "Complete the offer to get "
    const val COPY = "Copy"
    const val WARNING = "Only a new install is rewarded."
    const val INSTALL = "Install"
    const val CONTACT_HINT = "Message to support"
    const val SEND = "Send"
}
