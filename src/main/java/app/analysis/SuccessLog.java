/*
 * Supplies the success log line, built from the id of whichever thread runs invoke.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessLog extends Lambda implements Function0 {

    public static final SuccessLog instance = new SuccessLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        // The check cannot fail, as Thread.currentThread never returns null.
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "success analysis thread id=" + thread.getId();
    }

    public SuccessLog() {
        super(0);
    }
}
