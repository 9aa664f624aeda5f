/*
 * Coroutine body started by BuryingPoint.onConnectStartEnd: after logging a fixed message, it
 * calls markConnectStartEnd on the manager's api event, the only event it touches. It captures no
 * argument, so every launch does the same thing, and nothing is reported here.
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

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$onConnectStartEnd$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class OnConnectStartEndAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), OnConnectStartEndLog.instance);

        ApiEvent apiEvent = BuryingPoint.analyzerOf(instance).getApiEvent();
        // Skipped without error when the manager holds no api event, so that mark is simply not
        // taken.
        if (apiEvent != null) {
            apiEvent.markConnectStartEnd();
        }
        return Unit.INSTANCE;
    }

    public OnConnectStartEndAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // No captured fields, so create only binds the new instance to the completion supplied by
        // the coroutine machinery.
        OnConnectStartEndAction action = new OnConnectStartEndAction(completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        OnConnectStartEndAction action = (OnConnectStartEndAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
