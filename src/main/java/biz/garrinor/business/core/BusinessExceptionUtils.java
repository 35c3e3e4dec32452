package biz.garrinor.business.core;

/**
 * Helpers for locating a business exception inside a cause chain.
 */
public class BusinessExceptionUtils {

    /**
     * Bounds the walk down the cause chain, so a cyclic chain cannot recurse without end.
     */
    private static final int MAX_ATTEMPTS = 50;

    private BusinessExceptionUtils() {

    }

    /**
     * This method will find the first {@link BusinessException} in the hierarchy of the
     * given exception {@code e} looking for the first exception that is instance of
     * {@link BusinessException}. If no exception can been found the method returns {@code null}
     * @param e exception to start the search
     * @return the {@link BusinessException} or {@code null} if it is not found
     */
    public static BusinessException findBusinessException(Throwable e) {

        // The one-element array is a mutable counter shared by every recursive step.
        return findBusinessException(e, new int[] {0});
    }

    /**
     * Returns the exception itself if it matches, otherwise recurses into its cause; a null input
     * or reaching the limit yields null.
     */
    private static BusinessException findBusinessException(Throwable e, int[] counter) {
        BusinessException businessException = null;

        if (e instanceof BusinessException) {
            businessException = (BusinessException) e;
        }
        else {

            if(e != null) {
                // After 50 causes have been followed the search stops and reports null even if a
                // match lies deeper.
                if(counter[0] < MAX_ATTEMPTS) {
                    counter[0]++;
                    businessException = findBusinessException(e.getCause(), counter);
                }
            }
        }

        return businessException;
    }
}
