/*
 * Holds one bus's data: ids, name, description, status values, distance, driver and assistant
 * contacts, current trip details and counts, a child name and a played flag. Every value is set
 * and read through plain accessors with no checks. All fields except played_status are Strings,
 * and played_status starts null rather than false.
 */
package model;

/**
 * Package-private, so only code in the model package can name this type. Its public accessors are
 * reachable only through such code.
 */
class SupervisorBusList {
    private String assistant_phone;
    private String bus_child_pickup_or_drop_off;
    private String bus_current_trip_id;
    private String bus_delete;
    private String bus_desc;
    private String bus_id;
    private String bus_name;
    /**
     * The accessors keep this spelling, so callers must use getBus_running_satus and
     * setBus_running_satus.
     */
    private String bus_running_satus;
    private String bus_status;
    /**
     * Distance is text in whatever unit and format the caller supplies, so it must be parsed
     * before any arithmetic or numeric sort.
     */
    private String distance;
    private String driver_assistant;
    private String driver_name;
    private String driver_phone;
    private String trip_name;
    /**
     * Both trip counts are Strings. To compute progress such as 12 of 30, parse both first,
     * because comparing the text directly puts "9" after "30".
     */
    private String trip_pickedup;
    private String trip_total_no;

    private String child_name;

    /**
     * A Boolean object, not a boolean, so it is null until set. Unboxing it in a condition before
     * then throws NullPointerException.
     */
    private Boolean played_status;



    /**
     * Overwrites the stored value, including with null.
     */
    public void setBus_child_pickup_or_drop_off(String bus_child_pickup_or_drop_off) {
        this.bus_child_pickup_or_drop_off = bus_child_pickup_or_drop_off;
    }

    public void setBus_current_trip_id(String bus_current_trip_id) {
        this.bus_current_trip_id = bus_current_trip_id;
    }

    public void setBus_delete(String bus_delete) {
        this.bus_delete = bus_delete;
    }

    public void setBus_desc(String bus_desc) {
        this.bus_desc = bus_desc;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public void setBus_name(String bus_name) {
        this.bus_name = bus_name;
    }

    public void setBus_running_satus(String bus_running_satus) {
        this.bus_running_satus = bus_running_satus;
    }

    public void setBus_status(String bus_status) {
        this.bus_status = bus_status;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDriver_assistant(String driver_assistant) {
        this.driver_assistant = driver_assistant;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public void setTrip_name(String trip_name) {
        this.trip_name = trip_name;
    }

    public void setTrip_pickedup(String trip_pickedup) {
        this.trip_pickedup = trip_pickedup;
    }

    public void setTrip_total_no(String trip_total_no) {
        this.trip_total_no = trip_total_no;
    }

    public String getBus_child_pickup_or_drop_off() {
        return bus_child_pickup_or_drop_off;
    }

    public String getBus_current_trip_id() {
        return bus_current_trip_id;
    }

    public String getBus_delete() {
        return bus_delete;
    }

    public String getBus_desc() {
        return bus_desc;
    }

    public String getBus_id() {
        return bus_id;
    }

    public String getBus_name() {
        return bus_name;
    }

    public String getBus_running_satus() {
        return bus_running_satus;
    }

    public String getBus_status() {
        return bus_status;
    }

    public String getDistance() {
        return distance;
    }

    public String getDriver_assistant() {
        return driver_assistant;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public String getTrip_name() {
        return trip_name;
    }

    public String getTrip_pickedup() {
        return trip_pickedup;
    }

    public String getTrip_total_no() {
        return trip_total_no;
    }

    /**
     * The only child-related field here; it is set independently of the bus and trip fields.
     */
    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getAssistant_phone() {
        return assistant_phone;
    }

    public void setAssistant_phone(String assistant_phone) {
        this.assistant_phone = assistant_phone;
    }
    /**
     * Accepts null, which resets the flag to its unset state.
     */
    public void setPlayed_status(Boolean played_status) {
        this.played_status = played_status;
    }
    /**
     * May return null, so Boolean.TRUE.equals on the result tests it without risking an unboxing
     * NullPointerException.
     */
    public Boolean getPlayed_status() {
        return played_status;
    }
}
