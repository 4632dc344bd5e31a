/*
 * Event listener that ignores the event it receives and, for every event, asks the wrapped
 * RewardEarnedListener to request ads if consent allows.
 */
package app.velnetec.utils;

import app.ads.RewardEarnedListener;
import app.events.Event;
import app.events.EventListener;

public final class ListenerDelegate implements EventListener {
    public final RewardEarnedListener delegate;

    public ListenerDelegate(RewardEarnedListener rewardEarnedListener) {
        this.delegate = rewardEarnedListener;
    }

    public final void handleEvent(Event event) {
        this.delegate.requestAdsIfConsented();
    }
}
