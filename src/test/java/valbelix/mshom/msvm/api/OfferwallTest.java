/*
 * Robolectric tests that run the real HTTP code against a local OfferServer on a free port. They
 * cover rewards, the offer screen, the contact dialog and failed loads. Coroutines run in the
 * background, and the tests idle the paused main looper by hand so the main-thread steps of load()
 * and the icon decoder run. open() waits for two loads: one from construction and one from
 * opening.
 */
package valbelix.mshom.msvm.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import stubs.OfferServer;
import valbelix.mshom.msvm.api.data.config.reward.RewardConfig;
import valbelix.mshom.msvm.api.eig.achusly.LoadedOffers;
import valbelix.mshom.msvm.api.eig.achusly.soccurn.*;
import valbelix.mshom.msvm.api.kinumem.Support;
import valbelix.mshom.msvm.api.oppot.cissaystome.OncripAdetweveCusseaddeltemse;
import valbelix.mshom.msvm.api.oppot.ocepot.ContactDialog;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {

    private final List<Integer> rewards = new ArrayList<>();
    private HttpServer server;
    private WrinumeRoviciteroblearPulthooname offerwall;

    private static String reply() throws Exception {
        return Files.readString(Path.of("stubs/offers.json"));
    }

    private void serve(String reply) throws Exception {
        // Port 0 lets the system choose a free port; OfferServer reads its reply from a path, so
        // the text goes through a temporary file.
        server = OfferServer.start(0, Files.writeString(Files.createTempFile("offers", ".json"), reply));
        Offerwall.address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 100 tries of 50 ms, about five seconds, idling the main looper each time; the
        // final assert fails the test on a timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Object offers() {
        return LoadedOffers.INSTANCE.getOffers();
    }

    private WrinumeRoviciteroblearPulthooname create() {
        var created = new WrinumeRoviciteroblearPulthooname(RuntimeEnvironment.getApplication(), "user-1", "key-1");
        created.addListener(rewards::add);
        return created;
    }

    private OncripAdetweveCusseaddeltemse open(String reply) throws Exception {
        serve(reply);
        Object before = offers();
        offerwall = create();
        // load() always assigns a new list, so a change of reference marks a finished load even
        // when the offers are equal.
        waitFor(() -> offers() != before);
        assertTrue(offerwall.show());
        var intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An application context is not an Activity, so the start must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Object loaded = offers();
        // Waits for the reload from opening, whose reply from OfferServer has an empty completed
        // list.
        waitFor(() -> offers() != loaded);
        return Robolectric.buildActivity(OncripAdetweveCusseaddeltemse.class, intent).setup().get();
    }

    private static String text(ListView list, int row, int id) {
        return list.getChildAt(row).<TextView>findViewById(id).getText().toString();
    }

    private static Object icon(ListView list, int row) {
        return ((BitmapDrawable) list.getChildAt(row).<ImageView>findViewById(R.id.ivIcon).getDrawable()).getBitmap();
    }

    @Test
    public void hostGetsEachRewardOnceAndTheScreenListsTheShownOffers() throws Exception {
        // the second offer's icon is cut short
        var screen = open(reply().replaceFirst("(Runner.*?\"icon\": \")[^\"]*", "$1A"));
        // Amounts from the first load wait in pending until create() adds the listener, and then
        // arrive once.
        assertEquals(List.of(25), rewards); // the reload by show() passed nothing on again
        assertEquals("Earn coins", screen.<TextView>findViewById(R.id.whangioughtePlossairtWrieUsevicHessuldGrecusevin).getText().toString());
        ListView list = screen.findViewById(R.id.boaroubleteeOpedeaSweTwoungredeJecooducellooGlembedurrivar);
        waitFor(() -> list.getChildCount() == 2 && icon(list, 0) != null);
        assertEquals("Puzzles", text(list, 0, R.id.tvOfferName));
        // OfferAdapter writes price, a space and the currency: 30 and coins give "30 coins".
        assertEquals("30 coins", text(list, 1, R.id.tvReward));
        // A one-character icon does not decode, so ex gives null and that row keeps a null bitmap.
        assertNull(icon(list, 1));

        // a reload where the hidden offer is shown too refills the open screen
        server.stop(0);
        // serve() points Offerwall.address at the new port, which the next load reads.
        serve(reply().replace("\"show\": false", "\"show\": true"));
        offerwall.show();
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Hidden", text(list, 2, R.id.tvOfferName));

        screen.findViewById(R.id.foonouBrolutienninAtolottler).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contactDialogSendsTheMessageToTheServer() throws Exception {
        var dialog = new ContactDialog(new Support());
        // open() comes first so that the contact request carries a query set by an Offerwall.
        dialog.show(open(reply()).getFragmentManager(), "contact-test");
        // Runs the pending fragment transaction so that the dialog's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        var form = (ViewGroup) dialog.getView();
        ((EditText) form.getChildAt(0)).setText("Hello");
        form.getChildAt(1).performClick();
        waitFor(() -> OfferServer.messages.contains("Hello"));
        assertNull(dialog.getDialog());
    }

    @Test
    public void aFailedLoadChangesNothing() throws Exception {
        // A known value that a failed load must leave in place.
        RewardConfig.INSTANCE.setCURRENCY("gems");
        Object before = offers();
        serve(reply());
        // Stopped before create(), so this load fails to connect.
        server.stop(0);
        create();
        serve(reply().replace(", \"show\": false", "")); // an offer lacks its show field
        // getBoolean("show") throws on this reply, so parsing fails before anything is assigned.
        create();
        // There is no change to wait for, so the test sleeps and then idles the looper to run any
        // UI step a load posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, offers());
        assertEquals("gems", RewardConfig.INSTANCE.getCURRENCY());
        assertTrue(rewards.isEmpty());
    }
}
