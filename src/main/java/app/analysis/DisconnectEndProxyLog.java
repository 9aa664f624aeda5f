package app.analysis;

import com.miderex.sdk.config.SdkVersion;

import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Logged after the disconnect report, showing the proxyAll value that was current at that moment.
 */
public final class DisconnectEndProxyLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final DisconnectEndProxyLog instance = new DisconnectEndProxyLog();

    @Override
    public Object invoke() {
        // Read when the message is built, so it can differ from the value the report captured.
        return "proxyAll=" + SdkVersion.instance.getProxyAll();
    }

    public DisconnectEndProxyLog() {
        super(0);
    }
}
