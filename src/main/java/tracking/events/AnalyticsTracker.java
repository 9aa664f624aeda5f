/*
 * Records one event under the fixed name "analytics" and stores the action in its "act" field. It
 * adds the app's foreground flag and the VPN SDK version as strings, then any caller pairs, and
 * sends the event.
 */
package tracking.events;

import com.galveto.logic.VpnApplication;

import app.client.core.analytics.event.EventBuilder;
import app.client.feature.stats.EventFactory;
import com.miderex.sdk.config.SdkVersion;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static void trackAct(String act, Pair<String, String>... params) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(params, "params");
        EventBuilder event = EventFactory.create("analytics");
        event.put("act", act);
        // The foreground flag is read when the event is built, not when it is delivered.
        // String.valueOf turns the boolean into "true" or "false".
        event.put("isForeground", String.valueOf(VpnApplication.Companion.getInstance().isForeGround()));
        event.put("vpn_sdk_version", String.valueOf(SdkVersion.getVersion()));
        // Caller pairs are put after the three fixed fields, so a pair keyed "act" or
        // "isForeground" is put again after them.
        for (Pair<String, String> param : params) {
            event.put(param.getFirst(), param.getSecond());
        }
        event.send();
    }
}
