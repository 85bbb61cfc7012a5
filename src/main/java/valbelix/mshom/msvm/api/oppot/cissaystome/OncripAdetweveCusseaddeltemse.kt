/*
 * Activity that lists the loaded offers whose show flag is true, and shows a loader dialog when no
 * offers are loaded yet. onCreate builds the adapter from LoadedOffers and sets the toolbar, back
 * and contact buttons. Later, update() refills the adapter on the UI dispatcher and closes the
 * loader. The adapter, loaderDialog and loaderShown are shared by these paths, so initList must
 * run before any update or onPictureReady body runs.
 */
package valbelix.mshom.msvm.api.oppot.cissaystome

import app.strings.StringDecoder
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import valbelix.mshom.msvm.api.R
import valbelix.mshom.msvm.api.eig.OfferwallTexts
import valbelix.mshom.msvm.api.eig.achusly.LoadedOffers
import valbelix.mshom.msvm.api.eig.achusly.soccurn.Offerwall
import valbelix.mshom.msvm.api.kinumem.Support
import valbelix.mshom.msvm.api.oppot.fight.OfferAdapter
import valbelix.mshom.msvm.api.oppot.ocepot.ContactDialog
import valbelix.mshom.msvm.api.oppot.ocepot.LoaderDialog

class OncripAdetweveCusseaddeltemse : Activity() {

    private var loaderDialog: LoaderDialog? = null
    /**
     * True only from showLoading until the next update(), so the list-or-empty-text choice follows
     * the loader only once.
     */
    private var loaderShown: Boolean = false
    private lateinit var adapter: OfferAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blow_efoliennelth)
        Offerwall.attach(this)
        initList()
        initToolbar()
        backListener()
        contactListener()
    }

    /**
     * Replaces the rows with the currently shown offers. For example, 3 loaded offers with 1 shown
     * give 1 row. If the loader was up and 0 offers pass the filter, the no-offers text appears
     * instead; later calls without the loader always show the list, even when it is empty.
     */
    fun update(): Job = launch(UI) {
        adapter.offers.clear()
        adapter.offers.addAll(LoadedOffers.offers.filter { it.show })
        adapter.notifyDataSetChanged()

        if (loaderShown) {
            loaderDialog?.dismiss()
            loaderShown = false
            if (adapter.offers.isEmpty()) showNoOffers() else showList()
        } else showList()
    }

    /**
     * Only redraws the existing rows; the offer list itself is not changed.
     */
    fun onPictureReady(): Job = launch(UI) {
        adapter.notifyDataSetChanged()
    }

    private fun initToolbar() {
        // Each label is a text constant followed by the currency string.
        findViewById<TextView>(R.id.whangioughtePlossairtWrieUsevicHessuldGrecusevin).text = OfferwallTexts.EARN + Offerwall.CURRENCY
        findViewById<TextView>(R.id.nioupplecraDowearitAreAsteadifeallissDuceintTwe).text = OfferwallTexts.COMPLETE_AND_EARN + Offerwall.CURRENCY
    }

    private fun backListener() {
        findViewById<ImageView>(R.id.foonouBrolutienninAtolottler).setOnClickListener {
            onBackPressed()
        }
    }

    private fun contactListener() {
        findViewById<ImageView>(R.id.gromptEineeltelest).setOnClickListener {
            ContactDialog(Support()).show(fragmentManager, StringDecoder.decode(95))
        }
    }

    /**
     * The adapter is assigned here; update and onPictureReady read the lateinit adapter, so
     * calling them earlier throws.
     */
    private fun initList() {
        adapter = buildAdapter()
        findViewById<ListView>(R.id.boaroubleteeOpedeaSweTwoungredeJecooducellooGlembedurrivar).adapter = adapter
        adapter.notifyDataSetChanged()
    }

    private fun buildAdapter(): OfferAdapter {
        val offers = LoadedOffers.offers
        // No offers loaded yet: show the loader until update() arrives
        if (offers.isEmpty()) showLoading()
        // The emptiness check above counts unfiltered offers, so loaded offers that are all hidden
        // give an empty list without a loader. The filtered copy is mutable so that update() can
        // clear and refill it.
        return OfferAdapter(offers.filter { it.show }.toMutableList(), this)
    }

    private fun showNoOffers() {
        findViewById<ListView>(R.id.boaroubleteeOpedeaSweTwoungredeJecooducellooGlembedurrivar).visibility = View.GONE
        findViewById<TextView>(R.id.asonInfoonalteriaPeraidedeAutecolutienIstAusevidefullsol).visibility = View.VISIBLE
        findViewById<TextView>(R.id.asonInfoonalteriaPeraidedeAutecolutienIstAusevidefullsol).text = OfferwallTexts.NO_OFFERS
    }

    private fun showList() {
        findViewById<ListView>(R.id.boaroubleteeOpedeaSweTwoungredeJecooducellooGlembedurrivar).visibility = View.VISIBLE
        findViewById<TextView>(R.id.asonInfoonalteriaPeraidedeAutecolutienIstAusevidefullsol).visibility = View.GONE
    }

    /**
     * Closes the activity directly with finish() instead of relying on the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun showLoading() {
        loaderDialog = LoaderDialog(false)
        loaderDialog?.show(fragmentManager, StringDecoder.decode(93))
        loaderShown = true
    }
}
