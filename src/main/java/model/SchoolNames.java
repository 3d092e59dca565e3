/*
 * Holds four String properties of a school entry and implements Serializable, so instances can be
 * written with Java object serialization.
 */
package model;

import java.io.Serializable;

public class SchoolNames implements Serializable {
    /**
     * Each field holds a single String, and this class neither splits nor joins its contents. Any
     * structure inside the text is left to the caller.
     */
    private String schoolnames_keylist;
    private String school_url_valuelist;
    private String school_imageurl;
    private String logo_school;

    public void setLogo_school(String logo_school) {
        this.logo_school = logo_school;
    }

    public String getLogo_school() {
        return logo_school;
    }

    public void setSchool_imageurl(String school_imageurl) {
        this.school_imageurl = school_imageurl;
    }

    public String getSchool_imageurl() {
        return school_imageurl;
    }

    public void setSchool_url_valuelist(String school_url_valuelist) {
        this.school_url_valuelist = school_url_valuelist;
    }

    public String getSchool_url_valuelist() {
        return school_url_valuelist;
    }

    public void setSchoolnames_keylist(String schoolnames_keylist) {
        this.schoolnames_keylist = schoolnames_keylist;
    }

    public String getSchoolnames_keylist() {
        return schoolnames_keylist;
    }
}
