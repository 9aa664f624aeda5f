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
 * Launched by BuryingPoint.cityId.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$cityId$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class CityIdAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), CityIdLog.instance);

        // The same id goes to all three events. A null event is skipped without affecting the
        // others.
        ConnectEvent analyzerConfig = BuryingPoint.analyzerOf(instance).getConnectEvent();
        if (analyzerConfig != null) {
            analyzerConfig.setCityId(cityId);
        }

        DisconnectEvent analyzerConnect = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (analyzerConnect != null) {
            analyzerConnect.setCityId(cityId);
        }

        ServerEvent analyzerDisconnect = BuryingPoint.analyzerOf(instance).getServerEvent();
        if (analyzerDisconnect != null) {
            analyzerDisconnect.setCityId(cityId);
        }
        return rkr_.rkrg;
    }

    // Captured at launch and passed unchanged to each copy.
    public final int cityId;

    public CityIdAction(int cityId, rkrj completion) {
        super(2, completion);
        this.cityId = cityId;
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        CityIdAction $this$apply = new CityIdAction(cityId, completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        CityIdAction $this$apply = (CityIdAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
