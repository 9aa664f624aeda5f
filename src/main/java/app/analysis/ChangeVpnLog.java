package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the changeVpn action.
 */
public final class ChangeVpnLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final ChangeVpnLog instance = new ChangeVpnLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Carries the id of the running thread.
        return "changeVpn analysis thread id=" + thread.getId();
    }

    public ChangeVpnLog() {
        super(0);
    }
}
