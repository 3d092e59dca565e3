/*
 * Holds one user entry: username, parent id, school name, base and image URLs in both plain and
 * raw variants, a logo URL, a trackBus value, a push message id and a child count. All values
 * arrive through the single constructor. Nine fields are final and fixed for the object's life,
 * while pushMsgID and childCount can later be replaced through their setters.
 */
package model;

public class MultiUserModel {
    private final String username;
    private final String parentID;
    private final String baseUrl;
    private final String logoImgUrl;
    private final String imgUrl;
    private String pushMsgID;
    private final String schoolName;
    private final String trackBus;
    private final String rawBaseUrl;
    private final String rawImgUrl;
    private int childCount;

    /**
     * Stores each argument in the order given with no checks. Several adjacent parameters are
     * Strings, so passing two of them in swapped order still compiles; null is accepted for every
     * String.
     */
    public MultiUserModel(String username, String parentID, String baseUrl, String logoImgUrl, String imgUrl, String pushMsgID, String schoolName, String trackBus, String rawBaseUrl, String rawImgUrl, int childCount) {
        this.username = username;
        this.parentID = parentID;
        this.baseUrl = baseUrl;
        this.logoImgUrl = logoImgUrl;
        this.imgUrl = imgUrl;
        this.pushMsgID = pushMsgID;
        this.schoolName = schoolName;
        this.trackBus = trackBus;
        this.rawBaseUrl = rawBaseUrl;
        this.rawImgUrl = rawImgUrl;
        this.childCount = childCount;
    }

    public String getUsername() {
        return username;
    }

    public String getParentID() {
        return parentID;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLogoImgUrl() {
        return logoImgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPushMsgID() {
        return pushMsgID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getTrackBus() {
        return trackBus;
    }

    public String getRawBaseUrl() {
        return rawBaseUrl;
    }

    public String getRawImgUrl() {
        return rawImgUrl;
    }

    public int getChildCount() {
        return childCount;
    }

    /**
     * No check is made, so zero or negative counts are stored as given.
     */
    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * pushMsgID is the only String here that can change after construction.
     */
    public void setPushMsgID(String pushMsgID) {
        this.pushMsgID = pushMsgID;
    }
}
