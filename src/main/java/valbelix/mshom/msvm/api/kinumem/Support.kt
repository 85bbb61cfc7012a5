/*
 * Posts a support message to the server's contact path in the background and ignores any failure.
 */
package valbelix.mshom.msvm.api.kinumem

import kotlinx.coroutines.experimental.launch
import valbelix.mshom.msvm.api.eig.achusly.soccurn.Offerwall
import valbelix.mshom.msvm.api.utils.runOrElse

/** Writes to the offerwall's support. */
class Support {

    fun send(message: String) = launch {
        runOrElse({ Offerwall.request("contact", message) }, {})
    }
}
