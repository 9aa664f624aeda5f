/*
 * Coroutine body started by BuryingPoint.disconnectEnd that closes out and reports the disconnect
 * event. It marks the end, copies four traffic figures from the captured Traffic, sets the reason
 * only when status is 4, stores the current proxyAll flag and then calls report, in that order so
 * that every field is set before report runs. A reason written earlier by userStop or changeVpn
 * survives any other status. A second log line showing proxyAll is written whether or not an event
 * existed.
 */
package app.analysis;

import com.miderex.core.analyse.Traffic;
import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.DisconnectEvent;
import com.miderex.sdk.config.SdkVersion;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$disconnectEnd$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class DisconnectEndAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), DisconnectEndLog.instance);

        DisconnectEvent disconnectEvent = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (disconnectEvent != null) {
            disconnectEvent.markEnd();
            if (disconnectEvent != null) {
                Long l;

                // Traffic is optional: with a null traffic, each of the four fields gets null
                // instead of a boxed long, rather than throwing.
                l = traffic != null ? Boxing.boxLong(traffic.getRxRateMax()) : null;

                disconnectEvent.setRxRateMax(l);
                if (disconnectEvent != null) {
                    l = traffic != null ? Boxing.boxLong(traffic.getRxTotal()) : null;

                    disconnectEvent.setRxTotal(l);
                    if (disconnectEvent != null) {
                        l = traffic != null ? Boxing.boxLong(traffic.getTxRateMax()) : null;

                        disconnectEvent.setTxRateMax(l);
                        if (disconnectEvent != null) {
                            l = traffic != null ? Boxing.boxLong(traffic.getTxTotal()) : null;

                            disconnectEvent.setTxTotal(l);
                            if (disconnectEvent != null) {

                                // Only status 4 overrides the reason: disconnectEnd(t, 4) records
                                // 4, while disconnectEnd(t, 2) leaves whatever userStop (0) or
                                // changeVpn (1) set earlier.
                                if (status == 4) {
                                    disconnectEvent.setDisconnectReason(status);
                                }

                                // proxyAll is read from SdkVersion when the action runs, not
                                // captured at launch.
                                disconnectEvent.setProxyAll(SdkVersion.instance.getProxyAll());
                                if (disconnectEvent != null) {
                                    disconnectEvent.report();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs outside the null check, so this line appears even when no disconnect event exists.
        NoLog.e(BuryingPoint.getTag(instance), DisconnectEndProxyLog.instance);

        return Unit.INSTANCE;
    }

    // Captured from the caller and may be null; create carries both fields into the bound
    // instance.
    public final Traffic traffic;
    public final int status;

    public DisconnectEndAction(Traffic traffic, int status, Continuation completion) {
        super(2, completion);
        this.traffic = traffic;
        this.status = status;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        DisconnectEndAction action = new DisconnectEndAction(traffic, status, completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        DisconnectEndAction action = (DisconnectEndAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
