package valbelix.mshom.msvm.api.eig.achusly.soccurn;

import android.content.Context;

public class WrinumeRoviciteroblearPulthooname {

    private Offerwall northOfferwall;
    private AutiffirtutieseAmovesuce rewardCallback;

    public WrinumeRoviciteroblearPulthooname(Context context, String userId, String pubKey) {
        this.northOfferwall = new Offerwall(context, context.getPackageName(), userId, pubKey);
    }


    public void addListener(AutiffirtutieseAmovesuce rewardCallback) {
        this.rewardCallback = rewardCallback;
        // The lambda keeps the callback it was given, so each listener hears of a reward once.
        northOfferwall.subscribeForCompletionEvents(it -> {
            rewardCallback.onReward(it);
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
