/*
 * Coroutine body started by BuryingPoint.vpsId: logs, then writes the captured vpsId into the
 * connect, disconnect and server events of the analysis manager, leaving the api event untouched.
 * Each event is fetched and checked for null on its own, so a missing one skips only its own
 * update.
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

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$vpsId$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class VpsIdAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), VpsIdLog.instance);

        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        // FetchServersFailAction, if it runs afterwards, overwrites this with -1 on the connect
        // event, while the disconnect and server events keep it.
        if (connectEvent != null) {
            connectEvent.setVpsId(vpsId);
        }

        DisconnectEvent disconnectEvent = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (disconnectEvent != null) {
            disconnectEvent.setVpsId(vpsId);
        }

        ServerEvent serverEvent = BuryingPoint.analyzerOf(instance).getServerEvent();
        if (serverEvent != null) {
            serverEvent.setVpsId(vpsId);
        }

        return Unit.INSTANCE;
    }

    // Captured at launch and copied by create; vpsId(42) writes 42 to each of the three events
    // that are present.
    public final int vpsId;

    public VpsIdAction(int vpsId, Continuation completion) {
        super(2, completion);
        this.vpsId = vpsId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        VpsIdAction action = new VpsIdAction(vpsId, completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Direct invoke also goes through create, so the body always reads the field from a bound
        // copy.
        VpsIdAction action = (VpsIdAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
