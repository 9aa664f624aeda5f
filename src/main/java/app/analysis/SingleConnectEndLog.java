/*
 * Supplies the fixed text SingleConnectEndAction logs; it reads nothing, so every call returns the
 * same string.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SingleConnectEndLog extends Lambda implements Function0 {

    public static final SingleConnectEndLog instance = new SingleConnectEndLog();

    public SingleConnectEndLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        return "single connect end";
    }
}
