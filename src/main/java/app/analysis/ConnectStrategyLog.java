/*
 * Supplies the fixed message logged when a connect strategy arrives, for ConnectStrategyAction to
 * pass to NoLog.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectStrategyLog extends Lambda implements Function0 {

    public static final ConnectStrategyLog instance = new ConnectStrategyLog();

    public ConnectStrategyLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        return "on connect strategy";
    }
}
