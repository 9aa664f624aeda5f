/*
 * Coroutine body started by BuryingPoint.sdkInitCount: logs, then calls addSdkInitCount on the
 * analysis manager unless the host app's package is in BuryingPoint's privacy list. The package
 * name comes from the Android context held by ContextHolder at the time the action runs.
 */
package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.util.app.ContextHolder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$sdkInitCount$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class SdkInitCountAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), SdkInitCountLog.instance);

        // Init counts are not recorded for the listed host packages.
        if (BuryingPoint.getPrivacyPackages(instance).contains(ContextHolder.getInstance().getContext().getPackageName())) {
            // For example, when the host package equals the one listed entry, the action ends here
            // and addSdkInitCount is never called.
            return Unit.INSTANCE;
        }

        // Counts on the manager itself, not on one of its events.
        BuryingPoint.analyzerOf(instance).addSdkInitCount();

        return Unit.INSTANCE;
    }

    public SdkInitCountAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        SdkInitCountAction action = new SdkInitCountAction(completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        SdkInitCountAction action = (SdkInitCountAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
