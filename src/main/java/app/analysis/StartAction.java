/*
 * Coroutine body started by BuryingPoint.start that opens a new attempt. After logging, it calls
 * EventTracker.begin, resets the connect event, and then marks a start on the connect, disconnect,
 * server and api events in that order. Only the connect event is reset; the others just get a new
 * start mark. Each event is looked up and null-checked separately, so missing ones are skipped.
 */
package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ApiEvent;
import com.miderex.sdk.analysis.event.ConnectEvent;
import com.miderex.sdk.analysis.event.DisconnectEvent;
import com.miderex.sdk.analysis.event.EventTracker;
import com.miderex.sdk.analysis.event.ServerEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$start$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class StartAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), StartLog.instance);

        // begin runs before any event is touched, even when the manager holds no events at all.
        EventTracker.instance.begin();

        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (connectEvent != null) {
            connectEvent.reset();
        }
        // Looked up again after reset rather than reusing the earlier local, so the start mark
        // lands on whatever connect event the manager holds now.
        connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (connectEvent != null) {
            connectEvent.markStart();
        }

        DisconnectEvent disconnectEvent = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (disconnectEvent != null) {
            disconnectEvent.markStart();
        }

        ServerEvent serverEvent = BuryingPoint.analyzerOf(instance).getServerEvent();
        if (serverEvent != null) {
            serverEvent.markStart();
        }

        ApiEvent apiEvent = BuryingPoint.analyzerOf(instance).getApiEvent();
        if (apiEvent != null) {
            apiEvent.markStart();
        }
        return Unit.INSTANCE;
    }

    public StartAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        StartAction action = new StartAction(completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        StartAction action = (StartAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
