package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the disconnectEnd action.
 */
public final class DisconnectEndLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final DisconnectEndLog instance = new DisconnectEndLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Carries the id of the running thread.
        return "disconnectEnd analysis thread id=" + thread.getId();
    }

    public DisconnectEndLog() {
        super(0);
    }
}
