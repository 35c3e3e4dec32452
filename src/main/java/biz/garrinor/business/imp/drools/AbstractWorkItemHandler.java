/*
 * Base for Drools work item handlers. executeWorkItem passes the work item parameters to the
 * subclass execute method, logs the start and end at trace level, and completes the item with the
 * returned map as its results. Any exception, including one raised during completion, is wrapped
 * in a TaskBusinessException that names the handler class.
 */
package biz.garrinor.business.imp.drools;

import biz.garrinor.logging.core.LogLevel;
import biz.garrinor.logging.core.LogWriter;
import biz.garrinor.logging.imp.LogWriterFactory;

import java.util.Map;

import org.drools.core.process.instance.WorkItemHandler;
import org.kie.api.runtime.process.WorkItem;
import org.kie.api.runtime.process.WorkItemManager;

public abstract class AbstractWorkItemHandler implements WorkItemHandler {

    private static final LogWriter LOG = LogWriterFactory.makeLogWriter();

    public abstract Map<String, Object> execute(Map<String, Object> params) throws Exception;

    public void executeWorkItem(WorkItem workItem, WorkItemManager manager) {
        Map<String,Object> params = workItem.getParameters();
        Class clazz = getClass();

        try {
            String paramsAsString = params.toString();
            LOG.writeLog(LogLevel.TRACE, clazz, "STARTING TASK HANDLER EXECUTION " + paramsAsString);
            final Map<String,Object> newParams = execute(params);
            LOG.writeLog(LogLevel.TRACE, clazz, "ENDING TASK HANDLER EXECUTION " + paramsAsString);
            manager.completeWorkItem(workItem.getId(), newParams);
        }
        catch(Exception e) {
            // The original exception stays as the cause, so DroolsBusinessLogic can still find a
            // BusinessException thrown by execute through the cause chain.
            throw new TaskBusinessException(clazz.getName(), "exception when executing a task handler", e);
        }
    }

    public void abortWorkItem(WorkItem wi,WorkItemManager wm) {

    }
}
