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
 * Launched by BuryingPoint.connectApi.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$connectApi$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class ConnectApiAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), ConnectApiLog.instance);

        // Only the api event records this value. With no api event it is dropped.
        ApiEvent analyzerConnectStrategy = BuryingPoint.analyzerOf(instance).getApiEvent();
        if (analyzerConnectStrategy != null) {
            analyzerConnectStrategy.setConnectApi(connectApi);
        }
        return rkr_.rkrg;
    }

    // Captured when the public method is called.
    public final int connectApi;

    public ConnectApiAction(int connectApi, rkrj completion) {
        super(2, completion);
        this.connectApi = connectApi;
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        ConnectApiAction $this$apply = new ConnectApiAction(connectApi, completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        ConnectApiAction $this$apply = (ConnectApiAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
