/*
 * Supplies a fixed log message for ConnectApiAction; unlike the thread-id messages, it does not
 * depend on the calling thread.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectApiLog extends Lambda implements Function0 {

    public static final ConnectApiLog instance = new ConnectApiLog();

    public ConnectApiLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        return "on connect api";
    }
}
