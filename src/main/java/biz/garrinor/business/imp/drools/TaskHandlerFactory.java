package biz.garrinor.business.imp.drools;

import java.util.Map;

import org.drools.core.process.instance.WorkItemHandler;

/**
 * Factory of the task handlers registered in the drools session.
 */
public interface TaskHandlerFactory {

    /**
     * Creates the task handlers to register in the drools session
     * @return all the task handlers keyed by work item name
     */
    Map<String, WorkItemHandler> makeTaskHandlers();
}
