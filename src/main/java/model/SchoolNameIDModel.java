/*
 * Pairs a child id with a school name, both fixed by the constructor and exposed only through
 * getters.
 */
package model;

public class SchoolNameIDModel {
    private final String childID;
    private final String schoolName;

    public SchoolNameIDModel(String childID, String schoolName) {
        this.childID = childID;
        this.schoolName = schoolName;
    }

    public String getChildID() {
        return childID;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
