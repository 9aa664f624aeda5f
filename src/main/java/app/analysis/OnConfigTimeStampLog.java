package app.analysis;

import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Fixed log text for the onConfigTimeStamp action.
 */
public final class OnConfigTimeStampLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final OnConfigTimeStampLog instance = new OnConfigTimeStampLog();

    public OnConfigTimeStampLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Fixed text with no thread id.
        return "on config time stamp known";
    }
}
