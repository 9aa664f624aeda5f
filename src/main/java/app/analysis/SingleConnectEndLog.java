package app.analysis;

import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Fixed log text for the singleConnectEnd action.
 */
public final class SingleConnectEndLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final SingleConnectEndLog instance = new SingleConnectEndLog();

    public SingleConnectEndLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Fixed text with no thread id.
        return "single connect end";
    }
}
