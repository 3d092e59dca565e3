/*
 * Persists the parent app's settings, login details and cached lists in one private Android
 * preferences file named "busAppSharedPref". The constructor opens the file and creates one editor
 * that every setter and clear method reuses. Each write stages its puts or removes and then calls
 * apply, so the values are readable at once but reach disk in the background. Getters return an
 * empty string, false or 0 when a key is absent. Lists are stored as Gson JSON strings and read
 * back through a TypeToken, with a missing value turned into an empty list.
 */
package com.lanrinia.world.parentapp.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrinia.world.parentapp.firebase.FirebaseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import model.ChildDetails;
import model.MultiUserModel;
import model.SchoolNameIDModel;

public class SharedPref {

    /**
     * One editor, obtained once in the constructor, is shared by all the write methods; each of
     * them finishes with apply, so no staged change is left waiting for a later call.
     */
    private final SharedPreferences.Editor spEditor;
    private final SharedPreferences sp;

    /**
     * Instances are cheap to create: Android hands back the same cached preferences object for the
     * same file name within a process, so two SharedPref objects see each other's applied writes.
     */
    public SharedPref(Context context) {
        sp = context.getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();
    }

    /**
     * "base_url" is filled by setInitialServerCreds with the same value it stores as "school_url",
     * so this matches getSchoolUrl once that method has run.
     */
    public String getBaseUrl() {
        return sp.getString("base_url", "");
    }

    public void setParentId(String id) {
        spEditor.putString("parentId", id);
        spEditor.apply();
    }

    public String getinfo1() {
        return sp.getString("info_1", "");
    }

    public String getinfo2() {
        return sp.getString("info_2", "");
    }

    public String getinfo3() {
        return sp.getString("info_3", "");
    }

    public String getinfo4() {
        return sp.getString("info_4", "");
    }

    public String getParentId() {
        return sp.getString("parentId", "");
    }

    /**
     * Latitude and longitude are kept as strings and written in one apply, so a reader never sees
     * one updated without the other.
     */
    public void setSchoolLatLon(String lat, String lon) {
        spEditor.putString("setSchoolLat", lat);
        spEditor.putString("setSchoolLon", lon);
        spEditor.apply();
    }

    public String getSchoolLat() {
        return sp.getString("setSchoolLat", "");
    }

    public String getSchoolLon() {
        return sp.getString("setSchoolLon", "");
    }

    /**
     * After this, both getters return an empty string, which is their not-set value.
     */
    public void clearSchoolLatLon() {
        spEditor.remove("setSchoolLat");
        spEditor.remove("setSchoolLon");
        spEditor.apply();
    }

    /**
     * Removing the key in clearInAppReviewCount makes getInAppReviewCount fall back to 0, the same
     * as a fresh install.
     */
    public void setInAppReviewCount(int count) {
        spEditor.putInt("inAppReviewCount", count);
        spEditor.apply();
    }

    public int getInAppReviewCount() {
        return sp.getInt("inAppReviewCount", 0);
    }

    public void clearInAppReviewCount() {
        spEditor.remove("inAppReviewCount");
        spEditor.apply();
    }

    /**
     * The result joins the "logo_image_url" prefix with the "logo" file name, so a prefix of "A/"
     * and a logo of "b.png" give "A/b.png". A missing part adds an empty string, so with no logo
     * the bare prefix is returned.
     */
    public String getImageUrl() {
        return sp.getString("logo_image_url", "") + sp.getString("logo", "");
    }

    /**
     * The text is turned into a boolean before storing. "yes", "YES" and "Yes" give true, any
     * other text gives false, and a null argument throws a NullPointerException.
     */
    public void setPhotoVisibility(String isVisible) {
        spEditor.putBoolean("studentPhotoVisibility", isVisible.equalsIgnoreCase("yes"));
        spEditor.apply();
    }

    public boolean getPhotoVisibility() {
        return sp.getBoolean("studentPhotoVisibility", false);
    }

    public void setTimeForMapPage(String time) {
        spEditor.putString("setTimeForMapPageData", time);
        spEditor.apply();
    }

