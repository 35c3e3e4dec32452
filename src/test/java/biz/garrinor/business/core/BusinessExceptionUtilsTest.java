/*
 * Checks that BusinessExceptionUtils.findBusinessException walks a throwable's cause chain to the
 * first BusinessExceptionImp, and returns null for a null throwable, for a chain without one, and
 * for a chain that is too deep or loops back on itself.
 */
package biz.garrinor.business.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BusinessExceptionUtilsTest {

    private final BusinessExceptionImp business = new BusinessExceptionImp("CODE", "business");

    /**
     * Each pass makes the current throwable the cause of a new RuntimeException, so times 2 yields
     * RuntimeException(RuntimeException(cause)) and times 0 returns cause unchanged.
     */
    private static Throwable wrap(Throwable cause, int times) {
        for(int i = 0; i < times; i++) {
            cause = new RuntimeException(cause);
        }
        return cause;
    }

    @Test
    public void findsTheFirstBusinessExceptionOfTheCauseChain() {
        assertSame(business, BusinessExceptionUtils.findBusinessException(wrap(business, 2)));
        assertNull(BusinessExceptionUtils.findBusinessException(wrap(new IllegalStateException(), 2)));
        assertNull(BusinessExceptionUtils.findBusinessException(null));
    }

    @Test
    public void followsAtMostFiftyCauses() {
        RuntimeException first = new RuntimeException();
        // first and its new cause point at each other, a two-element cycle that never reaches a
        // null cause.
        first.initCause(new RuntimeException(first));

        // With 50 wrappers the exception is still found, but with 51 it is not, so the search
        // limit sits exactly between these two depths.
        assertSame(business, BusinessExceptionUtils.findBusinessException(wrap(business, 50)));
        assertNull(BusinessExceptionUtils.findBusinessException(wrap(business, 51)));
        assertNull(BusinessExceptionUtils.findBusinessException(first));
    }
}
