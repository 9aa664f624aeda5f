/*
 * Sends a "speed_test" event carrying an action, the page it occurred on and any caller pairs. Its
 * field layout matches page_action but uses a separate event name.
 */
package tracking.events;

import app.client.core.analytics.event.EventBuilder;
import app.client.feature.stats.EventFactory;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SpeedTestTracker {
    public static final SpeedTestTracker INSTANCE = new SpeedTestTracker();

    private SpeedTestTracker() {
    }

    public static void trackSpeedTest(String act, String actOnPage, Pair<String, String>... params) {
        Intrinsics.checkNotNullParameter(act, "act");
        // The null-check name here is the camelCase parameter name, while the event key below is
        // "act_on_page".
        Intrinsics.checkNotNullParameter(actOnPage, "actOnPage");
        Intrinsics.checkNotNullParameter(params, "params");
        EventBuilder event = EventFactory.create("speed_test");
        event.put("act", act);
        event.put("act_on_page", actOnPage);
        for (Pair<String, String> param : params) {
            event.put(param.getFirst(), param.getSecond());
        }
        event.send();
    }
}
