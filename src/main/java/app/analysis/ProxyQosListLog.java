package app.analysis;

import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Fixed log text for the proxyQosList action.
 */
public final class ProxyQosListLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final ProxyQosListLog instance = new ProxyQosListLog();

    public ProxyQosListLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Fixed text with no thread id.
        return "on proxy qos list ready";
    }
}
