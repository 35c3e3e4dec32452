/*
 * Unchecked exception that carries a business error code and can be found by
 * BusinessExceptionUtils in a cause chain. Every constructor ends in the three-argument one.
 */
package biz.garrinor.business.core;

public class BusinessExceptionImp extends RuntimeException implements BusinessException {

    private static final long serialVersionUID = 2755133568028163135L;

    /**
     * Stays null when one of the constructors without a code is used.
     */
    private final String code;

    public BusinessExceptionImp(String code, String message) {
        this(code, message, null);
    }

    public BusinessExceptionImp(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public BusinessExceptionImp(String message) {
        this(null, message);
    }

    public BusinessExceptionImp(String message, Throwable cause) {
        this(null, message, cause);
    }

    @Override
    public String getCode() {
        return this.code;
    }
}
