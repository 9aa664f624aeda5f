/*
 * Coroutine body started by BuryingPoint.step: logs, then writes the captured step number onto the
 * manager's connect event and nowhere else. Nothing is reported here, so the last step written
 * before a success or failure action reports the connect event is the value it holds at report
 * time.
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

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$step$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class StepAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), StepLog.instance);

        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        // With no connect event, the step is dropped; later step calls write over earlier ones.
        if (connectEvent != null) {
            connectEvent.setStep(step);
        }

        return Unit.INSTANCE;
    }

    // Copied by create into the bound instance; step(3) leaves 3 on the connect event.
    public final int step;

    public StepAction(int step, Continuation completion) {
        super(2, completion);
        this.step = step;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        StepAction action = new StepAction(step, completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        StepAction action = (StepAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
