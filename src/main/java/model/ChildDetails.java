/*
 * Holds one child's record as plain mutable properties: school links, transport settings and
 * times, route coordinates and order, parent contacts, class details, and the fields of one
 * notification entry. Every value except id is a String kept exactly as given, and no setter
 * parses, trims, checks or touches any field but its own. Instances come from the implicit
 * no-argument constructor with every String null and id 0. Callers fill them through the setters
 * in any order and read the same values back through the matching getters.
 */
package model;

public class ChildDetails {

    private String school_url;
    private String school_image_url;
    /**
     * The capital first letter makes this field differ from the lower-case parameter of
     * setChild_image_url, which is why that setter can assign to it without this.
     */
    private String Child_image_url;
    /**
     * Separate from child_sms: writing one through its setter leaves the other unchanged, so a
     * caller must read back the same one it wrote.
     */
    private String set_sms;
    private String trackbus;
    /**
     * Separate from child_push_notification; each has its own accessors and neither setter updates
     * the other.
     */
    private String setPushNoti;
    /**
     * Times are held as text in whatever form the caller supplies, and nothing checks their format
     * or that pickup_time comes before dropoff_time.
     */
    private String pickup_time;
    private String dropoff_time;
    private String child_area;
    private String child_address;
    private String child_blood_group;
    /**
     * Drop-off and pickup keep their own bus numbers and trip numbers, so one trip direction can
     * be changed without affecting the other.
     */
    private String child_bus_no_drop_off;
    private String child_bus_no_pickup;
    private String child_city;
    private String child_class;
    /**
     * Coordinates are Strings, so a caller that needs numbers must parse them itself;
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * on a field that was never set.
     */
    private String child_drop_off_lati;
    private String child_drop_off_longi;
    /**
     * Route order is text as well, so sorting by these values directly is lexical: "10" sorts
     * before "9" unless both are parsed to numbers first.
     */
    private String child_drop_off_order;
    private String child_father_email_id;
    private String child_father_name;
    private String child_father_tel;
    private String child_gender;
    private String child_home_tel;
    private String child_id;
    private String child_mother_email_id;
    private String child_mother_name;
    private String child_mother_tel;
    private String child_name;
    private String child_nfc_id;
    private String child_photo;
    private String child_pickup_lati;
    private String child_pickup_longi;
    private String child_personal_transport_drop_off;
    private String child_personal_transport_pickup;
    private String child_pickup_order;
    private String child_push_notification;
    private String child_section;
    private String child_sms;
    private String child_status;
    private String child_teacher;
    private String child_trip_no_drop_off;
    private String child_trip_no_pickup;
    private String parent_id;
    /**
     * The n_ fields describe one notification entry carried with the child data; they are set
     * independently of the child fields, and nothing requires either group to be filled.
     */
    private String n_time_stamp;
    private String n_msg;
    private String n_trip_type;
    /**
     * Like the route coordinates, these are unparsed Strings and stay null until their setters
     * run.
     */
    private String n_latitude;
    private String n_longitude;
    /**
     * Package-private with no access modifier, so other classes in the model package can read or
     * change it directly without setId. It is the only numeric field and reads 0 until set.
     */
    int id;


    /**
     * Returns null until setSet_sms has been called; the value is returned exactly as stored.
     */
    public String getSet_sms()
    {
        return set_sms;
    }

    public void setSet_sms(String set_sms)
    {
        this.set_sms = set_sms;
    }

    /**
     * Despite its name this is the setter paired with getPushNoti, and both work on the
     * setPushNoti field.
     */
    public void setPushNoti(String setPushNoti) {
        this.setPushNoti = setPushNoti;
    }

    public String getPushNoti() {
        return setPushNoti;
    }

    /**
     * Plain assignment with no range check, so zero, negative and repeated ids are all stored as
     * given.
     */
    public void setId(int id)
    {
        this.id = id;
    }
    public int getId()
    {
        return id;
    }
    /**
     * Java names are case-sensitive, so Child_image_url is the field and child_image_url the
     * parameter; the assignment therefore needs no this.
     */
    public void setChild_image_url(String child_image_url) {
        Child_image_url = child_image_url;
    }

