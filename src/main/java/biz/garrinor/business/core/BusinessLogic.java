package biz.garrinor.business.core;

/**
 * Hooks invoked around the create, update and delete events of an object.
 */
public interface BusinessLogic {

    /**
     * This method gets called when an object is being created in the platform
     * @param context the context of the logic
     * @param newObject the new object to insert in the platform
     */
    void onCreation(LogicContext context, Object newObject);

    /**
     * This method gets called when an object is being updated in the platform
     * @param context the context of the logic
     * @param oldObject the old version of the object
     * @param newObject the new version of the object
     */
    void onUpdate(LogicContext context, Object oldObject, Object newObject);

    /**
     * This method gets called when an object is being deleted in the platform
     * @param context the context of the logic
     * @param object the object to delete
     */
    void onDelete(LogicContext context, Object object);
}
