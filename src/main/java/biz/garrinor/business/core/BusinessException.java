package biz.garrinor.business.core;

/**
 * This interface represents any exception thrown because
 * a business event
 *
 */
public interface BusinessException {

    /**
     * Returns the business code that generates that exception
     * @return the business error code
     */
    String getCode();
}
