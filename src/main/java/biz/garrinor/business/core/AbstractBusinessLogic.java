/*
 * Gives the three BusinessLogic events empty bodies, so a subclass overrides only the events it
 * handles.
 */
package biz.garrinor.business.core;

public abstract class AbstractBusinessLogic implements BusinessLogic {

    @Override
    public void onCreation(LogicContext context, Object newObject) {

    }

    @Override
    public void onUpdate(LogicContext context, Object oldObject, Object newObject) {

    }

    @Override
    public void onDelete(LogicContext context, Object object) {

    }
}
