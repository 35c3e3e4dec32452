/*
 * Checks LogicContext: the argument checks in its constructor, the chain that setPrevious builds,
 * and the slash-joined extra information. Each test builds fresh contexts over one no-op logic and
 * an empty parameter map.
 */
package biz.garrinor.business.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class LogicContextTest {

    /**
     * An anonymous subclass with no overrides, just enough to give the constructor a non-null
     * logic.
     */
    private final BusinessLogic logic = new AbstractBusinessLogic() { };

    private final Map<String, Object> params = Collections.emptyMap();

    @Test
    public void theConstructorChecksItsArguments() {
        // A null parameter map, a null logic and an empty activity name each make the constructor
        // throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new LogicContext(logic, "creation", null));
        assertThrows(IllegalArgumentException.class, () -> new LogicContext(null, "creation", params));
        assertThrows(IllegalArgumentException.class, () -> new LogicContext(logic, "", params));
    }

    @Test
    public void chainedContextsTraceFromTheRoot() {
        LogicContext root = new LogicContext(logic, "creation", params);
        LogicContext parent = new LogicContext(logic, "update", params);
        LogicContext child = new LogicContext(logic, "delete", params);
        parent.setPrevious(root);
        child.setPrevious(parent);

        // getTrace runs from the root down to the context asked, so child gives root, parent,
        // child; copying it into an ArrayList lets it compare equal to a List whatever collection
        // it returns.
        assertEquals(Arrays.asList(root, parent, child), new ArrayList<>(child.getTrace()));
        assertSame(root, child.getRoot());
        // A context with no previous one is its own root.
        assertSame(root, root.getRoot());
    }

    @Test
    public void extraInformationJoinsWithSlashes() {
        LogicContext context = new LogicContext(logic, "creation", params);
        // A new context starts with empty extra information; each added piece is joined to the
        // rest by a single slash, with none at either end.
        assertEquals("", context.getExtraInformation().toString());

        context.addExtraInformation("start");
        context.addExtraInformation("end");

        assertEquals("start/end", context.getExtraInformation().toString());
    }
}
