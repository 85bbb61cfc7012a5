/*
 * Holds the currency name from the last successful load, and is empty before one.
 */
package valbelix.mshom.msvm.api.data.config.reward

object RewardConfig {
    /** The currency name that the offerwall server sends. */
    var CURRENCY = ""
}
