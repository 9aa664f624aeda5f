/*
 * Coroutine body started by BuryingPoint.connectApi: after logging a fixed message, it stores the
 * captured value on the manager's api event, the only event it touches. When the manager has no
 * api event, the value is dropped without error.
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

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$connectApi$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class ConnectApiAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), ConnectApiLog.instance);

        // Looked up when the action runs, not at launch, so the value goes to whatever api event
        // the manager holds at that moment.
        ApiEvent apiEvent = BuryingPoint.analyzerOf(instance).getApiEvent();
        if (apiEvent != null) {
            apiEvent.setConnectApi(connectApi);
        }
        return Unit.INSTANCE;
    }

    // Copied from the connectApi argument and carried into the bound instance by create.
    public final int connectApi;

    public ConnectApiAction(int connectApi, Continuation completion) {
        super(2, completion);
        this.connectApi = connectApi;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        ConnectApiAction action = new ConnectApiAction(connectApi, completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ConnectApiAction action = (ConnectApiAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
