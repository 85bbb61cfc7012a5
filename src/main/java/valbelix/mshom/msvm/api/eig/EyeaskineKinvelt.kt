package valbelix.mshom.msvm.api.eig

object EyeaskineKinvelt {
    const val EARN = "Earn "
    const val COMPLETE_AND_EARN = "Complete offers and earn "
    const val NO_OFFERS = "No offers available right now"
}
