package biz.garrinor.business.imp.drools;

import biz.garrinor.business.core.CoreBusinessException;

/**
 * Raised for configuration or engine setup errors in the Drools logic.
 */
public class DroolsBusinessException extends CoreBusinessException {

    private static final long serialVersionUID = -3099823172876515525L;

    /**
     * Constructor of the class
     *
     * @param message error user message
     */
    public DroolsBusinessException(String message) {
        super(message);
    }

    /**
     * Constructor of the class
     *
     * @param message error user message
     * @param cause   parent exception
     */
    public DroolsBusinessException(String message, Throwable cause) {
        super(message, cause);
    }
}
