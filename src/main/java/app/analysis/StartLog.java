/*
 * Supplies the log line StartAction writes, carrying the id of the thread that calls invoke.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StartLog extends Lambda implements Function0 {

    /**
     * One stateless instance, shared by every launch.
     */
    public static final StartLog instance = new StartLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "start analysis thread id=" + thread.getId();
    }

    public StartLog() {
        super(0);
    }
}
