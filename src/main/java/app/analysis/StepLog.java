/*
 * Supplies the step log line, which carries the id of the thread running invoke, for StepAction to
 * pass to NoLog.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StepLog extends Lambda implements Function0 {

    /**
     * Shared stateless instance.
     */
    public static final StepLog instance = new StepLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "step analysis thread id=" + thread.getId();
    }

    public StepLog() {
        super(0);
    }
}
