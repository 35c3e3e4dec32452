package biz.garrinor.logging.imp;

import biz.garrinor.logging.core.LogWriter;

/**
 * Builds the log writers of the platform.
 */
public final class LogWriterFactory {

    private LogWriterFactory() {

    }

    /**
     * Creates a log writer
     * @return a {@link LogWriter} that writes through slf4j
     */
    public static LogWriter makeLogWriter() {
        // Each call returns a new writer, which keeps no state of its own.
        return new Slf4jLogWriter();
    }
}
