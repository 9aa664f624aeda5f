/*
 * Coroutine body started by BuryingPoint.tries: logs, then calls addTry on the manager's connect
 * event; it changes nothing else and reports nothing. Both failure actions call addTry themselves,
 * so a tries() call for the same failure adds a second try.
 */
package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ConnectEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$tries$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class TriesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), TriesLog.instance);

        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        // With no connect event, the try is not counted anywhere.
        if (connectEvent != null) {
            connectEvent.addTry();
        }
        return Unit.INSTANCE;
    }

    public TriesAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // create makes the instance that actually runs, tied to the completion the coroutine
        // machinery passes; no fields are copied.
        TriesAction action = new TriesAction(completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        TriesAction action = (TriesAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
