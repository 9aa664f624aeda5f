/*
 * Supplies the cityId log line, naming the thread that runs invoke, for CityIdAction to hand to
 * NoLog.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CityIdLog extends Lambda implements Function0 {

    /**
     * Single shared instance; it holds no state.
     */
    public static final CityIdLog instance = new CityIdLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "cityId analysis thread id=" + thread.getId();
    }

    public CityIdLog() {
        super(0);
    }
}
