package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ApiEvent;
import com.miderex.sdk.analysis.event.ConnectEvent;
import com.miderex.sdk.analysis.event.DisconnectEvent;
import com.miderex.sdk.analysis.event.EventTracker;
import com.miderex.sdk.analysis.event.ServerEvent;

import rkro.rkrh.rkrY;

import rkrr.rkrG.rkrj;
import rkrr.rkrG.rkro.rkri;
import rkrr.rkrG.rkrq.rkrg.rkrl_2;
import rkrr.rkrG.rkrq.rkrg.rkru_2;
import rkrr.rkrJ.rkri.rkry_2;
import rkrr.rkr_;
import rkrr.rkrt_2;

/**
 * Launched by BuryingPoint.start.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$start$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class StartAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), StartLog.instance);

        // The tracker begins before any event is marked.
        EventTracker.instance.begin();

        ConnectEvent analyzerConnect = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerConnect != null) {
            // Reset has to come before markStart. Otherwise values left over from the previous
            // attempt, such as tries and ids, would carry into the new one.
            analyzerConnect.reset();
        }
        // Looked up again after the reset in case the analyzer now returns a different instance.
        analyzerConnect = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerConnect != null) {
            analyzerConnect.markStart();
        }

        // The disconnect, server and api events are only marked, not reset. Earlier values on them
        // stay until they are overwritten.
        DisconnectEvent analyzerConnectStrategy = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (analyzerConnectStrategy != null) {
            analyzerConnectStrategy.markStart();
        }

        ServerEvent analyzerDisconnect = BuryingPoint.analyzerOf(instance).getServerEvent();
        if (analyzerDisconnect != null) {
            analyzerDisconnect.markStart();
        }

        ApiEvent analyzerAPi = BuryingPoint.analyzerOf(instance).getApiEvent();
        if (analyzerAPi != null) {
            analyzerAPi.markStart();
        }
        return rkr_.rkrg;
    }

    public StartAction(rkrj completion) {
        super(2, completion);
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        StartAction $this$apply = new StartAction(completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        StartAction $this$apply = (StartAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
