/*
 * Coroutine body started by BuryingPoint.changeVpn: after logging, it sets the disconnect reason
 * to 1 on the manager's disconnect event and sends no report. The value stays until
 * DisconnectEndAction reports the event, unless another reason is written first, for example by
 * userStop or by disconnectEnd with status 4.
 */
package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.DisconnectEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$changeVpn$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class ChangeVpnAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), ChangeVpnLog.instance);

        DisconnectEvent disconnectEvent = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        // When the manager holds no disconnect event, the call only logs.
        if (disconnectEvent != null) {
            disconnectEvent.setDisconnectReason(1);
        }
        return Unit.INSTANCE;
    }

    public ChangeVpnAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // create rebuilds the action around the completion the coroutine machinery supplies; this
        // class captures nothing, so no field is copied.
        ChangeVpnAction action = new ChangeVpnAction(completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ChangeVpnAction action = (ChangeVpnAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
