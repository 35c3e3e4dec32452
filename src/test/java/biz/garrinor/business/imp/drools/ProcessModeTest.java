/*
 * Fires events in process mode and checks what reaches the caller: the process trace, item
 * statuses set by ItemHandler, the messages for empty process ids, a missing handlers file or
 * factory class, and a handler's own business exception. Each test builds its logic through
 * BusinessLogicFactory from Example.properties, so every event runs the process "items" unless a
 * test changes a key.
 */
package biz.garrinor.business.imp.drools;

import static biz.garrinor.business.core.CommonActivityNames.CREATION_ACTIVITY;
import static biz.garrinor.business.core.CommonActivityNames.DELETE_ACTIVITY;
import static biz.garrinor.business.core.CommonActivityNames.UPDATE_ACTIVITY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import biz.garrinor.business.core.BusinessExceptionImp;
import biz.garrinor.business.core.BusinessLogic;
import biz.garrinor.business.core.LogicContext;
import biz.garrinor.business.example.Example;
import biz.garrinor.business.example.Item;
import biz.garrinor.business.example.ItemHandler;
import biz.garrinor.business.imp.BusinessLogicFactory;

import java.io.File;
import java.util.Properties;

import org.junit.Test;

/**
 * Jobs 2 and 3: process mode events and their task handlers.
 */
public class ProcessModeTest {

    /**
     * A factory with only a no-argument constructor, which reads the default handlers file.
     */
    public static class NoArgumentFactory extends TaskHandlerFactoryImp {
        public NoArgumentFactory() {
            // Empty properties carry no handlers file name, so the superclass reads its default
            // file.
            super(new Properties());
        }
    }

    private static BusinessLogic logic(Properties properties) {
        return new BusinessLogicFactory().makeBusinessLogic(properties);
    }

    @Test
    public void eachEventRunsItsProcessThroughTheHandler() {
        BusinessLogic logic = logic(Example.properties("process"));
        Item created = new Item("apple");
        Item old = new Item("apple");
        Item updated = new Item("apple");
        Item deleted = new Item("apple");

        LogicContext context = Example.context(logic, CREATION_ACTIVITY);
        logic.onCreation(context, created);
        logic.onUpdate(Example.context(logic, UPDATE_ACTIVITY), old, updated);
        logic.onDelete(Example.context(logic, DELETE_ACTIVITY), deleted);

        // The trace lists the process nodes passed, in order, joined by slashes; only the creation
        // context is checked here.
        assertEquals("Start/Process items/End", context.getExtraInformation().toString());
        // The update event hands the process both the old and the new item, and ItemHandler marks
        // every Item among its parameters, so all four end as "processed".
        for(Item item:new Item[] {created, old, updated, deleted}) {
            assertEquals("processed", item.getStatus());
        }
    }

    @Test
    public void anEmptyProcessIdFailsWithItsKey() {
        Properties properties = Example.properties("process");
        // An empty value and a removed key fail alike; the logic still builds without error, and
        // each event fails only when it is fired.
        properties.setProperty("droolsengine.creation.processid", "");
        properties.remove("droolsengine.update.processid");
        properties.setProperty("droolsengine.delete.processid", "");
        BusinessLogic logic = logic(properties);
        LogicContext context = Example.context(logic, CREATION_ACTIVITY);
        Item item = new Item("apple");

        // The message names the key without its "droolsengine." prefix, so
        // "droolsengine.creation.processid" is reported as "creation.processid".
        assertEquals("creation.processid can't be empty",
            assertThrows(DroolsBusinessException.class, () -> logic.onCreation(context, item)).getMessage());
        assertEquals("update.processid can't be empty",
            assertThrows(DroolsBusinessException.class, () -> logic.onUpdate(context, item, item)).getMessage());
        assertEquals("delete.processid can't be empty",
            assertThrows(DroolsBusinessException.class, () -> logic.onDelete(context, item)).getMessage());
    }

    @Test
    public void aHandlersBusinessExceptionReachesTheCallerWithItsCode() {
        BusinessLogic logic = logic(Example.properties("process"));
        LogicContext context = Example.context(logic, CREATION_ACTIVITY);

        // An empty name makes ItemHandler throw NAME_REQUIRED, and the caller is expected to
        // receive a BusinessExceptionImp that still carries that code.
        BusinessExceptionImp e = assertThrows(BusinessExceptionImp.class, () -> logic.onCreation(context, new Item("")));

        assertEquals(ItemHandler.NAME_REQUIRED, e.getCode());
    }

    @Test
    public void aMissingHandlersFileOrFactoryFails() {
        Properties properties = Example.properties("process");
        properties.setProperty("droolsengine.taskhandlerfactory.filename", "missing.properties");
        // Both logics build without error; the missing file and the missing class only fail on the
        // first event.
        BusinessLogic missingFile = logic(properties);
        // This changes the same Properties object after missingFile is built; missingFactory sees
        // both the missing file and the missing class, and is expected to report the class.
        properties.setProperty("droolsengine.workitemfactory.class", "biz.garrinor.MissingFactory");
        BusinessLogic missingFactory = logic(properties);
        Item item = new Item("apple");

        // The expected path is joined with File, as PlainConfUtils.concatFile does, so its
        // separator matches the platform.
        assertEquals("can't load resource " + new File("src/test/resources", "missing.properties").getPath(),
            assertThrows(DroolsBusinessException.class,
                () -> missingFile.onCreation(Example.context(missingFile, CREATION_ACTIVITY), item)).getMessage());
        assertEquals("can't create biz.garrinor.MissingFactory",
            assertThrows(DroolsBusinessException.class,
                () -> missingFactory.onCreation(Example.context(missingFactory, CREATION_ACTIVITY), item)).getMessage());
    }

    @Test
    public void aFactoryWithOnlyANoArgumentConstructorIsUsed() {
        Properties properties = Example.properties("process");
        properties.setProperty("droolsengine.workitemfactory.class", NoArgumentFactory.class.getName());
        // Read only by a factory built with these properties, which this one is not.
        properties.setProperty("droolsengine.taskhandlerfactory.filename", "missing.properties");
        BusinessLogic logic = logic(properties);
        Item item = new Item("apple");

        logic.onCreation(Example.context(logic, CREATION_ACTIVITY), item);

        // "processed" shows that the handler factory was created through its no-argument
        // constructor and read its default handlers file.
        assertEquals("processed", item.getStatus());
    }
}
