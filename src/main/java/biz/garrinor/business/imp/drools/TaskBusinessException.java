package biz.garrinor.business.imp.drools;

import biz.garrinor.business.core.CoreBusinessException;

/**
 * This exception will be fired when a task in the business process does not work
 */
public class TaskBusinessException extends CoreBusinessException {

    private static final long serialVersionUID = 1L;

    /**
     * Name of the handler class that failed, set by AbstractWorkItemHandler.
     */
    private final String taskClassName;

    public TaskBusinessException(String taskClassName, String message) {
        super(message);

        this.taskClassName = taskClassName;
    }

    public TaskBusinessException(String taskClassName, String message, Throwable cause) {
        super(message, cause);

        this.taskClassName = taskClassName;
    }

    public String getTaskClassName() {
        return taskClassName;
    }
}
