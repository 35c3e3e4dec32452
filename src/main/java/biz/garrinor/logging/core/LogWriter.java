package biz.garrinor.logging.core;

/**
 * Writes log lines on behalf of a class.
 */
public interface LogWriter {

    /**
     * Writes a message
     * @param level the level of the message
     * @param clazz the class the message is written for
     * @param message the message
     */
    void writeLog(LogLevel level, Class clazz, String message);
}
