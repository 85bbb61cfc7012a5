/*
 * Loads offers and completed-offer rewards from the server and passes them to listeners and the
 * attached screen. Each instance writes its app, user and key into the companion's query, so every
 * request, Support's too, carries the latest instance's values. load() parses the whole reply in
 * the background, then on the main thread sets currency and offers, queues completed amounts,
 * delivers them and updates the screen.
 */
package valbelix.mshom.msvm.api.eig.achusly.soccurn

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import org.json.JSONObject
import valbelix.mshom.msvm.api.data.config.reward.RewardConfig
import valbelix.mshom.msvm.api.data.model.Offer
import valbelix.mshom.msvm.api.eig.achusly.LoadedOffers
import valbelix.mshom.msvm.api.oppot.cissaystome.OncripAdetweveCusseaddeltemse
import valbelix.mshom.msvm.api.utils.runOrElse

class Offerwall(private val context: Context, packageName: String, userId: String, pubKey: String) {

    // Main thread only; pending holds amounts that no listener has had yet.
    private val listeners = mutableListOf<(Int) -> Unit>()
    private val pending = mutableListOf<Int>()

    init {
        // Set before load() so the first request carries it; encoding stops an & or = inside a
        // value from splitting the query.
        query = "?app=${encode(packageName)}&user=${encode(userId)}&key=${encode(pubKey)}"
        load()
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    /**
     * Runs on the main thread, like load()'s last step, so listeners and pending see one thread;
     * amounts queued earlier reach this listener at once.
     */
    fun subscribeForCompletionEvents(callback: (Int) -> Unit) = launch(UI) {
        listeners.add(callback)
        deliver()
    }

    fun showOfferwall() {
        val intent = Intent(context, OncripAdetweveCusseaddeltemse::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        load()
    }

    // A load that fails changes nothing: the reply is parsed whole first.
    private fun load() = launch {
        runOrElse({
            val reply = JSONObject(request("offers", null))
            val currency = reply.getString("currency")
            // A missing or mistyped field throws here, and runOrElse drops the whole load before
            // any shared value is set.
            val offers = reply.getJSONArray("offers").run { (0 until length()).map { getJSONObject(it).run {
                Offer(getString("name"), getString("pkg"), getString("keywords"), getString("icon"), getInt("price"),
                        getBoolean("rate"), getBoolean("show"))
            } } }
            val completed = reply.getJSONArray("completed").run { (0 until length()).map { getInt(it) } }
            withContext(UI) {
                RewardConfig.CURRENCY = currency
                LoadedOffers.offers = offers
                pending.addAll(completed)
                deliver()
                screen?.get()?.update()
            }
        }, {})
    }

    private fun deliver() {
        if (listeners.isEmpty()) return
        // Each amount goes to every listener: pending [25, 10] with two listeners makes four
        // calls. With no listener, amounts wait.
        pending.forEach { amount -> listeners.forEach { it(amount) } }
        pending.clear()
    }

    companion object {
        @JvmField
        var address = "http://127.0.0.1:8080/"

        private var query = ""
        private var screen: WeakReference<OncripAdetweveCusseaddeltemse>? = null

        val CURRENCY get() = RewardConfig.CURRENCY

        fun attach(activity: OncripAdetweveCusseaddeltemse) {
            screen = WeakReference(activity)
        }

        /** POSTs when there is a body. */
        internal fun request(path: String, body: String?) = (URL(address + path + query).openConnection() as HttpURLConnection).run {
            if (body != null) {
                doOutput = true
                outputStream.use { it.write(body.toByteArray()) }
            }
            inputStream.bufferedReader().use { it.readText() }
        }
    }
}
