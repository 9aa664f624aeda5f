/*
 * Supplies the fetchServersFail log line with the id of the thread running invoke, which
 * FetchServersFailAction passes to NoLog.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchServersFailLog extends Lambda implements Function0 {

    public static final FetchServersFailLog instance = new FetchServersFailLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        // Never fires, because Thread.currentThread does not return null.
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "fetchServersFail analysis thread id=" + thread.getId();
    }

    public FetchServersFailLog() {
        super(0);
    }
}
