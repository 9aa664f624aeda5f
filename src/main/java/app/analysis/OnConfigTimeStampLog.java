/*
 * Supplies the fixed message OnConfigTimeStampAction logs before storing the timestamp on the
 * connect and api events.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OnConfigTimeStampLog extends Lambda implements Function0 {

    public static final OnConfigTimeStampLog instance = new OnConfigTimeStampLog();

    public OnConfigTimeStampLog() {
        super(0);
    }

    @Override
    public Object invoke() {
        return "on config time stamp known";
    }
}
