/*
 * Sends page-level analytics. "page_view" carries a page name, and "page_action" carries an action
 * plus the page it happened on. Both append caller pairs and send immediately.
 */
package tracking.events;

import app.client.core.analytics.event.EventBuilder;
import app.client.feature.stats.EventFactory;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PageTracker {
    public static final PageTracker INSTANCE = new PageTracker();

    private PageTracker() {
    }

    public static void trackPageView(String page, Pair<String, String>... params) {
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(params, "params");
        // Example: trackPageView("home", to("from", "push")) sends page_view with page=home and
        // from=push.
        EventBuilder event = EventFactory.create("page_view");
        event.put("page", page);
        for (Pair<String, String> param : params) {
            event.put(param.getFirst(), param.getSecond());
        }
        event.send();
    }

    public static void trackPageAction(String act, String actOnPage, Pair<String, String>... params) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(actOnPage, "act_on_page");
        Intrinsics.checkNotNullParameter(params, "params");
        // TurntableFeature.openTurntable calls this with act "luckywheel_enter", act_on_page
        // "luckywheel_shop" and from=normal.
        EventBuilder event = EventFactory.create("page_action");
        event.put("act", act);
        event.put("act_on_page", actOnPage);
        // Pairs come after act and act_on_page, so a pair with either key is put again after the
        // fixed value.
        for (Pair<String, String> param : params) {
            event.put(param.getFirst(), param.getSecond());
        }
        event.send();
    }
}
