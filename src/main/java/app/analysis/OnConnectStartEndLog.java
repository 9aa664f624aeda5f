/*
 * Supplies the fixed message OnConnectStartEndAction logs before marking the api event.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OnConnectStartEndLog extends Lambda implements Function0 {

    /**
     * Stateless shared instance.
     */
    public static final OnConnectStartEndLog instance = new OnConnectStartEndLog();

    public OnConnectStartEndLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        return "on connect start end";
    }
}
