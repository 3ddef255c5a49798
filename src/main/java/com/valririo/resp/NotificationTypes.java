/*
 * Plain holder with no Gson keys: code builds each row through the setters, and isselected starts
 * false.
 */
package com.valririo.resp;

/**
 * One row of the user settings' notification list: a name and whether it is switched on.
 */
public class NotificationTypes {

    private String memberId;
    /**
     * Stays null until setName is called.
     */
    private String name;
    private boolean isselected;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }
}
