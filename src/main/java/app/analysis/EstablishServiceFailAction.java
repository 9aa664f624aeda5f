/*
 * Coroutine body started by BuryingPoint.establishServiceFail that closes a failed attempt on the
 * connect event and reports it. In order, it counts a try, sets fail type 2, marks the attempt
 * unsuccessful with cost time -1, marks the end, stores the current proxyAll flag and calls
 * report, so all of these are set before report runs. Unlike FetchServersFailAction, it keeps the
 * cityId and vpsId already recorded. Without a connect event, nothing happens beyond the log line.
 */
package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ConnectEvent;
import com.miderex.sdk.config.SdkVersion;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$establishServiceFail$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class EstablishServiceFailAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), EstablishServiceFailLog.instance);

        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (connectEvent != null) {
            // This already calls addTry, so a tries() call for the same failure counts it twice.
            connectEvent.addTry();
            if (connectEvent != null) {
                connectEvent.setFailType(2);
                if (connectEvent != null) {
                    connectEvent.setSuccess(false);
                    if (connectEvent != null) {
                        // A fixed -1 cost time is written; success() writes none.
                        connectEvent.setCostTime(-1L);
                        if (connectEvent != null) {
                            connectEvent.markEnd();
                            if (connectEvent != null) {
                                // proxyAll is read from SdkVersion now, just before report.
                                connectEvent.setProxyAll(SdkVersion.instance.getProxyAll());
                                if (connectEvent != null) {
                                    connectEvent.report();
                                }
                            }
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    public EstablishServiceFailAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        EstablishServiceFailAction action = new EstablishServiceFailAction(completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        EstablishServiceFailAction action = (EstablishServiceFailAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
