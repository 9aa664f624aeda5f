/*
 * Reports initialization progress as "init_report" events. startTiming stamps a start time and
 * sets the current state to "init". Each reportState call then logs the new state and queues a
 * background send carrying the previous state and the milliseconds elapsed since that stamp. The
 * two static fields are shared by all callers, so the reports form a chain in which each event
 * names the state before it. Any failure while building or sending is caught and logged under the
 * "init-report" tag.
 */
package tracking.events;

import core.common.utils.log.api.Logger;
import app.client.common.util.thread.pool.ThreadExecutor;
import app.client.core.analytics.event.EventBuilder;
import app.client.feature.stats.EventFactory;
import kotlin.jvm.internal.Intrinsics;

public final class InitReporter implements Logger {
    public static final InitReporter INSTANCE = new InitReporter();
    /**
     * Zero means startTiming has not run, and reportState then measures from the moment it is
     * called.
     */
    public static long startTime;
    /**
     * Starts empty, so a report made before startTiming names "" as its previous state.
     */
    public static String lastState = "";

    private InitReporter() {
    }

    public final void reportState(String state) {
        Intrinsics.checkNotNullParameter(state, "state");
        logMessage("report: " + state);
        // Example: startTiming at 1000 ms and reportState at 1350 ms give a cost of 350. Without
        // startTiming, timeMark is the current time and the cost comes out near 0.
        long timeMark = startTime;
        if (timeMark == 0) {
            timeMark = System.currentTimeMillis();
        }
        long cost = System.currentTimeMillis() - timeMark;
        String previous = lastState;
        // cost and previous are computed on the calling thread, so the delay before the queued
        // task runs does not add to the elapsed time.
        ThreadExecutor.execute(0, new Runnable() {

            @Override
            public final void run() {
                // the last state is taken before scheduling: lastState changes right after
                InitReporter.INSTANCE.sendInitReport(state, previous, cost);
            }
        });
        // The new state becomes the previous state named by the next report.
        lastState = state;
    }

    public final void startTiming() {
        // Calling this again restarts both the clock and the chain, so later costs are measured
        // from the new stamp.
        startTime = System.currentTimeMillis();
        lastState = "init";
    }

    @Override
    public void log(String text, Throwable exception, boolean shouldPrint) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Logger.LoggerDefaults.log(this, text, exception, shouldPrint);
    }

    @Override
    public void logException(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        Logger.LoggerDefaults.logException(this, exception);
    }

    public void logMessage(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        Logger.LoggerDefaults.logMessage(this, text);
    }

    @Override
    public String getTAG() {
        return "init-report";
    }

    /**
     * Runs on the executor thread. Catching Throwable keeps a failed build or send from
     * propagating out of the task.
     */
    public final void sendInitReport(String state, String previousState, long cost) {
        try {
            EventBuilder builder = EventFactory.create("init_report");
            builder.put("state", state);
            builder.put("last_state", previousState);
            builder.put("cost_time", String.valueOf(cost));
            builder.sendWithPriority(1);
        } catch (Throwable th) {
            Logger.LoggerDefaults.log(this, "error", th, false);
        }
    }
}
