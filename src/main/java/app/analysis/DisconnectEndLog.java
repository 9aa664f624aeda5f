/*
 * Supplies the first of the two lines DisconnectEndAction writes, naming the id of the thread that
 * runs invoke.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DisconnectEndLog extends Lambda implements Function0 {

    public static final DisconnectEndLog instance = new DisconnectEndLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "disconnectEnd analysis thread id=" + thread.getId();
    }

    public DisconnectEndLog() {
        super(0);
    }
}
