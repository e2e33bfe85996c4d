/*
 * Holds a feature ID, a group ID and an int permission type, all changeable after construction.
 * The public string constants name permission types as text, but the type field is an int, and
 * nothing in this class maps one onto the other.
 */
package com.seltelin.usercontrol;

public class FeaturePermission {

    public static String TYPE_EDIT = "modify";
    public static String TYPE_VIEW = "view";
    public static String TYPE_NOACCESS = "noaction";
    private int feature_id;
    private int group_id;
    private int type;

    public FeaturePermission(int feature_id, int group_id, int type) {
    this.feature_id = feature_id;
    this.group_id = group_id;
    this.type = type;
    }

    public void setFeature_id(int feature_id) {
    this.feature_id = feature_id;
    }
    public int getFeature_id() {
    return feature_id;
    }
    public int getGroup_id() {
    return group_id;
    }
    public void setGroup_id(int group_id) {
    this.group_id = group_id;
    }
    public int getType() {
    return type;
    }
    public void setType(int type) {
    this.type = type;
    }
}
