/*
 * Supplies the userStop log line, carrying the id of the thread that runs invoke, for
 * UserStopAction to log.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserStopLog extends Lambda implements Function0 {

    /**
     * Stateless, so a single instance serves every call.
     */
    public static final UserStopLog instance = new UserStopLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "userStop analysis thread id=" + thread.getId();
    }

    public UserStopLog() {
        super(0);
    }
}
