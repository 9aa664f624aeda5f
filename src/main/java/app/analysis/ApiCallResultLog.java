package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the apiCallResult action.
 */
public final class ApiCallResultLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final ApiCallResultLog instance = new ApiCallResultLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Carries the id of the running thread.
        return "apiCallResult analysis thread id=" + thread.getId();
    }

    public ApiCallResultLog() {
        super(0);
    }
}
