/*
 * Coroutine body started by BuryingPoint.auto: logs under the shared tag, then copies the captured
 * auto value into the connect, disconnect and server events held by the analysis manager. Each
 * event is fetched and null-checked on its own, so a missing event skips only its own update, and
 * the api event is never touched.
 */
package app.analysis;

import com.miderex.core.util.NoLog;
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

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$auto$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class AutoAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), AutoLog.instance);

        // analyzerOf asks AnalysisManager for its instance again for each event rather than
        // holding one, so each getter runs against the instance current at that moment.
        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (connectEvent != null) {
            connectEvent.setAuto(auto);
        }

        DisconnectEvent disconnectEvent = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (disconnectEvent != null) {
            disconnectEvent.setAuto(auto);
        }

        ServerEvent serverEvent = BuryingPoint.analyzerOf(instance).getServerEvent();
        if (serverEvent != null) {
            serverEvent.setAuto(auto);
        }

        return Unit.INSTANCE;
    }

    // Captured at launch and copied into the bound instance by create, so the events get the value
    // passed to auto(); for example, auto(1) sets 1 on all three events that are present.
    public final int auto;

    public AutoAction(int auto, Continuation completion) {
        super(2, completion);
        this.auto = auto;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        AutoAction action = new AutoAction(auto, completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        AutoAction action = (AutoAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
