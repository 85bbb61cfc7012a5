/*
 * Fixed English strings; EARN and COMPLETE_AND_EARN end in a space so text can follow.
 */
package valbelix.mshom.msvm.api.eig

object OfferwallTexts {
    const val EARN = "Earn "
    const val COMPLETE_AND_EARN = "Complete offers and earn "
    const val NO_OFFERS = "No offers available right now"
}
