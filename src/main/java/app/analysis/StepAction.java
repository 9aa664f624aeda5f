package app.analysis;

import com.miderex.core.util.NoLog;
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
 * Launched by BuryingPoint.step.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$step$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class StepAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), StepLog.instance);

        ConnectEvent analyzerConnect = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerConnect != null) {
            // Only the connect event records the step. The value is dropped if that event is null.
            analyzerConnect.setStep(step);
        }

        return rkr_.rkrg;
    }

    // Captured when BuryingPoint.step is called.
    public final int step;

    public StepAction(int step, rkrj completion) {
        super(2, completion);
        this.step = step;
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        StepAction $this$apply = new StepAction(step, completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        StepAction $this$apply = (StepAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
