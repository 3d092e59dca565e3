/*
 * Holds one parent message entry: its id, trip title, time stamp, trip number and trip type. All
 * are mutable Strings that start null and are returned exactly as set.
 */
package model;

public class ParentMessage {

    private String msg_id;
    private String trip_title;
    private String msg_timestamp;

    public String getMsg_timestamp() {
        return msg_timestamp;
    }

    public void setMsg_timestamp(String msg_timestamp) {
        this.msg_timestamp = msg_timestamp;
    }

    /**
     * Declared after the timestamp accessors but still an ordinary instance field; the position of
     * a declaration has no effect on behaviour.
     */
    private String trip_no;
    private String trip_type;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getTrip_title() {
        return trip_title;
    }

    public void setTrip_title(String trip_title) {
        this.trip_title = trip_title;
    }

    public String getTrip_no() {
        return trip_no;
    }

    public void setTrip_no(String trip_no) {
        this.trip_no = trip_no;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }
}
