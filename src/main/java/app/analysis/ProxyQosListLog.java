/*
 * Supplies the fixed message ProxyQosListAction logs; it takes nothing from the calling thread.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProxyQosListLog extends Lambda implements Function0 {

    public static final ProxyQosListLog instance = new ProxyQosListLog();

    public ProxyQosListLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        return "on proxy qos list ready";
    }
}
