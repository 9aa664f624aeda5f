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
 * Launched by BuryingPoint.auto.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$auto$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class AutoAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), AutoLog.instance);

        // The connect, disconnect and server events are updated independently. An event that is
        // null is skipped.
        ConnectEvent analyzerconfig = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerconfig != null) {
            analyzerconfig.setAuto(auto);
        }

        DisconnectEvent analyzerConnect = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (analyzerConnect != null) {
            analyzerConnect.setAuto(auto);
        }

        ServerEvent analyzerDisconnect = BuryingPoint.analyzerOf(instance).getServerEvent();
        if (analyzerDisconnect != null) {
            analyzerDisconnect.setAuto(auto);
        }

        return rkr_.rkrg;
    }

    // Captured when BuryingPoint.auto is called.
    public final int auto;

    public AutoAction(int auto, rkrj completion) {
        super(2, completion);
        this.auto = auto;
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        AutoAction $this$apply = new AutoAction(auto, completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        AutoAction $this$apply = (AutoAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
