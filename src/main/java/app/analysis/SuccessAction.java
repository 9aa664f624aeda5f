package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ConnectEvent;
import com.miderex.sdk.config.SdkVersion;

import rkro.rkrh.rkrY;

import rkrr.rkrG.rkrj;
import rkrr.rkrG.rkro.rkri;
import rkrr.rkrG.rkrq.rkrg.rkrl_2;
import rkrr.rkrG.rkrq.rkrg.rkru_2;
import rkrr.rkrJ.rkri.rkry_2;
import rkrr.rkr_;
import rkrr.rkrt_2;

/**
 * Launched by BuryingPoint.success.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$success$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class SuccessAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), SuccessLog.instance);

        // The order matters: flag success, close the timing with markEnd, then attach proxyAll,
        // then report. The inner null checks never fail once the outer one passes. With no connect
        // event nothing is reported.
        ConnectEvent analyzerConnect = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerConnect != null) {
            analyzerConnect.setSuccess(true);
            if (analyzerConnect != null) {
                analyzerConnect.markEnd();
                if (analyzerConnect != null) {
                    analyzerConnect.setProxyAll(SdkVersion.instance.getProxyAll());
                    if (analyzerConnect != null) {
                        // proxyAll has to be set before report so that the report includes it.
                        analyzerConnect.report();
                    }
                }
            }
        }

        return rkr_.rkrg;
    }

    public SuccessAction(rkrj completion) {
        super(2, completion);
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        SuccessAction $this$apply = new SuccessAction(completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        SuccessAction $this$apply = (SuccessAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
