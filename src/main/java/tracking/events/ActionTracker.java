/*
 * Builds an analytics event named after the given action, puts each caller key/value pair into it
 * and sends it at once.
 */
package tracking.events;

import app.client.core.analytics.event.EventBuilder;
import app.client.feature.stats.EventFactory;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ActionTracker {
    public static final ActionTracker INSTANCE = new ActionTracker();

    private ActionTracker() {
    }

    /**
     * With no params the event carries only what EventFactory.create(act) sets up.
     */
    public static void trackAction(String act, Pair<String, String>... params) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(params, "params");
        // the action itself is used as the event name
        EventBuilder builder = EventFactory.create(act);
        // Pairs are put in argument order. If two pairs share a key, the later put comes last, and
        // EventBuilder decides which value is kept.
        for (Pair<String, String> pair : params) {
            builder.put(pair.getFirst(), pair.getSecond());
        }
        builder.send();
    }
}