    public String getTimeForMapPage() {
        return sp.getString("setTimeForMapPageData", "");
    }

    public void setIsMapPageVisible(boolean isMapPageStatus) {
        spEditor.putBoolean("isMapPageVisible", isMapPageStatus);
        spEditor.apply();
    }

    public boolean getIsMapPageVisible() {
        return sp.getBoolean("isMapPageVisible", false);
    }


    /**
     * This also removes the map-page visibility flag, so getIsMapPageVisible returns false until
     * it is set again.
     */
    public void clearFirebaseStatusList() {
        spEditor.remove("fireBaseStatusList");
        spEditor.remove("isMapPageVisible");
        spEditor.apply();
    }

    public void setFirebaseStatusList(ArrayList<FirebaseModel> firebaseModelArrayList) {
        Gson gson = new Gson();
        String json = gson.toJson(firebaseModelArrayList);
        spEditor.putString("fireBaseStatusList", json);
        spEditor.apply();
    }

    /**
     * An absent key yields an empty string, which Gson parses to null. The null check then turns
     * that into an empty list. Malformed JSON would throw Gson's JsonSyntaxException instead.
     */
    public ArrayList<FirebaseModel> getFirebaseStatusList() {
        Gson gson = new Gson();
        String json = sp.getString("fireBaseStatusList", "");
        ArrayList<FirebaseModel> firebaseModelsList = gson.fromJson(json, new TypeToken<ArrayList<FirebaseModel>>() {
        }.getType());
        if (firebaseModelsList == null)
            firebaseModelsList = new ArrayList<>();
        return firebaseModelsList;
    }

    /**
     * The status, title and message are applied together, so the title and message read back
     * always belong to the last status written.
     */
    public void setLogoutStatus(boolean status, String title, String msg) {
        spEditor.putBoolean("logoutStatus", status);
        spEditor.putString("logoutTitle", title);
        spEditor.putString("logoutMsg", msg);
        spEditor.apply();
    }

    public boolean getLogoutStatus() {
        return sp.getBoolean("logoutStatus", false);
    }

    public String getLogoutTitle() {
        return sp.getString("logoutTitle", "");
    }

    public String getLogoutMsg() {
        return sp.getString("logoutMsg", "");
    }

    /**
     * These three values use their own keys. getSchool here is therefore separate from
     * getSchoolName, which reads the "school" key written by setInitialServerCreds.
     */
    public void setUserNamePassword(String school, String username, String password) {
        spEditor.putString("schoolBiometricLogin", school);
        spEditor.putString("usernameBiometricLogin", username);
        spEditor.putString("passwordBiometricLogin", password);
        spEditor.apply();
    }

    public String getSchool() {
        return sp.getString("schoolBiometricLogin", "");
    }

    public String getUsername() {
        return sp.getString("usernameBiometricLogin", "");
    }

    public String getPassword() {
        return sp.getString("passwordBiometricLogin", "");
    }

    public String getMapLineOrDot() {
        return sp.getString("MapLineOrDot", "");
    }

    public void setMapLineOrDot(String mapLineOrDot) {
        spEditor.putString("MapLineOrDot", mapLineOrDot);
        spEditor.apply();
    }

    public void setLanguageFromProfile(boolean languageFromProfile) {
        spEditor.putBoolean("LanguageFromProfile", languageFromProfile);
        spEditor.apply();
    }

    public boolean getLanguageFromProfile() {
        return sp.getBoolean("LanguageFromProfile", false);
    }

    public void setIsLanguageChanged(boolean isLanguageChanged) {
        spEditor.putBoolean("IsLanguageChanged", isLanguageChanged);
        spEditor.apply();
    }

    public boolean getIsLanguageChanged() {
        return sp.getBoolean("IsLanguageChanged", false);
    }

    /**
     * Both ERP flags receive the same value, and no other method in this class writes them. They
     * only differ if something else edits the file.
     */
    public void setFromERP(boolean fromERP) {
        spEditor.putBoolean("fromERP", fromERP);
        spEditor.putBoolean("fromERPMulti", fromERP);
        spEditor.apply();
    }

