/*
 * Coroutine body started by BuryingPoint.cityId: logs, then writes the captured city id into the
 * connect, disconnect and server events of the analysis manager. Each event is fetched and checked
 * for null on its own, so one missing event does not stop the others, and the api event is left
 * untouched.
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

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$cityId$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class CityIdAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), CityIdLog.instance);

        // FetchServersFailAction, if it runs afterwards, writes -1 here on the connect event and
        // replaces the value set by this step.
        ConnectEvent connectEvent = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (connectEvent != null) {
            connectEvent.setCityId(cityId);
        }

        DisconnectEvent disconnectEvent = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (disconnectEvent != null) {
            disconnectEvent.setCityId(cityId);
        }

        ServerEvent serverEvent = BuryingPoint.analyzerOf(instance).getServerEvent();
        if (serverEvent != null) {
            serverEvent.setCityId(cityId);
        }
        return Unit.INSTANCE;
    }

    // Captured when BuryingPoint.cityId launches the action and copied into the bound instance by
    // create; cityId(7) gives all three present events the value 7.
    public final int cityId;

    public CityIdAction(int cityId, Continuation completion) {
        super(2, completion);
        this.cityId = cityId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        CityIdAction action = new CityIdAction(cityId, completion);
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CityIdAction action = (CityIdAction) (Object) create(value, (Continuation) completion);
        return action.invokeSuspend(Unit.INSTANCE);
    }

}
