package biz.garrinor.logging.core;

/**
 * The levels a {@link LogWriter} writes at.
 */
public enum LogLevel {
    /**
     * A level added here writes nothing until the switch in Slf4jLogWriter has a case for it.
     */
    TRACE
}
