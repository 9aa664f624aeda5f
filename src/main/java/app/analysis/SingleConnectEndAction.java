/*
 * Coroutine body started by BuryingPoint.singleConnectEnd; it writes one fixed log line under the
 * shared tag and changes no analysis event or manager state.
 */
package app.analysis;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$singleConnectEnd$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class SingleConnectEndAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        // The log call is the only side effect; throwOnFailure above throws only if the coroutine
        // was resumed with a failure.
        NoLog.e(BuryingPoint.getTag(instance), SingleConnectEndLog.instance);

        return Unit.INSTANCE;
    }

    public SingleConnectEndAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // A new instance is made per launch and bound to the supplied completion; with no fields,
        // nothing is copied.
        SingleConnectEndAction action = new SingleConnectEndAction(completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        SingleConnectEndAction action = (SingleConnectEndAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
