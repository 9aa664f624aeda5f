/*
 * Supplies the tries log line, showing the id of the thread that runs invoke.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TriesLog extends Lambda implements Function0 {

    /**
     * One instance, reused by every TriesAction launch.
     */
    public static final TriesLog instance = new TriesLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "tries analysis thread id=" + thread.getId();
    }

    public TriesLog() {
        super(0);
    }
}
