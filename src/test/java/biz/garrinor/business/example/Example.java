package biz.garrinor.business.example;

import biz.garrinor.business.core.BusinessLogic;
import biz.garrinor.business.core.CommonActivityNames;
import biz.garrinor.business.core.LogicContext;
import biz.garrinor.business.imp.BusinessLogicFactory;

import java.util.Collections;
import java.util.Properties;

/**
 * A caller of the library: fires creation, update and delete events on the items named on the
 * command line, in each of the three modes, and prints each item after each event.
 */
public class Example {

    /**
     * The process types the factory is built with, one logic for each mode.
     */
    private static final String[] MODES = {"process", "rules", "decisiontable"};

    /**
     * The properties a caller gives the factory for a mode, every event running the process
     * "items" in process mode.
     */
    public static Properties properties(String processType) {
        Properties properties = new Properties();
        // Keys under "droolsengine." reach the engine with that prefix removed, so the error
        // messages name "creation.processid" and not the full key.
        properties.setProperty("businesslogicengine", "droolsengine");
        properties.setProperty("droolsengine.processtype", processType);
        properties.setProperty("droolsengine.creation.processid", "items");
        properties.setProperty("droolsengine.update.processid", "items");
        properties.setProperty("droolsengine.delete.processid", "items");
        return properties;
    }

    public static LogicContext context(BusinessLogic logic, String activity) {
        return new LogicContext(logic, activity, Collections.emptyMap());
    }

    private static void print(String mode, LogicContext context, Item item) {
        // The trace is printed only in process mode, the mode that records the process steps in
        // the extra information.
        String trace = "process".equals(mode) ? " trace " + context.getExtraInformation() : "";
        System.out.println(mode + " " + context.getActivity() + ": " + item + trace);
    }

    public static void main(String[] args) {
        for(String mode:MODES) {
            BusinessLogic logic = new BusinessLogicFactory().makeBusinessLogic(properties(mode));

            for(String name:args) {
                Item item = new Item(name);
                // Each event gets a new context, so a printed trace holds that event's steps only.
                LogicContext context = context(logic, CommonActivityNames.CREATION_ACTIVITY);
                logic.onCreation(context, item);
                print(mode, context, item);

                // The update gets a new item with the same name for the new state, and the old
                // item is passed beside it.
                Item newItem = new Item(name);
                context = context(logic, CommonActivityNames.UPDATE_ACTIVITY);
                logic.onUpdate(context, item, newItem);
                print(mode, context, newItem);

                context = context(logic, CommonActivityNames.DELETE_ACTIVITY);
                logic.onDelete(context, newItem);
                print(mode, context, newItem);
            }
        }
    }
}
