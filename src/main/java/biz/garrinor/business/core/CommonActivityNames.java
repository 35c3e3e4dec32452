/*
 * Names for the creation, update and delete activities, one per BusinessLogic event.
 */
package biz.garrinor.business.core;

public final class CommonActivityNames {


    public static final String CREATION_ACTIVITY = "creation";

    public static final String UPDATE_ACTIVITY = "update";

    public static final String DELETE_ACTIVITY = "delete";


    private CommonActivityNames() {

    }
}
