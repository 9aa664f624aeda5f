/*
 * Supplies the changeVpn log line: a fixed prefix plus the id of whichever thread calls invoke.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChangeVpnLog extends Lambda implements Function0 {

    public static final ChangeVpnLog instance = new ChangeVpnLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        // Thread.currentThread never returns null, so this check does not fire.
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "changeVpn analysis thread id=" + thread.getId();
    }

    public ChangeVpnLog() {
        super(0);
    }
}