    public boolean getFromERP() {
        return sp.getBoolean("fromERP", false);
    }

    public boolean getFromERPMulti() {
        return sp.getBoolean("fromERPMulti", false);
    }

    public void setIsERPLoggedIn(boolean isERPLoggedIn) {
        spEditor.putBoolean("IS_ERP_LOGGED_IN", isERPLoggedIn);
        spEditor.apply();
    }

    public boolean getIsERPLoggedIn() {
        return sp.getBoolean("IS_ERP_LOGGED_IN", false);
    }

    public void setUserIDSchoolName(String userID, String schoolName) {
        spEditor.putString("USER_ID_ERP", userID);
        spEditor.putString("SCHOOL_NAME_ERP", schoolName);
        spEditor.apply();
    }

    public String getUserIDERP() {
        return sp.getString("USER_ID_ERP", "");
    }

    public String getSchoolNameERP() {
        return sp.getString("SCHOOL_NAME_ERP", "");
    }

    public void setERPAppPackageName(String packageName, String appName, String activityName) {
        spEditor.putString("erpRedirectPackageName", packageName);
        spEditor.putString("erpRedirectAppName", appName);
        spEditor.putString("erpRedirectActivityName", activityName);
        spEditor.apply();
    }

    public String getERPPackageName() {
        return sp.getString("erpRedirectPackageName", "");
    }

    public String getERPAppName() {
        return sp.getString("erpRedirectAppName", "");
    }

    public String getERPActivityName() {
        return sp.getString("erpRedirectActivityName", "");
    }

    /**
     * Two URLs are written under two keys each: schoolUrl as "school_url" and "base_url", and
     * schoolImgUrl as "school_image_url" and "image_url". The language-selection key is set to the
     * string "true", so getLanguageSelection returns "" before the first call and "true" after it.
     */
    public void setInitialServerCreds(String schoolImgUrl, String schoolUrl, String schoolName,
                                      String logoImgUrl, String supBaseUrl, String webUrl, String rawUrl, String rawImgUrl) {
        spEditor.putString("school_image_url", schoolImgUrl);
        spEditor.putString("school_url", schoolUrl);
        spEditor.putString("school", schoolName);
        spEditor.putString("base_url", schoolUrl);
        spEditor.putString("image_url", schoolImgUrl);
        spEditor.putString("logo_image_url", logoImgUrl);
        spEditor.putString("sup_base_url", supBaseUrl);
        spEditor.putString("web_url", webUrl);
        spEditor.putString("LanguageSelectionActivity", "true");
        spEditor.putString("rawBaseUrl", rawUrl);
        spEditor.putString("rawImgUrl", rawImgUrl);
        spEditor.apply();
    }

    public String getSchoolImgUrl() {
        return sp.getString("school_image_url", "");
    }

    public String getSchoolUrl() {
        return sp.getString("school_url", "");
    }

    public String getSchoolName() {
        return sp.getString("school", "");
    }

    public String getImgUrl() {
        return sp.getString("image_url", "");
    }

    public String getLogoImgUrl() {
        return sp.getString("logo_image_url", "");
    }

    public String getSupBaseUrl() {
        return sp.getString("sup_base_url", "");
    }

    public String getWebUrl() {
        return sp.getString("web_url", "");
    }

    public String getLanguageSelection() {
        return sp.getString("LanguageSelectionActivity", "");
    }

    public String getRawBaseUrl() {
        return sp.getString("rawBaseUrl", "");
    }

    public String getRawImgUrl() {
        return sp.getString("rawImgUrl", "");
    }

    /**
     * The token is kept under the key "token_old". getFCMToken returns the last token passed here.
     */
    public void setFCMToken(String token) {
        spEditor.putString("token_old", token);
        spEditor.apply();
    }

    public String getFCMToken() {
        return sp.getString("token_old", "");
    }

    /**
     * This writes "user_name". getUsername reads the biometric username key instead, so the two
     * values are independent.
     */
    public void setUsername(String name) {
        spEditor.putString("user_name", name);
        spEditor.apply();
    }

