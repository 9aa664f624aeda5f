package app.analysis;

import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Fixed log text for the onConnectStartEnd action.
 */
public final class OnConnectStartEndLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final OnConnectStartEndLog instance = new OnConnectStartEndLog();

    public OnConnectStartEndLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Fixed text with no thread id.
        return "on connect start end";
    }
}
