/*
 * Immutable record of one child's pickup and drop-off flags, stored as text such as "yes" or "no",
 * built by MyService and kept in a list in shared preferences.
 */
package com.lanrinia.world.parentapp.firebase;

public class FirebaseModel {

    private final String childID;
    private final String pickup;
    private final String dropoff;

    public FirebaseModel(String childID, String pickup, String dropoff) {
        this.childID = childID;
        this.pickup = pickup;
        this.dropoff = dropoff;
    }

    public String getChildID() {
        return childID;
    }

    public String getPickup() {
        return pickup;
    }

    public String getDropOff() {
        return dropoff;
    }
}
