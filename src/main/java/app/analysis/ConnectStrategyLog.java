package app.analysis;

import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Fixed log text for the connectStrategy action.
 */
public final class ConnectStrategyLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final ConnectStrategyLog instance = new ConnectStrategyLog();

    public ConnectStrategyLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Fixed text with no thread id.
        return "on connect strategy";
    }
}
