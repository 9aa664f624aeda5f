/*
 * Builds two kinds of dialog events. "dialog_action" records what was done in a dialog, and
 * "dialog_view" records a dialog being shown. Each method fills fixed keys from its arguments and
 * sends the event at once; only the action variant also appends caller pairs. The two methods
 * share no state.
 */
package tracking.events;

import app.client.core.analytics.event.EventBuilder;
import app.client.feature.stats.EventFactory;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class DialogTracker {
    public static final DialogTracker INSTANCE = new DialogTracker();

    private DialogTracker() {
    }

    public static void trackDialogAction(String dialogActOnDialog, String dialogAct, String result, String dialogActOnPage,
            Pair<String, String>... params) {
        // The names passed to the null checks are the event keys rather than the Java parameter
        // names, so a null argument is reported under its snake_case key.
        Intrinsics.checkNotNullParameter(dialogActOnDialog, "dialog_act_on_dialog");
        Intrinsics.checkNotNullParameter(dialogAct, "dialog_act");
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(dialogActOnPage, "dialog_act_on_page");
        Intrinsics.checkNotNullParameter(params, "params");
        EventBuilder event = EventFactory.create("dialog_action");
        event.put("dialog_act", dialogAct);
        event.put("dialog_act_on_dialog", dialogActOnDialog);
        event.put("result", result);
        event.put("dialog_act_on_page", dialogActOnPage);
        // Extra pairs follow the four fixed fields, so one that reuses a fixed key such as
        // "result" is put after it.
        for (Pair<String, String> param : params) {
            event.put(param.getFirst(), param.getSecond());
        }
        event.send();
    }

    public static void trackDialogView(String dialogShow, String dialogOnPage, String errorMsg) {
        Intrinsics.checkNotNullParameter(dialogShow, "dialog_show");
        Intrinsics.checkNotNullParameter(dialogOnPage, "dialog_on_page");
        // errorMsg must be non-null, so a view with no error still needs some string here.
        Intrinsics.checkNotNullParameter(errorMsg, "error_msg");
        EventBuilder event = EventFactory.create("dialog_view");
        event.put("dialog_show", dialogShow);
        event.put("dialog_on_page", dialogOnPage);
        event.put("error_msg", errorMsg);
        event.send();
    }
}
