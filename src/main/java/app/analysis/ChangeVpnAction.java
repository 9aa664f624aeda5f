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
 * Launched by BuryingPoint.changeVpn.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$changeVpn$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class ChangeVpnAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), ChangeVpnLog.instance);

        DisconnectEvent analyzerConnect = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (analyzerConnect != null) {
            // Reason 1 marks a server change, compared with 0 written by userStop. A later
            // disconnectEnd with status 4 overwrites it.
            analyzerConnect.setDisconnectReason(1);
        }
        return rkr_.rkrg;
    }

    public ChangeVpnAction(rkrj completion) {
        super(2, completion);
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        ChangeVpnAction $this$apply = new ChangeVpnAction(completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        ChangeVpnAction $this$apply = (ChangeVpnAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
