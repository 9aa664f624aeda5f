package app.analysis;

import com.miderex.core.analyse.Traffic;
import com.miderex.core.util.NoLog;
import com.miderex.sdk.analysis.event.DisconnectEvent;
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
 * Launched by BuryingPoint.disconnectEnd.
 */
@rkrl_2(c = "com.miderex.sdk.analysis.BuryingPoint$disconnectEnd$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class DisconnectEndAction extends rkru_2 implements rkry_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        rkri.rkrg();
        rkrt_2.rkrg($result);

        BuryingPoint instance = BuryingPoint.instance;
        NoLog.e(BuryingPoint.getTag(instance), DisconnectEndLog.instance);

        // markEnd runs first. Then the four traffic figures are copied, the reason is adjusted,
        // proxyAll is attached and the event is reported. With no disconnect event nothing is
        // reported, but the proxy log line still runs.
        DisconnectEvent analyzerDisconnect = BuryingPoint.analyzerOf(instance).getDisconnectEvent();
        if (analyzerDisconnect != null) {
            analyzerDisconnect.markEnd();
            if (analyzerDisconnect != null) {
                Long l;
                Traffic traffic0 = traffic;

                // Boxes the long value. A null traffic gives null rather than 0, so the report can
                // tell "unknown" apart from zero.
                l = traffic0 != null ? rkrr.rkrG.rkrq.rkrg.rkrh.rkrg(traffic0.getRxRateMax()) : null;

                analyzerDisconnect.setRxRateMax(l);
                if (analyzerDisconnect != null) {
                    Traffic traffic = this.traffic;

                    l = traffic != null ? rkrr.rkrG.rkrq.rkrg.rkrh.rkrg(traffic.getRxTotal()) : null;

                    analyzerDisconnect.setRxTotal(l);
                    if (analyzerDisconnect != null) {
                        Traffic traffic1 = this.traffic;

                        l = traffic1 != null ? rkrr.rkrG.rkrq.rkrg.rkrh.rkrg(traffic1.getTxRateMax()) : null;

                        analyzerDisconnect.setTxRateMax(l);
                        if (analyzerDisconnect != null) {
                            Traffic traffic2 = this.traffic;

                            l = traffic2 != null ? rkrr.rkrG.rkrq.rkrg.rkrh.rkrg(traffic2.getTxTotal()) : null;

                            analyzerDisconnect.setTxTotal(l);
                            if (analyzerDisconnect != null) {

                                int code = status;

                                // Only status 4 overwrites the reason. Any other status keeps
                                // whatever userStop or changeVpn set earlier, or the event's own
                                // default.
                                if (code == 4) {
                                    analyzerDisconnect.setDisconnectReason(code);
                                }

                                analyzerDisconnect.setProxyAll(SdkVersion.instance.getProxyAll());
                                if (analyzerDisconnect != null) {
                                    analyzerDisconnect.report();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Logged whether or not a disconnect event existed.
        NoLog.e(BuryingPoint.getTag(instance), DisconnectEndProxyLog.instance);

        return rkr_.rkrg;
    }

    // May be null.
    public final Traffic traffic;
    // Only the value 4 has an effect.
    public final int status;

    public DisconnectEndAction(Traffic traffic, int status, rkrj completion) {
        super(2, completion);
        this.traffic = traffic;
        this.status = status;
    }

    @Override
    public final rkrj<rkr_> create(Object value, rkrj<?> completion) {
        rkrr.rkrJ.rkrj.rkru_2.rkri(completion, "completion");
        DisconnectEndAction $this$apply = new DisconnectEndAction(traffic, status, completion);
        rkrY p1 = (rkrY) value;
        return (rkrj<rkr_>) (rkrj) $this$apply;
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        DisconnectEndAction $this$apply = (DisconnectEndAction) (Object) create(value, (rkrj) p2);

        rkr_ result = rkr_.rkrg;
        return $this$apply.invokeSuspend(result);
    }

}
