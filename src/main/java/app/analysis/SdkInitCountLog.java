package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the sdkInitCount action.
 */
public final class SdkInitCountLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final SdkInitCountLog instance = new SdkInitCountLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Carries the id of the running thread.
        return "sdkInitCount analysis thread id=" + thread.getId();
    }

    public SdkInitCountLog() {
        super(0);
    }
}
