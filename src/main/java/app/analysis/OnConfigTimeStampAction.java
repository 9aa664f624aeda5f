package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ApiEvent;
import com.miderex.sdk.analysis.event.ConnectEvent;

import rkro.rkrh.rkrY;

import rkrr.rkrG.rkrj;
import rkrr.rkrG.rkro.rkri;
import rkrr.rkrG.rkrq.rkrg.rkrl_2;
import rkrr.rkrG.rkrq.rkrg.rkru_2;
import rkrr.rkrJ.rkri.rkry_2;
import rkrr.rkr_;
import rkrr.rkrt_2;

/**
 * Launched by BuryingPoint.onConfigTimeStamp.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$onConfigTimeStamp$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class OnConfigTimeStampAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), OnConfigTimeStampLog.instance);

        // Stored on both the connect and api events. Either one may be missing without affecting
        // the other.
        ConnectEvent analyzerconfig = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerconfig != null) {
            analyzerconfig.setConfigTimeStamp(timeStamp);
        }

        ApiEvent analyzerConnectApi = BuryingPoint.analyzerOf(instance).getApiEvent();
        if (analyzerConnectApi != null) {
            analyzerConnectApi.setConfigTimeStamp(timeStamp);
        }
        return rkr_.rkrg;
    }

    // Captured at launch. It is a long, unlike the int ids.
    public final long timeStamp;

    public OnConfigTimeStampAction(long timeStamp, rkrj completion) {
        super(2, completion);
        this.timeStamp = timeStamp;
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        OnConfigTimeStampAction $this$apply = new OnConfigTimeStampAction(timeStamp, completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        OnConfigTimeStampAction $this$apply = (OnConfigTimeStampAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
