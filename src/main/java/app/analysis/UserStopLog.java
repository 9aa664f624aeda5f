package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the userStop action.
 */
public final class UserStopLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final UserStopLog instance = new UserStopLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Carries the id of the thread that is running.
        return "userStop analysis thread id=" + thread.getId();
    }

    public UserStopLog() {
        super(0);
    }
}
