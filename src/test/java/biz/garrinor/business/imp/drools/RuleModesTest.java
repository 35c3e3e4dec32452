/*
 * Fires events in the rules and decision-table modes and checks the status each mode sets on the
 * items, including from many threads sharing one logic, and the message for an unknown process
 * type. fireEvents builds a logic for the given type and fires one creation, one update and one
 * delete on the four item fields.
 */
package biz.garrinor.business.imp.drools;

import static biz.garrinor.business.core.CommonActivityNames.CREATION_ACTIVITY;
import static biz.garrinor.business.core.CommonActivityNames.DELETE_ACTIVITY;
import static biz.garrinor.business.core.CommonActivityNames.UPDATE_ACTIVITY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import biz.garrinor.business.core.BusinessLogic;
import biz.garrinor.business.example.Example;
import biz.garrinor.business.example.Item;
import biz.garrinor.business.imp.BusinessLogicFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/**
 * Jobs 4 and 5: the rules and decision-table modes.
 */
public class RuleModesTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with four fresh
     * items whose status is null.
     */
    private final Item created = new Item("apple");

    private final Item old = new Item("apple");

    private final Item updated = new Item("apple");

    private final Item deleted = new Item("apple");

    private void fireEvents(String processType) {
        BusinessLogic logic = new BusinessLogicFactory().makeBusinessLogic(Example.properties(processType));

        logic.onCreation(Example.context(logic, CREATION_ACTIVITY), created);
        logic.onUpdate(Example.context(logic, UPDATE_ACTIVITY), old, updated);
        logic.onDelete(Example.context(logic, DELETE_ACTIVITY), deleted);
    }

    @Test
    public void theRulesCheckEveryItemOfEachEvent() {
        fireEvents("rules");

        for(Item item:new Item[] {created, old, updated, deleted}) {
            assertEquals("checked", item.getStatus());
        }
    }

    @Test
    public void theDecisionTableSetsTheStatusOfEachEventKey() {
        fireEvents("decisiontable");

        // The decision table sets a status per event key: created and updated items become
        // "accepted", the old item of an update becomes "replaced", and a deleted item becomes
        // "removed".
        assertEquals("accepted", created.getStatus());
        assertEquals("replaced", old.getStatus());
        assertEquals("accepted", updated.getStatus());
        assertEquals("removed", deleted.getStatus());
    }

    @Test
    public void eventsFiredFromManyThreadsAreEachCheckedOnReturn() throws Exception {
        BusinessLogic logic = new BusinessLogicFactory().makeBusinessLogic(Example.properties("rules"));
        // One logic serves 100 creation events on 8 threads, and each item must already be
        // "checked" when its onCreation returns.
        ExecutorService threads = Executors.newFixedThreadPool(8);
        List<Future<String>> statuses = new ArrayList<>();

        for(int i = 0; i < 100; i++) {
            statuses.add(threads.submit(() -> {
                Item item = new Item("apple");
                logic.onCreation(Example.context(logic, CREATION_ACTIVITY), item);
                return item.getStatus();
            }));
        }
        // Lets the queued tasks finish; each Future.get below waits for its task and rethrows any
        // failure wrapped in an ExecutionException.
        threads.shutdown();

        for(Future<String> status:statuses) {
            assertEquals("checked", status.get());
        }
    }

    @Test
    public void anUnknownProcessTypeFails() {
        // The failure may come from building the logic or from firing an event, since both happen
        // inside fireEvents; the message names the unknown type.
        DroolsBusinessException e = assertThrows(DroolsBusinessException.class, () -> fireEvents("batch"));

        assertEquals("type batch not supported", e.getMessage());
    }
}
