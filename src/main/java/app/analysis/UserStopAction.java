package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.DisconnectEvent;

import rkro.rkrh.rkrY;

import rkrr.rkrG.rkrj;
import rkrr.rkrG.rkro.rkri;
import rkrr.rkrG.rkrq.rkrg.rkrl_2;
import rkrr.rkrG.rkrq.rkrg.rkru_2;
import rkrr.rkrJ.rkri.rkry_2;
import rkrr.rkr_;
import rkrr.rkrt_2;

/**
 * Launched by BuryingPoint.userStop.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$userStop$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class UserStopAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), UserStopLog.instance);

        DisconnectEvent analyzer_ = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (analyzer_ != null) {
            // Reason 0 is written for user stops. ChangeVpnAction writes 1, and
            // DisconnectEndAction may overwrite it with 4.
            analyzer_.setDisconnectReason(0);
        }
        return rkr_.rkrg;
    }

    public UserStopAction(rkrj completion) {
        super(2, completion);
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        UserStopAction $this$apply = new UserStopAction(completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        UserStopAction $this$apply = (UserStopAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
