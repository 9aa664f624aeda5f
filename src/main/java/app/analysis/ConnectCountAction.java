/*
 * Coroutine body started by BuryingPoint.connectCount: logs, then writes the captured count into
 * all four events the manager holds, namely connect, disconnect, server and api. Each event is
 * fetched and null-checked separately, so the ones present are still updated when another is
 * missing. It only sets values; the report calls are in the success, failure and disconnect-end
 * actions.
 */
package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ApiEvent;
import com.miderex.sdk.analysis.event.ConnectEvent;
import com.miderex.sdk.analysis.event.DisconnectEvent;
import com.miderex.sdk.analysis.event.ServerEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$connectCount$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class ConnectCountAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), ConnectCountLog.instance);

        // analyzerOf asks AnalysisManager for its instance on every call, so four lookups happen
        // here, one per event.
        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (connectEvent != null) {
            connectEvent.setConnectCount(connectCount);
        }

        DisconnectEvent disconnectEvent = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (disconnectEvent != null) {
            disconnectEvent.setConnectCount(connectCount);
        }

        ServerEvent serverEvent = BuryingPoint.analyzerOf(instance).getServerEvent();
        if (serverEvent != null) {
            serverEvent.setConnectCount(connectCount);
        }

        ApiEvent apiEvent = BuryingPoint.analyzerOf(instance).getApiEvent();
        if (apiEvent != null) {
            apiEvent.setConnectCount(connectCount);
        }
        return Unit.INSTANCE;
    }

    // Captured at launch and copied by create into the bound instance; connectCount(3) leaves 3 on
    // every event that is present.
    public final int connectCount;

    public ConnectCountAction(int connectCount, Continuation completion) {
        super(2, completion);
        this.connectCount = connectCount;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        ConnectCountAction action = new ConnectCountAction(connectCount, completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Direct-call path: builds a bound copy through create and runs its body at once with
        // Unit.
        ConnectCountAction action = (ConnectCountAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
