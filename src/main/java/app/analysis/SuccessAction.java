/*
 * Coroutine body started by BuryingPoint.success that closes a successful attempt on the connect
 * event and reports it. It sets success to true, marks the end, stores the current proxyAll flag
 * and calls report, so each value is in place before report runs. Unlike the two failure actions,
 * it neither counts a try nor writes a fail type or cost time, leaving those as earlier calls set
 * them.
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

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$success$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class SuccessAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), SuccessLog.instance);

        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (connectEvent != null) {
            // Nothing happens past the log line when the manager holds no connect event.
            connectEvent.setSuccess(true);
            if (connectEvent != null) {
                connectEvent.markEnd();
                if (connectEvent != null) {
                    // Read from SdkVersion when the action runs, not when success() was called.
                    connectEvent.setProxyAll(SdkVersion.instance.getProxyAll());
                    if (connectEvent != null) {
                        connectEvent.report();
                    }
                }
            }
        }

        return Unit.INSTANCE;
    }

    public SuccessAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        SuccessAction action = new SuccessAction(completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        SuccessAction action = (SuccessAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
