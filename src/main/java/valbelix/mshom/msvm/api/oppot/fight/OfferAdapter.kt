/*
 * Supplies one list row per offer, with icon, name and "price currency" reward text; a click opens
 * an OfferDialog for that offer. Icons are decoded from Base64 off the main thread the first time
 * a row needs one and kept per offer. When a bitmap lands, the activity is told through
 * onPictureReady so it can redraw.
 */
package valbelix.mshom.msvm.api.oppot.fight

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import valbelix.mshom.msvm.api.R
import valbelix.mshom.msvm.api.data.config.reward.RewardConfig
import valbelix.mshom.msvm.api.data.model.Offer
import valbelix.mshom.msvm.api.oppot.cissaystome.OncripAdetweveCusseaddeltemse
import valbelix.mshom.msvm.api.ui.offer.OfferDialog
import valbelix.mshom.msvm.api.utils.ex

class OfferAdapter(val offers: MutableList<Offer>, private val activity: OncripAdetweveCusseaddeltemse) : BaseAdapter() {

    // Main thread only; null while decoding or when an icon does not decode.
    private val icons = HashMap<Offer, Bitmap?>()

    override fun getCount() = offers.size

    override fun getItem(position: Int) = offers[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val offer = offers[position]
        val row = convertView ?: activity.layoutInflater.inflate(R.layout.item_offer, parent, false)
        // Presence in the map, not its value, is checked: an offer whose icon is decoding or has
        // failed keeps null and starts no second decode. Offer is a data class, so equal offers
        // share one entry.
        if (offer !in icons) decodeIcon(offer)
        row.findViewById<ImageView>(R.id.ivIcon).setImageBitmap(icons[offer])
        row.findViewById<TextView>(R.id.tvOfferName).text = offer.name
        row.findViewById<TextView>(R.id.tvReward).text = "${offer.price} ${RewardConfig.CURRENCY}"
        row.setOnClickListener { OfferDialog(offer).show(activity.fragmentManager, null) }
        return row
    }

    private fun decodeIcon(offer: Offer) {
        icons[offer] = null
        launch {
            // A decode that throws or gives no bitmap leaves the map at null and never calls the
            // activity.
            val icon = ex({ Base64.decode(offer.icon, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) } }, { null })
                    ?: return@launch
            withContext(UI) {
                icons[offer] = icon
                activity.onPictureReady()
            }
        }
    }
}
