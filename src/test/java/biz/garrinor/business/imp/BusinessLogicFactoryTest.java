/*
 * Checks which properties BusinessLogicFactory reads: with no engine key it builds a logic that
 * runs events, and an engine name it doesn't know fails when the logic is built.
 */
package biz.garrinor.business.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import biz.garrinor.business.core.BusinessLogic;
import biz.garrinor.business.core.CommonActivityNames;
import biz.garrinor.business.example.Example;
import biz.garrinor.business.example.Item;
import biz.garrinor.business.imp.drools.DroolsBusinessException;

import java.util.Properties;

import org.junit.Test;

public class BusinessLogicFactoryTest {

    private final BusinessLogicFactory factory = new BusinessLogicFactory();

    @Test
    public void onlyThePrefixedKeysReachTheDefaultDroolsEngine() {
        Properties properties = new Properties();
        // This key is unprefixed, so it should be ignored: rules mode would set "checked", while
        // the expected "processed" comes from ItemHandler running the process "items" in process
        // mode.
        properties.setProperty("processtype", "rules");
        properties.setProperty("droolsengine.creation.processid", "items");
        BusinessLogic logic = factory.makeBusinessLogic(properties);

        Item item = new Item("apple");
        logic.onCreation(Example.context(logic, CommonActivityNames.CREATION_ACTIVITY), item);

        assertEquals("processed", item.getStatus());
    }

    @Test
    public void anotherEngineFails() {
        Properties properties = Example.properties("process");
        properties.setProperty("businesslogicengine", "otherengine");

        // The failure comes from makeBusinessLogic itself, before any event is fired.
        assertThrows(DroolsBusinessException.class, () -> factory.makeBusinessLogic(properties));
    }
}
