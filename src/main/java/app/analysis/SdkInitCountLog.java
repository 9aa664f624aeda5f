/*
 * Supplies the sdkInitCount log line with the calling thread's id; it is logged even for hosts
 * whose count is then skipped.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SdkInitCountLog extends Lambda implements Function0 {

    /**
     * Stateless; SdkInitCountAction shares this one instance.
     */
    public static final SdkInitCountLog instance = new SdkInitCountLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "sdkInitCount analysis thread id=" + thread.getId();
    }

    public SdkInitCountLog() {
        super(0);
    }
}
