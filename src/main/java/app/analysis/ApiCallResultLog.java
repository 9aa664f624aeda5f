/*
 * Supplies the apiCallResult log text, built from the calling thread's id each time invoke runs.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ApiCallResultLog extends Lambda implements Function0 {

    /**
     * One shared instance, passed to NoLog by ApiCallResultAction.
     */
    public static final ApiCallResultLog instance = new ApiCallResultLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "apiCallResult analysis thread id=" + thread.getId();
    }

    public ApiCallResultLog() {
        super(0);
    }
}
