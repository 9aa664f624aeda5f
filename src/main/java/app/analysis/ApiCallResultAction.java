package app.analysis;

import com.miderex.core.util.NoLog;

import rkro.rkrh.rkrY;

import rkrr.rkrG.rkrj;
import rkrr.rkrG.rkro.rkri;
import rkrr.rkrG.rkrq.rkrg.rkrl_2;
import rkrr.rkrG.rkrq.rkrg.rkru_2;
import rkrr.rkrJ.rkri.rkry_2;
import rkrr.rkr_;
import rkrr.rkrt_2;

/**
 * Launched by BuryingPoint.apiCallResult.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$apiCallResult$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class ApiCallResultAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        // This block only logs; it writes nothing to the analyzer.
        NoLog.e(BuryingPoint.getTag(instance), ApiCallResultLog.instance);

        return rkr_.rkrg;
    }

    public ApiCallResultAction(rkrj completion) {
        super(2, completion);
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        ApiCallResultAction $this$apply = new ApiCallResultAction(completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        ApiCallResultAction $this$apply = (ApiCallResultAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
