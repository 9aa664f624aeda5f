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
 * Launched by BuryingPoint.fetchServersFail.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$fetchServersFail$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class FetchServersFailAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), FetchServersFailLog.instance);

        // Sequence: count a try, clear the ids to -1, set failure type 1 and success false, set
        // cost -1, end the timing, attach proxyAll, report. There is no server selection yet,
        // hence the -1 ids.
        ConnectEvent analyzerConnect = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerConnect != null) {
            analyzerConnect.addTry();
            if (analyzerConnect != null) {
                // -1 replaces any city id set earlier in this attempt.
                analyzerConnect.setCityId(-1);
                if (analyzerConnect != null) {
                    analyzerConnect.setFailType(1);
                    if (analyzerConnect != null) {
                        analyzerConnect.setVpsId(-1);
                        if (analyzerConnect != null) {
                            analyzerConnect.setSuccess(false);
                            if (analyzerConnect != null) {
                                analyzerConnect.setCostTime(-1L);
                                if (analyzerConnect != null) {
                                    // markEnd comes after the cost is set and before report.
                                    analyzerConnect.markEnd();
                                    if (analyzerConnect != null) {
                                        analyzerConnect.setProxyAll(SdkVersion.instance.getProxyAll());
                                        if (analyzerConnect != null) {
                                            analyzerConnect.report();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rkr_.rkrg;
    }

    public FetchServersFailAction(rkrj completion) {
        super(2, completion);
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        FetchServersFailAction $this$apply = new FetchServersFailAction(completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        FetchServersFailAction $this$apply = (FetchServersFailAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
