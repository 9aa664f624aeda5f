/*
 * Supplies the second disconnectEnd log line, showing the proxyAll value SdkVersion holds at the
 * moment invoke runs.
 */
package app.analysis;

import com.miderex.sdk.config.SdkVersion;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DisconnectEndProxyLog extends Lambda implements Function0 {

    public static final DisconnectEndProxyLog instance = new DisconnectEndProxyLog();

    @Override
    public Object invoke() {
        // Read afresh on each call.
        return "proxyAll=" + SdkVersion.instance.getProxyAll();
    }

    public DisconnectEndProxyLog() {
        super(0);
    }
}
