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
 * Launched by BuryingPoint.establishServiceFail.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$establishServiceFail$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class EstablishServiceFailAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), EstablishServiceFailLog.instance);

        // Counts one extra try, then closes and reports the connect event as failure type 2.
        // Unlike fetchServersFail, the city and vps ids are kept as they were.
        ConnectEvent analyzerConnect = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerConnect != null) {
            analyzerConnect.addTry();
            if (analyzerConnect != null) {
                analyzerConnect.setFailType(2);
                if (analyzerConnect != null) {
                    analyzerConnect.setSuccess(false);
                    if (analyzerConnect != null) {
                        // A cost of -1 marks that no real duration was measured.
                        analyzerConnect.setCostTime(-1L);
                        if (analyzerConnect != null) {
                            analyzerConnect.markEnd();
                            if (analyzerConnect != null) {
                                // proxyAll is written before report so the report includes it.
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
        return rkr_.rkrg;
    }

    public EstablishServiceFailAction(rkrj completion) {
        super(2, completion);
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        EstablishServiceFailAction $this$apply = new EstablishServiceFailAction(completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        EstablishServiceFailAction $this$apply = (EstablishServiceFailAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
