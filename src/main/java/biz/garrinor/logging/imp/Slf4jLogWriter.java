package biz.garrinor.logging.imp;

import biz.garrinor.logging.core.LogLevel;
import biz.garrinor.logging.core.LogWriter;

import org.slf4j.LoggerFactory;

/**
 * Writes through slf4j to the logger of the given class.
 */
class Slf4jLogWriter implements LogWriter {

    @Override
    public void writeLog(LogLevel level, Class clazz, String message) {
        // A null level throws NullPointerException from the switch, and a level with no case
        // writes nothing.
        switch(level) {
            case TRACE:
                LoggerFactory.getLogger(clazz).trace(message);
                break;
        }
    }
}
