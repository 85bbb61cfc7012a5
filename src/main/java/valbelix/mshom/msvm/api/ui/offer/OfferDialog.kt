/*
 * Shows one reward offer in a dialog. The constructor picks a keyword from the offer, and
 * onCreateView inflates the layout, fills in the fixed texts, then the offer details, then the
 * click handlers. The offer's Base64 icon is decoded off the UI thread. The copy button puts the
 * chosen keyword on the clipboard, and the install button starts an activity built from the
 * offer's package, then dismisses the dialog. Toasts are always posted on the UI coroutine
 * context.
 */
package valbelix.mshom.msvm.api.ui.offer

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import app.strings.StringDecoder

import java.util.Random

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import kotlinx.coroutines.experimental.android.UI

import valbelix.mshom.msvm.api.R
import valbelix.mshom.msvm.api.data.UiTexts
import valbelix.mshom.msvm.api.data.config.reward.RewardConfig
import valbelix.mshom.msvm.api.data.model.Offer
import valbelix.mshom.msvm.api.utils.ex
import valbelix.mshom.msvm.api.utils.runOrElse

/**
 * The suppression is needed because Android recreates fragments through a no-argument constructor,
 * and this class has none.
 */
@SuppressLint("ValidFragment")
class OfferDialog : DialogFragment {

    internal val offer: Offer
    private val keyword: String

    constructor(offer: Offer) {
       this.offer = offer
       // The keyword is fixed at construction, so the copy button, the keyword field and the
       // choice of instructions all see the same value for the dialog's life.
       this.keyword = selectKeyword()
    }

    private fun copyClick(view: View){
        val clipboard = activity!!.getSystemService(
                StringDecoder.decode(130)) as ClipboardManager
        clipboard.primaryClip = ClipData.newPlainText(StringDecoder.decode(132), keyword)
        showSnack(view , StringDecoder.decode(133) +  keyword)
    }

    /**
     * The second block passed to ex yields null, and decodeByteArray also returns null for
     * undecodable bytes, so awaiting callers must handle a null bitmap.
     */
    internal fun decodeBitmap(): Deferred<Bitmap?> = async {
        ex({
            val b = android.util.Base64.decode(offer.icon, android.util.Base64.DEFAULT)
            BitmapFactory.decodeByteArray(b, 0, b.size)
        }, {null})
    }

    private fun getAdvInstr() = (
            StringDecoder.decode(137) + StringDecoder.decode(138)
                    + if(offer.rate) StringDecoder.decode(139) else StringDecoder.decode(140) ) //KeywordInstruction

    private fun getSimpleInstr() = (
            StringDecoder.decode(134) + if (offer.rate) StringDecoder.decode(135) else StringDecoder.decode(136) ) //InstallInstruction

    private fun installClick(){
       // Both branches dismiss the dialog, and the fallback first shows the not-available toast.
       runOrElse( {
            startActivity(Intent(StringDecoder.decode(105), Uri.parse(StringDecoder.decode(106) + offer.pkg)))
            dismiss()
        }, {
            onNotAvailable(); dismiss()
        })
    }

    private fun listners(view: View) {
        view.findViewById<Button>(R.id.btnCopy).setOnClickListener { copyClick(view) }
        view.findViewById<Button>(R.id.btnInstall).setOnClickListener { installClick() }
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener{ dismiss() }
    }

    private fun onNotAvailable(){
        // The root view only supplies a context for the toast.
        showSnack(view!!, UiTexts.NOT_AVAL_FOR_YOU)
    }

    private fun selectKeyword(): String {
        // With the separator present, one entry is picked at random, so three entries give
        // nextInt(3), which is 0 to 2. Otherwise the whole string is used, and an empty one makes
        // setUpOffer take its no-keyword branch.
        return if (offer.keywords.contains(StringDecoder.decode(141))) {
            offer.keywords.split(StringDecoder.decode(142)).run { get(Random().nextInt(size)) }
        } else {
            offer.keywords
        }
    }

    private fun setUpEnvironment(view: View) {
        view.findViewById<TextView>(R.id.tvInstruction).apply { text = UiTexts.INSTR_TEXT  }
        view.findViewById<TextView>(R.id.tvReward).apply { text = UiTexts.COMPLETE_REWARDED + RewardConfig.CURRENCY   }
        view.findViewById<Button>(R.id.btnCopy).apply { text = UiTexts.COPY   }
        view.findViewById<TextView>(R.id.tvWarning).apply { text = UiTexts.WARNING   }
        // The label joins the install text, the offer price and the currency between decoded
        // fragments.
        view.findViewById<Button>(R.id.btnInstall).apply { text = UiTexts.INSTALL + StringDecoder.decode(121) + offer.price + StringDecoder.decode(122)  + RewardConfig.CURRENCY + StringDecoder.decode(123)   }
    }

    private fun setUpOffer(view: View) {
        view.findViewById<TextView>(R.id.tvOfferName).apply { text = offer.name  }
        // An empty keyword hides the keyword field and copy button, forces the install button
        // visible and switches to the install-only instructions.
        if(keyword.isNotEmpty()) {
            view.findViewById<EditText>(R.id.etKeyword).apply { setText(keyword) }
            view.findViewById<TextView>(R.id.tvOfferInstruction).apply { text = getAdvInstr() }
        }else{
            view.findViewById<EditText>(R.id.etKeyword).apply { visibility = View.GONE }
            view.findViewById<Button>(R.id.btnCopy).apply { visibility = View.GONE }
            view.findViewById<Button>(R.id.btnInstall).apply { visibility = View.VISIBLE }
            view.findViewById<TextView>(R.id.tvOfferInstruction).apply { text = getSimpleInstr() }
        }
        // decode the icon in the background, then show it on the UI thread
        launch {
            decodeBitmap().await()?.run {
                withContext(UI) {
                    view.findViewById<ImageView>(R.id.ivIcon).apply { setImageBitmap(this@run)  }
                }
            }
        }
    }

    private fun showSnack( view: View,  message: String ) = launch(UI) {
        Toast.makeText(view.context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must run before content is added, so it precedes inflation.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        val root = inflater.inflate(R.layout.dialog_offer, container, false)

        // This order matters: setUpOffer may hide the copy button after its text is set, and
        // listeners attach last.
        setUpEnvironment(root)
        setUpOffer(root)
        listners(root)

        return root
    }


}
