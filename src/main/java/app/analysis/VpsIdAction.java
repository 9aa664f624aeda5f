package app.analysis;

import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.ConnectEvent;
import com.miderex.sdk.analysis.event.DisconnectEvent;
import com.miderex.sdk.analysis.event.ServerEvent;

import rkro.rkrh.rkrY;

import rkrr.rkrG.rkrj;
import rkrr.rkrG.rkro.rkri;
import rkrr.rkrG.rkrq.rkrg.rkrl_2;
import rkrr.rkrG.rkrq.rkrg.rkru_2;
import rkrr.rkrJ.rkri.rkry_2;
import rkrr.rkr_;
import rkrr.rkrt_2;

/**
 * Launched by BuryingPoint.vpsId.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$vpsId$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class VpsIdAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        // The connect, disconnect and server events each receive the same id. Each is looked up
        // and null-checked on its own, so a missing event does not block the others.
        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), VpsIdLog.instance);

        ConnectEvent analyzerConfig = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerConfig != null) {
            analyzerConfig.setVpsId(vpsId);
        }

        DisconnectEvent analyzerConnect = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (analyzerConnect != null) {
            analyzerConnect.setVpsId(vpsId);
        }

        ServerEvent analyzerDisconnect = BuryingPoint.analyzerOf(instance).getServerEvent();
        if (analyzerDisconnect != null) {
            analyzerDisconnect.setVpsId(vpsId);
        }

        return rkr_.rkrg;
    }

    // Captured at launch, so later calls cannot change the value this block writes.
    public final int vpsId;

    public VpsIdAction(int vpsId, rkrj completion) {
        super(2, completion);
        this.vpsId = vpsId;
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        // The captured id is carried into the new copy.
        VpsIdAction $this$apply = new VpsIdAction(vpsId, completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        VpsIdAction $this$apply = (VpsIdAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
