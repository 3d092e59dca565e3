/*
 * Holds a parent's saved login and school selection as String properties: parent and child ids,
 * school base URL, logo, name and contact person, username and password, push message id, child
 * status and image URL. It implements Serializable, and every field is a String, so an instance
 * can be written with Java object serialization. No serialVersionUID is declared, so the runtime
 * derives one from the class structure. Adding, removing or renaming fields changes that value,
 * and earlier serialized copies then fail to load with an InvalidClassException.
 */
package model;

import java.io.Serializable;

public class ParentDetailsSave implements Serializable {
    private String parent_id;
    private String child_id;
    private String trackbus;
    private String school_baseurl;
    /**
     * The accessors repeat this three-o spelling, so callers must use getLogo_schoool and
     * setLogo_schoool.
     */
    private String logo_schoool;
    private String username_parent;
    /**
     * Not transient, so it is written out with the other fields whenever the instance is
     * serialized.
     */
    private String password_parent;
    private String checked_school;
    private String pushmsg_id;
    private String child_status;
    /**
     * The capital first letter makes the field differ from the parameter ot_child, so setOt_child
     * assigns it without this.
     */
    private String Ot_child;
    private String child_image_url;
    private String school_name;
    private String school_contact_person_name;
    private String school_contact_person_number;

    /**
     * Name and number of the contact person are set separately, and nothing keeps the two
     * consistent.
     */
    public void setSchool_contact_person_name(String school_contact_person_name) {
        this.school_contact_person_name = school_contact_person_name;
    }

    public void setSchool_contact_person_number(String school_contact_person_number) {
        this.school_contact_person_number = school_contact_person_number;
    }

    public String getSchool_contact_person_number() {
        return school_contact_person_number;
    }

    public String getSchool_contact_person_name() {
        return school_contact_person_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setChild_image_url(String child_image_url) {
        this.child_image_url = child_image_url;
    }

    public String getChild_image_url() {
        return child_image_url;
    }

    public void setOt_child(String ot_child) {
        Ot_child = ot_child;
    }

    public String getOt_child() {
        return Ot_child;
    }

    public void setChild_status(String child_status) {
        this.child_status = child_status;
    }

    public String getChild_status() {
        return child_status;
    }

    public void setPushmsg_id(String pushmsg_id) {
        this.pushmsg_id = pushmsg_id;
    }

    public String getPushmsg_id() {
        return pushmsg_id;
    }


    /**
     * Stored as given text; the getter returns it unchanged.
     */
    public void setChecked_school(String checked_school) {
        this.checked_school = checked_school;
    }

    public String getChecked_school() {
        return checked_school;
    }

    public void setPassword_parent(String password_parent) {
        this.password_parent = password_parent;
    }

    public String getPassword_parent() {
        return password_parent;
    }

    public void setUsername_parent(String username_parent) {
        this.username_parent = username_parent;
    }

    public String getUsername_parent() {
        return username_parent;
    }

    public void setLogo_schoool(String logo_schoool) {
        this.logo_schoool = logo_schoool;
    }

    public String getLogo_schoool() {
        return logo_schoool;
    }

    public void setTrackbus(String trackbus) {
        this.trackbus = trackbus;
    }

    public String getTrackbus() {
        return trackbus;
    }

    public void setSchool_baseurl(String school_baseurl) {
        this.school_baseurl = school_baseurl;
    }

    public String getSchool_baseurl() {
        return school_baseurl;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getChild_id() {
        return child_id;
    }

    /**
     * Overwrites any earlier parent id, including with null.
     */
    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_id() {
        return parent_id;
    }
}
