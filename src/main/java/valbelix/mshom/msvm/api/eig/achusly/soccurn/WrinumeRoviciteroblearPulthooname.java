package valbelix.mshom.msvm.api.eig.achusly.soccurn;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WrinumeRoviciteroblearPulthooname {

    private TrobletwountKinnoweaWorThelsolume northOfferwall;
    private AutiffirtutieseAmovesuce rewardCallback;

    public WrinumeRoviciteroblearPulthooname(Context context, String userId, String pubKey) {
        this.northOfferwall = new TrobletwountKinnoweaWorThelsolume(context, context.getPackageName(), userId, pubKey);
    }


    public void addListener(AutiffirtutieseAmovesuce rewardCallback) {
        this.rewardCallback = rewardCallback;
        // The lambda reads the field when an event fires, so a later addListener makes earlier
        // subscriptions call the newest callback.
        northOfferwall.subscribeForCompletionEvents((Function1<Integer, Unit>) it -> {
            this.rewardCallback.onReward(it);
            // A Java lambda for Function1 must return something; null is returned in place of
            // Unit.
            return null;
        });
    }

    /**
     * Always returns true.
     */
    public boolean show() {
        northOfferwall.showOfferwall();
        return true;
    }
}
