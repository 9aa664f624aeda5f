/*
 * Coroutine body started by BuryingPoint.onConfigTimeStamp: logs a fixed message, then stores the
 * captured long timestamp on the connect and api events only; the disconnect and server events are
 * not given it. Each of the two events is looked up and null-checked on its own, so either can be
 * updated without the other.
 */
package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ApiEvent;
import com.miderex.sdk.analysis.event.ConnectEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$onConfigTimeStamp$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class OnConfigTimeStampAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), OnConfigTimeStampLog.instance);

        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        // Kept as a long from end to end, so no narrowing happens between the caller and the
        // events.
        if (connectEvent != null) {
            connectEvent.setConfigTimeStamp(timeStamp);
        }

        ApiEvent apiEvent = BuryingPoint.analyzerOf(instance).getApiEvent();
        if (apiEvent != null) {
            apiEvent.setConfigTimeStamp(timeStamp);
        }
        return Unit.INSTANCE;
    }

    // Captured by BuryingPoint.onConfigTimeStamp and copied by create, so onConfigTimeStamp(1000L)
    // puts 1000 on both events that are present.
    public final long timeStamp;

    public OnConfigTimeStampAction(long timeStamp, Continuation completion) {
        super(2, completion);
        this.timeStamp = timeStamp;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        OnConfigTimeStampAction action = new OnConfigTimeStampAction(timeStamp, completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Direct calls also go through create first, so the body always runs on a bound copy.
        OnConfigTimeStampAction action = (OnConfigTimeStampAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
