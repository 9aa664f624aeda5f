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
 * Launched by BuryingPoint.singleConnectEnd.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$singleConnectEnd$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class SingleConnectEndAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        // This block only logs; no event is touched.
        NoLog.e(BuryingPoint.getTag(instance), SingleConnectEndLog.instance);

        return rkr_.rkrg;
    }

    public SingleConnectEndAction(rkrj completion) {
        super(2, completion);
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        SingleConnectEndAction $this$apply = new SingleConnectEndAction(completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        SingleConnectEndAction $this$apply = (SingleConnectEndAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
