package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ApiEvent;

import rkro.rkrh.rkrY;

import rkrr.rkrG.rkrj;
import rkrr.rkrG.rkro.rkri;
import rkrr.rkrG.rkrq.rkrg.rkrl_2;
import rkrr.rkrG.rkrq.rkrg.rkru_2;
import rkrr.rkrJ.rkri.rkry_2;
import rkrr.rkr_;
import rkrr.rkrt_2;

/**
 * Launched by BuryingPoint.connectStrategy.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$connectStrategy$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class ConnectStrategyAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), ConnectStrategyLog.instance);

        // Stored on the api event only. It is dropped if that event is null.
        ApiEvent analyzerConnectStrategy = BuryingPoint.analyzerOf(instance).getApiEvent();
        if (analyzerConnectStrategy != null) {
            analyzerConnectStrategy.setConnectStrategy(connectStrategy);
        }
        return rkr_.rkrg;
    }

    // Captured when BuryingPoint.connectStrategy is called.
    public final int connectStrategy;

    public ConnectStrategyAction(int connectStrategy, rkrj completion) {
        super(2, completion);
        this.connectStrategy = connectStrategy;
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        ConnectStrategyAction $this$apply = new ConnectStrategyAction(connectStrategy, completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        ConnectStrategyAction $this$apply = (ConnectStrategyAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
