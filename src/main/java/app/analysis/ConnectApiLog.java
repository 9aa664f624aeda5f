package app.analysis;

import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Fixed log text for the connectApi action.
 */
public final class ConnectApiLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final ConnectApiLog instance = new ConnectApiLog();

    public ConnectApiLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Does not include the thread id, unlike most of the other log messages.
        return "on connect api";
    }
}
