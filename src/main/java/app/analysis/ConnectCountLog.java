/*
 * Supplies the fixed message ConnectCountAction logs before spreading the count over the events.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectCountLog extends Lambda implements Function0 {

    /**
     * Stateless; one instance is enough.
     */
    public static final ConnectCountLog instance = new ConnectCountLog();

    public ConnectCountLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        return "on connect count known";
    }
}
