package core.common.utils.log.api;

import android.util.Log;

/**
 * Tagged logging for classes that are not screens. Implementers give the tag; the default methods
 * write to the platform log.
 */
public interface Logger {

    String getTAG();

    default void log(String text, Throwable exception, boolean isWarning) {
        LoggerDefaults.log(this, text, exception, isWarning);
    }

    default void log(String text, Throwable exception) {
        // Without the flag the text is logged as an error, not a warning.
        log(text, exception, false);
    }

    default void logException(Throwable exception) {
        LoggerDefaults.logException(this, exception);
    }

    default void logMessage(String text) {
        LoggerDefaults.logMessage(this, text);
    }

    default void logInfo(String text) {
        // Logs directly, so unlike the other methods there is no LoggerDefaults body to call from
        // an override.
        Log.i(getTAG(), text);
    }

    /** The default bodies, callable from implementers that override a method. */
    final class LoggerDefaults {
        /**
         * Holds only static methods and is never instantiated.
         */
        private LoggerDefaults() {
        }

        public static void log(Logger logger, String text, Throwable exception, boolean isWarning) {
            if (isWarning) {
                Log.w(logger.getTAG(), text, exception);
            } else {
                Log.e(logger.getTAG(), text, exception);
            }
        }

        public static void logException(Logger logger, Throwable exception) {
            // String.valueOf turns a missing message into the text "null". The exception itself
            // must not be null.
            Log.e(logger.getTAG(), String.valueOf(exception.getMessage()), exception);
        }

        public static void logMessage(Logger logger, String text) {
            Log.d(logger.getTAG(), text);
        }
    }
}