    public String getChild_image_url() {
        return Child_image_url;
    }

    public void setTrackbus(String trackbus) {
        this.trackbus = trackbus;
    }

    public String getTrackbus() {
        return trackbus;
    }

    public void setSchool_url(String school_url) {
        this.school_url = school_url;
    }

    public String getSchool_url() {
        return school_url;
    }

    public void setSchool_image_url(String school_image_url) {
        this.school_image_url = school_image_url;
    }

    public String getSchool_image_url() {
        return school_image_url;
    }

    /**
     * Accepts null or empty text; getPickup_time returns whatever was last stored here.
     */
    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public void setDropoff_time(String dropoff_time) {
        this.dropoff_time = dropoff_time;
    }

    public String getDropoff_time() {
        return dropoff_time;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public void setChild_area(String child_area) {
        this.child_area = child_area;
    }

    public void setChild_address(String child_address) {
        this.child_address = child_address;
    }

    public void setChild_blood_group(String child_blood_group) {
        this.child_blood_group = child_blood_group;
    }

    public void setChild_bus_no_drop_off(String child_bus_no_drop_off) {
        this.child_bus_no_drop_off = child_bus_no_drop_off;
    }

    public void setChild_bus_no_pickup(String child_bus_no_pickup) {
        this.child_bus_no_pickup = child_bus_no_pickup;
    }

    public void setChild_city(String child_city) {
        this.child_city = child_city;
    }

    public void setChild_class(String child_class) {
        this.child_class = child_class;
    }

    /**
     * Stores the drop-off latitude as given; no range check of -90 to 90 is made, so any text is
     * kept.
     */
    public void setChild_drop_off_lati(String child_drop_off_lati) {
        this.child_drop_off_lati = child_drop_off_lati;
    }

    public void setChild_drop_off_longi(String child_drop_off_longi) {
        this.child_drop_off_longi = child_drop_off_longi;
    }

    public void setChild_drop_off_order(String child_drop_off_order) {
        this.child_drop_off_order = child_drop_off_order;
    }

    public void setChild_father_email_id(String child_father_email_id) {
        this.child_father_email_id = child_father_email_id;
    }

    public void setChild_father_name(String child_father_name) {
        this.child_father_name = child_father_name;
    }

    public void setChild_father_tel(String child_father_tel) {
        this.child_father_tel = child_father_tel;
    }

    public void setChild_gender(String child_gender) {
        this.child_gender = child_gender;
    }

    public void setChild_home_tel(String child_home_tel) {
        this.child_home_tel = child_home_tel;
    }

    /**
     * child_id is a String distinct from the int id field; setting one never changes the other.
     */
    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setChild_mother_email_id(String child_mother_email_id) {
        this.child_mother_email_id = child_mother_email_id;
    }

    public void setChild_mother_name(String child_mother_name) {
        this.child_mother_name = child_mother_name;
    }

    public void setChild_mother_tel(String child_mother_tel) {
        this.child_mother_tel = child_mother_tel;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public void setChild_nfc_id(String child_nfc_id) {
        this.child_nfc_id = child_nfc_id;
    }

    public void setChild_personal_transport_drop_off(String child_personal_transport_drop_off) {
        this.child_personal_transport_drop_off = child_personal_transport_drop_off;
    }

    public void setChild_personal_transport_pickup(String child_personal_transport_pickup) {
        this.child_personal_transport_pickup = child_personal_transport_pickup;
    }

    public void setChild_photo(String child_photo) {
        this.child_photo = child_photo;
    }

    /**
     * Pickup coordinates are kept apart from drop-off ones, so the two points can differ for the
     * same child.
     */
    public void setChild_pickup_lati(String child_pickup_lati) {
        this.child_pickup_lati = child_pickup_lati;
    }

    public void setChild_pickup_longi(String child_pickup_longi) {
        this.child_pickup_longi = child_pickup_longi;
    }

    /**
     * Stored as text, so an order of "2" and "02" count as different values if compared as
     * Strings.
     */
    public void setChild_pickup_order(String child_pickup_order) {
        this.child_pickup_order = child_pickup_order;
    }

    public void setChild_push_notification(String child_push_notification) {
        this.child_push_notification = child_push_notification;
    }

    public void setChild_section(String child_section) {
        this.child_section = child_section;
    }

    public void setChild_sms(String child_sms) {
        this.child_sms = child_sms;
    }

    public void setChild_status(String child_status) {
        this.child_status = child_status;
    }

    public void setChild_teacher(String child_teacher) {
        this.child_teacher = child_teacher;
    }

    public void setChild_trip_no_drop_off(String child_trip_no_drop_off) {
        this.child_trip_no_drop_off = child_trip_no_drop_off;
    }

    public void setChild_trip_no_pickup(String child_trip_no_pickup) {
        this.child_trip_no_pickup = child_trip_no_pickup;
    }

    public String getChild_address() {
        return child_address;
    }

    public String getChild_bus_no_drop_off() {
        return child_bus_no_drop_off;
    }

    public String getChild_area() {
        return child_area;
    }

    public String getChild_blood_group() {
        return child_blood_group;
    }

    public String getChild_bus_no_pickup() {
        return child_bus_no_pickup;
    }

    public String getChild_city() {
        return child_city;
    }

    public String getChild_class() {
        return child_class;
    }

    public String getChild_drop_off_lati() {
        return child_drop_off_lati;
    }

    public String getChild_drop_off_longi() {
        return child_drop_off_longi;
    }

    public String getChild_drop_off_order() {
        return child_drop_off_order;
    }

    public String getChild_father_email_id() {
        return child_father_email_id;
    }

    public String getChild_father_name() {
        return child_father_name;
    }

    public String getChild_father_tel() {
        return child_father_tel;
    }

    public String getChild_gender() {
        return child_gender;
    }

    public String getChild_home_tel() {
        return child_home_tel;
    }

    public String getChild_id() {
        return child_id;
    }

    public String getChild_mother_email_id() {
        return child_mother_email_id;
    }

    public String getChild_mother_name() {
        return child_mother_name;
    }

    public String getChild_mother_tel() {
        return child_mother_tel;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getChild_nfc_id() {
        return child_nfc_id;
    }

    public String getChild_photo() {
        return child_photo;
    }

    public String getChild_pickup_lati() {
        return child_pickup_lati;
    }

    public String getChild_personal_transport_drop_off() {
        return child_personal_transport_drop_off;
    }

    public String getChild_pickup_longi() {
        return child_pickup_longi;
    }

    public String getChild_pickup_order() {
        return child_pickup_order;
    }

    public String getChild_personal_transport_pickup() {
        return child_personal_transport_pickup;
    }

    public String getChild_push_notification() {
        return child_push_notification;
    }

    public String getChild_section() {
        return child_section;
    }

    public String getChild_sms() {
        return child_sms;
    }

    public String getChild_teacher() {
        return child_teacher;
    }

    public String getChild_trip_no_drop_off() {
        return child_trip_no_drop_off;
    }

    public String getChild_status() {
        return child_status;
    }

    public String getChild_trip_no_pickup() {
        return child_trip_no_pickup;
    }

    /**
     * Relates the child to a parent only through this text; nothing here checks that it matches
     * any other record.
     */
    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    /**
     * The time stamp is kept as text in the caller's format; nothing converts or orders it.
     */
    public void setN_time_stamp(String n_time_stamp) {
        this.n_time_stamp = n_time_stamp;
    }

    public String getN_time_stamp() {
        return n_time_stamp;
    }

    public void setN_msg(String n_msg) {
        this.n_msg = n_msg;
    }

    public String getN_msg() {
        return n_msg;
    }

    public String getN_trip_type() {
        return n_trip_type;
    }

    public void setN_trip_type(String n_trip_type) {
        this.n_trip_type = n_trip_type;
    }

    public String getN_latitude() {
        return n_latitude;
    }

    public void setN_latitude(String n_latitude) {
        this.n_latitude = n_latitude;
    }

    public String getN_longitude() {
        return n_longitude;
    }

    /**
     * Last setter of the notification group; like the others it overwrites the previous value,
     * including with null.
     */
    public void setN_longitude(String n_longitude) {
        this.n_longitude = n_longitude;
    }
}
