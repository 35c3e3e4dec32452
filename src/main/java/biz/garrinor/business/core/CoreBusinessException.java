package biz.garrinor.business.core;

/**
 * Base runtime exception of the business core.
 */
public class CoreBusinessException extends RuntimeException {

    /**
     * Subclasses here are unchecked, so callers are not forced to catch them.
     */
    private static final long serialVersionUID = 6768446889240651396L;

    /**
     * Constructor of the class
     * @param message error user message
     */
    public CoreBusinessException(String message) {
        super(message);
    }

    /**
     * Constructor of the class
     * @param message error user message
     * @param cause parent exception
     */
    public CoreBusinessException(String message, Throwable cause) {
        super(message, cause);
    }
}
