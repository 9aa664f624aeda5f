/*
 * Supplies the log line VpsIdAction writes: a fixed prefix plus the id of the thread running
 * invoke.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VpsIdLog extends Lambda implements Function0 {

    /**
     * Shared stateless instance.
     */
    public static final VpsIdLog instance = new VpsIdLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "start analysis thread id=" + thread.getId();
    }

    public VpsIdLog() {
        super(0);
    }
}
