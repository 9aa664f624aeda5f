/*
 * Coroutine body started by BuryingPoint.connectStrategy: logs a fixed message, then sets the
 * captured strategy on the manager's api event only, so the connect, disconnect and server events
 * never see it. No report call is made here.
 */
package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ApiEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$connectStrategy$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class ConnectStrategyAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        // A resumption with a failure rethrows here, before any logging.
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), ConnectStrategyLog.instance);

        ApiEvent apiEvent = BuryingPoint.analyzerOf(instance).getApiEvent();
        // With no api event present, the value is dropped silently.
        if (apiEvent != null) {
            apiEvent.setConnectStrategy(connectStrategy);
        }
        return Unit.INSTANCE;
    }

    // Set from the connectStrategy argument; create passes it into the new instance, so the body
    // sees the caller's value.
    public final int connectStrategy;

    public ConnectStrategyAction(int connectStrategy, Continuation completion) {
        super(2, completion);
        this.connectStrategy = connectStrategy;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        ConnectStrategyAction action = new ConnectStrategyAction(connectStrategy, completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ConnectStrategyAction action = (ConnectStrategyAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
