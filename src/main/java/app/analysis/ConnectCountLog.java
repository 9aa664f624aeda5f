package app.analysis;

import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Fixed log text for the connectCount action.
 */
public final class ConnectCountLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final ConnectCountLog instance = new ConnectCountLog();

    public ConnectCountLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Fixed text with no thread id.
        return "on connect count known";
    }
}
