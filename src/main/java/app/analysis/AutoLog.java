/*
 * Supplies the log text for AutoAction: a fixed prefix followed by the id of the thread that runs
 * invoke.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AutoLog extends Lambda implements Function0 {

    public static final AutoLog instance = new AutoLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "start analysis thread id=" + thread.getId();
    }

    public AutoLog() {
        super(0);
    }
}
