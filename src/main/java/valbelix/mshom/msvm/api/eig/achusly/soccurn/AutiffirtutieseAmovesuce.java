/*
 * Callback that the offerwall wrapper calls with each completion event's reward amount.
 */
package valbelix.mshom.msvm.api.eig.achusly.soccurn;

public interface AutiffirtutieseAmovesuce {
    /**
     * Boxed Integer, so the amount passed in may be null.
     */
    void onReward(Integer amount);
}
