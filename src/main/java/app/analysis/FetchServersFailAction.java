/*
 * Coroutine body started by BuryingPoint.fetchServersFail that closes a failed attempt on the
 * connect event and reports it. It counts a try, writes -1 for both cityId and vpsId, sets fail
 * type 1, marks the attempt unsuccessful with cost time -1, marks the end, stores the current
 * proxyAll flag and finally calls report. Because the ids are overwritten here, values set earlier
 * by cityId or vpsId are replaced on the connect event, while the disconnect and server events
 * keep them. With no connect event, only the log line is written.
 */
package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ConnectEvent;
import com.miderex.sdk.config.SdkVersion;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$fetchServersFail$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class FetchServersFailAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), FetchServersFailLog.instance);

        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (connectEvent != null) {
            // addTry runs here too, so calling tries() for this same failure would count it twice.
            connectEvent.addTry();
            if (connectEvent != null) {
                connectEvent.setCityId(-1);
                if (connectEvent != null) {
                    // Fail type 1 here, against 2 in EstablishServiceFailAction, is what tells the
                    // two failure paths apart on the event.
                    connectEvent.setFailType(1);
                    if (connectEvent != null) {
                        connectEvent.setVpsId(-1);
                        if (connectEvent != null) {
                            connectEvent.setSuccess(false);
                            if (connectEvent != null) {
                                connectEvent.setCostTime(-1L);
                                if (connectEvent != null) {
                                    connectEvent.markEnd();
                                    if (connectEvent != null) {
                                        connectEvent.setProxyAll(SdkVersion.instance.getProxyAll());
                                        if (connectEvent != null) {
                                            // Last step, after every field above is set.
                                            connectEvent.report();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    public FetchServersFailAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        FetchServersFailAction action = new FetchServersFailAction(completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        FetchServersFailAction action = (FetchServersFailAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
