/*
 * Holds the offers from the last successful load, swapped for a new list each time, and is empty
 * before one.
 */
package valbelix.mshom.msvm.api.eig.achusly

import valbelix.mshom.msvm.api.data.model.Offer

object LoadedOffers {
    /** The last loaded offers, all of them. */
    var offers: List<Offer> = emptyList()
}
