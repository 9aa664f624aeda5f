package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.util.app.ContextHolder;

import rkro.rkrh.rkrY;

import rkrr.rkrG.rkrj;
import rkrr.rkrG.rkro.rkri;
import rkrr.rkrG.rkrq.rkrg.rkrl_2;
import rkrr.rkrG.rkrq.rkrg.rkru_2;
import rkrr.rkrJ.rkri.rkry_2;
import rkrr.rkr_;
import rkrr.rkrt_2;

/**
 * Launched by BuryingPoint.sdkInitCount.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$sdkInitCount$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class SdkInitCountAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), SdkInitCountLog.instance);

        // Init counts are not recorded for the listed host packages.
        if (BuryingPoint.getPrivacyPackages(instance).contains(ContextHolder.getInstance().getContext().getPackageName())) {
            // Returns early; the log line above has already been written.
            return rkr_.rkrg;
        }

        // Counted once per call. Repeated calls keep adding to the count.
        BuryingPoint.analyzerOf(instance).addSdkInitCount();

        return rkr_.rkrg;
    }

    public SdkInitCountAction(rkrj completion) {
        super(2, completion);
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        SdkInitCountAction $this$apply = new SdkInitCountAction(completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        SdkInitCountAction $this$apply = (SdkInitCountAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