    public void setIsThisLoggedInJustNow(boolean loggedInJustNow) {
        spEditor.putBoolean("LoggedInJustNow", loggedInJustNow);
        spEditor.apply();
    }

    public boolean isThisLoggedInJustNow() {
        return sp.getBoolean("LoggedInJustNow", false);
    }

    public void setMultiUserData(ArrayList<MultiUserModel> multiUserData) {
        Gson gson = new Gson();
        String json = gson.toJson(multiUserData);
        spEditor.putString("MultiUserData", json);
        spEditor.apply();
    }

    /**
     * The default here is null rather than an empty string. Gson returns null for null input, and
     * the check below converts that into an empty list.
     */
    public ArrayList<MultiUserModel> getMultiUserData() {
        Gson gson = new Gson();
        String json = sp.getString("MultiUserData",null);
        ArrayList<MultiUserModel> multiUserData = gson.fromJson(json, new TypeToken<ArrayList<MultiUserModel>>(){}.getType());
        if (multiUserData == null)
            multiUserData = new ArrayList<>();
        return multiUserData;
    }

    public void setStudentsList(ArrayList<ChildDetails> alStudentsData) {
        Gson gson = new Gson();
        String json = gson.toJson(alStudentsData);
        spEditor.putString("alStudentsData", json);
        spEditor.apply();
    }

    public ArrayList<ChildDetails> getStudentsList() {
        Gson gson = new Gson();
        String json = sp.getString("alStudentsData",null);
        ArrayList<ChildDetails> alStudentsData = gson.fromJson(json, new TypeToken<ArrayList<ChildDetails>>(){}.getType());
        if (alStudentsData == null)
            alStudentsData = new ArrayList<>();
        return alStudentsData;
    }

    public void setToolBarLogo(String toolBarLogo) {
        spEditor.putString("ToolBarLogo", toolBarLogo);
        spEditor.apply();
    }

    public String getToolBarLogo() {
        return sp.getString("ToolBarLogo", "");
    }

    /**
     * The position defaults to 0 when none has been stored, which means the first entry of a list.
     */
    public void setProfileMultiPos(int position) {
        spEditor.putInt("ProfileMultiPos", position);
        spEditor.apply();
    }

    public int getProfileMultiPos() {
        return sp.getInt("ProfileMultiPos", 0);
    }

    public void setTempUsernameSignUp(String username) {
        spEditor.putString("TempUsernameSignUp", username);
        spEditor.apply();
    }

    public String getTempUsernameSignUp() {
        return sp.getString("TempUsernameSignUp", "");
    }

    /**
     * Passing the list through a HashSet removes repeats but keeps no order, so [b, a, b] may be
     * stored as [a, b] or [b, a]. A null argument throws in the HashSet constructor.
     */
    public void setFirebaseTopicOld(ArrayList<String> firebaseTopicInitialMulti) {
        // drop duplicate entries before storing
        Set<String> set = new HashSet<>(firebaseTopicInitialMulti);
        firebaseTopicInitialMulti = new ArrayList<>(set);
        Gson gson = new Gson();
        String json = gson.toJson(firebaseTopicInitialMulti);
        spEditor.putString("FirebaseTopicOld", json);
        spEditor.apply();
    }

    /**
     * Callers get an empty list, never null, when nothing has been stored. They can compare it
     * with getFirebaseTopicNew without a null check.
     */
    public ArrayList<String> getFirebaseTopicOld() {
        Gson gson = new Gson();
        String json = sp.getString("FirebaseTopicOld",null);
        ArrayList<String> firebaseTopicInitialMulti = gson.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
        if (firebaseTopicInitialMulti == null)
            firebaseTopicInitialMulti = new ArrayList<>();
        return firebaseTopicInitialMulti;
    }

    /**
     * The same de-duplication applies here, so the stored order can differ from the order passed
     * in. Callers should treat the result as a set.
     */
    public void setFirebaseTopicNew(ArrayList<String> firebaseTopicAlMulti) {
        // drop duplicate entries before storing
        Set<String> set = new HashSet<>(firebaseTopicAlMulti);
        firebaseTopicAlMulti = new ArrayList<>(set);
        Gson gson = new Gson();
        String json = gson.toJson(firebaseTopicAlMulti);
        spEditor.putString("FirebaseTopicNew", json);
        spEditor.apply();
    }

