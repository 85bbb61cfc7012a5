package valbelix.mshom.msvm.api.data.model

/** icon is a Base64 image. */
data class Offer(val name: String, val pkg: String, val keywords: String, val icon: String, val price: Int, val rate: Boolean, val show: Boolean)
