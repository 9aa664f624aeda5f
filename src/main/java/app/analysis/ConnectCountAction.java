package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ApiEvent;
import com.miderex.sdk.analysis.event.ConnectEvent;
import com.miderex.sdk.analysis.event.DisconnectEvent;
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
 * Launched by BuryingPoint.connectCount.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$connectCount$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class ConnectCountAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), ConnectCountLog.instance);

        // All four events receive the same count: connect, disconnect, server and api. Each is
        // null-checked separately, so a missing event does not stop the rest from being written.
        ConnectEvent analyzerConnect = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerConnect != null) {
            analyzerConnect.setConnectCount(connectCount);
        }

        DisconnectEvent analyzerConnectStrategy = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (analyzerConnectStrategy != null) {
            analyzerConnectStrategy.setConnectCount(connectCount);
        }

        ServerEvent analyzerDisconnect = BuryingPoint.analyzerOf(instance).getServerEvent();
        if (analyzerDisconnect != null) {
            analyzerDisconnect.setConnectCount(connectCount);
        }

        ApiEvent analyzerConnectApi = BuryingPoint.analyzerOf(instance).getApiEvent();
        if (analyzerConnectApi != null) {
            analyzerConnectApi.setConnectCount(connectCount);
        }
        return rkr_.rkrg;
    }

    // Captured at launch, so overlapping calls each write their own value. Which value remains at
    // the end depends on the order in which the blocks run.
    public final int connectCount;

    public ConnectCountAction(int connectCount, rkrj completion) {
        super(2, completion);
        this.connectCount = connectCount;
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        ConnectCountAction $this$apply = new ConnectCountAction(connectCount, completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        ConnectCountAction $this$apply = (ConnectCountAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