    public ArrayList<String> getFirebaseTopicNew() {
        Gson gson = new Gson();
        String json = sp.getString("FirebaseTopicNew",null);
        ArrayList<String> firebaseTopicAlMulti = gson.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
        if (firebaseTopicAlMulti == null)
            firebaseTopicAlMulti = new ArrayList<>();
        return firebaseTopicAlMulti;
    }

    /**
     * This method is named for trips but uses the key "FirebaseBusNew", and getFirebaseTripNew
     * reads the same key. Duplicates are dropped and the order is not kept.
     */
    public void setFirebaseTripNew(ArrayList<String> firebaseBusAlMulti) {
        // drop duplicate entries before storing
        Set<String> set = new HashSet<>(firebaseBusAlMulti);
        firebaseBusAlMulti = new ArrayList<>(set);
        Gson gson = new Gson();
        String json = gson.toJson(firebaseBusAlMulti);
        spEditor.putString("FirebaseBusNew", json);
        spEditor.apply();
    }

    public ArrayList<String> getFirebaseTripNew() {
        Gson gson = new Gson();
        String json = sp.getString("FirebaseBusNew",null);
        ArrayList<String> firebaseBusAlMulti = gson.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
        if (firebaseBusAlMulti == null)
            firebaseBusAlMulti = new ArrayList<>();
        return firebaseBusAlMulti;
    }

    /**
     * This pairs with getFirebaseTripOld through the key "FirebaseBusOld". The HashSet pass keeps
     * one copy of each string in unspecified order.
     */
    public void setFirebaseTripOld(ArrayList<String> firebaseBusInitialMulti) {
        // drop duplicate entries before storing
        Set<String> set = new HashSet<>(firebaseBusInitialMulti);
        firebaseBusInitialMulti = new ArrayList<>(set);
        Gson gson = new Gson();
        String json = gson.toJson(firebaseBusInitialMulti);
        spEditor.putString("FirebaseBusOld", json);
        spEditor.apply();
    }

    public ArrayList<String> getFirebaseTripOld() {
        Gson gson = new Gson();
        String json = sp.getString("FirebaseBusOld",null);
        ArrayList<String> firebaseBusInitialMulti = gson.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
        if (firebaseBusInitialMulti == null)
            firebaseBusInitialMulti = new ArrayList<>();
        return firebaseBusInitialMulti;
    }

    /**
     * The flag defaults to false, so getIsFirebaseTopicUpdated reports false until true is stored
     * here.
     */
    public void setIsFirebaseTopicUpdated(boolean isFirebaseTopicUpdated) {
        spEditor.putBoolean("IsFirebaseTopicUpdated", isFirebaseTopicUpdated);
        spEditor.apply();
    }

    public boolean getIsFirebaseTopicUpdated() {
        return sp.getBoolean("IsFirebaseTopicUpdated", false);
    }

    /**
     * The list is serialised whole, so each call replaces the previously stored list rather than
     * adding to it.
     */
    public void setSchoolNameID(ArrayList<SchoolNameIDModel> schoolNameIDList) {
        Gson gson = new Gson();
        String json = gson.toJson(schoolNameIDList);
        spEditor.putString("SchoolNameID", json);
        spEditor.apply();
    }

    /**
     * An absent key yields null JSON and Gson returns null. The fallback then gives callers an
     * empty list.
     */
    public ArrayList<SchoolNameIDModel> getSchoolNameID() {
        Gson gson = new Gson();
        String json = sp.getString("SchoolNameID", null);
        ArrayList<SchoolNameIDModel> schoolNameIDList = gson.fromJson(json, new TypeToken<ArrayList<SchoolNameIDModel>>(){}.getType());
        if (schoolNameIDList == null)
            schoolNameIDList = new ArrayList<>();
        return schoolNameIDList;
    }
}
