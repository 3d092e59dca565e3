/*
 * Holds one bus tracking record as plain string fields, with a getter and setter for each. Nothing
 * is parsed or checked, so coordinates, timestamps and battery state stay as text. Any numeric use
 * must convert them where they are read.
 */
package model;

/** One tracking point of a bus, its values kept as the server's text. */
public class MapDetails {

    private String tracking_id;
    private String tracking_bus_id;
    private String tracking_trip_id;
    /**
     * Latitude as received. Because it is a String, an empty or non-numeric value only fails at
     * the point where something parses it.
     */
    private String tracking_lati;
    /**
     * Longitude, kept as text in the same way as the latitude.
     */
    private String tracking_logi;
    /**
     * This timestamp and the device one below are both stored exactly as given; this class neither
     * formats nor compares them.
     */
    private String tracking_time_stamp;
    private String tracking_time_stamp_device;
    /**
     * Battery state is also kept as text, with no range or format enforced here.
     */
    private String tracking_battery_status;
    private String tracking_data_type;

    public String getTracking_id() {
        return tracking_id;
    }

    public void setTracking_id(String tracking_id) {
        this.tracking_id = tracking_id;
    }

    public String getTracking_bus_id() {
        return tracking_bus_id;
    }

    public void setTracking_bus_id(String tracking_bus_id) {
        this.tracking_bus_id = tracking_bus_id;
    }

    public String getTracking_trip_id() {
        return tracking_trip_id;
    }

    public void setTracking_trip_id(String tracking_trip_id) {
        this.tracking_trip_id = tracking_trip_id;
    }

    public String getTracking_lati() {
        return tracking_lati;
    }

    public void setTracking_lati(String tracking_lati) {
        this.tracking_lati = tracking_lati;
    }

    public String getTracking_logi() {
        return tracking_logi;
    }

    public void setTracking_logi(String tracking_logi) {
        this.tracking_logi = tracking_logi;
    }

    public String getTracking_time_stamp() {
        return tracking_time_stamp;
    }

    public void setTracking_time_stamp(String tracking_time_stamp) {
        this.tracking_time_stamp = tracking_time_stamp;
    }

    public String getTracking_time_stamp_device() {
        return tracking_time_stamp_device;
    }

    public void setTracking_time_stamp_device(String tracking_time_stamp_device) {
        this.tracking_time_stamp_device = tracking_time_stamp_device;
    }

    public String getTracking_battery_status() {
        return tracking_battery_status;
    }

    public void setTracking_battery_status(String tracking_battery_status) {
        this.tracking_battery_status = tracking_battery_status;
    }

    public String getTracking_data_type() {
        return tracking_data_type;
    }

    public void setTracking_data_type(String tracking_data_type) {
        this.tracking_data_type = tracking_data_type;
    }
}
