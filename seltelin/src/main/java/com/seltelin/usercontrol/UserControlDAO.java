/*
 * Reads and writes users, groups and permissions in UC_Users, UC_Groups and UC_Permissions,
 * building each SQL string by hand with text escaped through sqlSafe. Each method opens its own
 * SQLRunner, runs execManualTransUpdate or dbQuery, and closes it. validateUser creates an
 * Administrators group and a first admin user when the tables are empty, checks the name
 * case-insensitively, then calls verifyAdminFeatures to add any missing admin permissions.
 * User_Edit and User_Delete consult isLastAdmin, and Group_Edit and Group_Delete skip the
 * Administrators group.
 */
package com.seltelin.usercontrol;

import com.seltelin.db.framework.GetID;
import com.seltelin.db.framework.SQLRunner;
import com.seltelin.utils.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class UserControlDAO {
    private static UserControlDAO instance = null;
    private static Logger log = Logger.getLogger(UserControlDAO.class);

    public static UserControlDAO getInstance() {
    if(null == instance){
    instance = new UserControlDAO();
    }
    return instance;
    }

    // escapes a value for use inside a quoted SQL literal; null is kept as is
    private static String sqlSafe(String value)
    {
    return value == null ? null : StringUtil.getSqlSafeValue(value);
    }

    public  void User_Add(User user) throws Exception
    {
    // A null name throws NullPointerException here, and an empty name inserts nothing.
    if (!user.getName().equals("")) {
    SQLRunner fwdb = new SQLRunner();
    // The SELECT yields one row only when COUNT(*) of rows with this exact name is 0, so a
    // duplicate is skipped. This match is case-sensitive, unlike getUserId, so "Bob" and "bob" can
    // both be inserted.
    String sql = "INSERT INTO UC_Users(NAME, GROUP_ID) " +
    "(SELECT '" + sqlSafe(user.getName()) + "' as NAME, " + user.getGroup_id() + " as GROUP_ID FROM UC_USERS " +"WHERE NAME = '" + sqlSafe(user.getName()) + "' HAVING COUNT(*) = 0" + ")";
    fwdb.dbOpen();
    fwdb.execManualTransUpdate(sql);
    fwdb.dbClose();
    }

    }

    public  void User_Edit(User user) throws Exception
    {
    // Returns -1 when no user has this name, ignoring case.
    int new_user_id = getUserId(user.getName());

    //*** skip update if no user name, removing last admin, or if editing user name to a user that already exists
    if (!user.getName().equals("") && !isLastAdmin(user) && (new_user_id == -1 || new_user_id == user.getId())) {

    SQLRunner fwdb = new SQLRunner();
    // MERGE with KEY(ID) updates the row whose ID matches or inserts one when none does.
    String sql = "MERGE INTO UC_USERS(ID,GROUP_ID,NAME) KEY(ID) VALUES (" + user.getId() + "," + user.getGroup_id() + ",'" + sqlSafe(user.getName()) + "')";
    fwdb.dbOpen();
    fwdb.execManualTransUpdate(sql);
    fwdb.dbClose();
    }
    }

    public  void User_Delete(User user) throws Exception
    {
    // Deleting the only remaining Administrators member is silently skipped.
    if(!isLastAdmin(user)){
    SQLRunner fwdb = new SQLRunner();
    String sql = "DELETE FROM UC_Users " +
    "WHERE id=" + user.getId();
    fwdb.dbOpen();
    fwdb.execManualTransUpdate(sql);
    fwdb.dbClose();
    }
    }

    @SuppressWarnings("unchecked")
    public  void Group_Add(Group group,Map<Feature,String> permissions) throws Exception
    {
    if (!group.getName().equals("")) {
    SQLRunner fwdb = new SQLRunner();

    // insert the group only if no group with this name exists yet
    String sql = "INSERT INTO UC_Groups (NAME) " +
    "(SELECT '" + sqlSafe(group.getName()) + "' AS NAME FROM UC_Groups " + "WHERE NAME = '" + sqlSafe(group.getName()) + "' HAVING COUNT(*) = 0" + ")";
    try{
    fwdb.dbOpen();
    GetID gID = new GetID();
    // GetID receives the generated key, and permissions are stored under that key, not under
    // group.getId().
    fwdb.execManualTransUpdate(sql,gID);


    // A null or empty map creates the group with no permission rows.
    if(permissions != null && permissions.size() > 0)
    {
    Set set = permissions.entrySet();
    Iterator iterator = set.iterator();
    while(iterator.hasNext()) {
    Map.Entry mEntry = (Map.Entry) iterator.next();
    sql = "INSERT INTO UC_Permissions(Group_ID,Feature,Type) " +
    "VALUES(" + gID.getId() + ",'" + sqlSafe(((Feature)mEntry.getKey()).getName()) + "','" + sqlSafe((String)mEntry.getValue()) + "')";
    fwdb.execManualTransUpdate(sql);
    }
    }
    }
    catch (Exception e) {
    // Any failure, including one in a permission insert, is only logged, so the caller never sees
    // an exception.
    log.warn("Error creating new user with name '"+ group.getName() +"', " + "possibly because it already exists.", e);
    }
    finally{
    fwdb.dbClose();
    }

    }
    }

    @SuppressWarnings("unchecked")
    public  void Group_Edit(Group group,Map<Feature,String> permissions) throws Exception
    {
    int new_group_id = getGroupId(group.getName());
    // Example: renaming group 5 to "Ops" while group 7 is named "ops" gives new_group_id 7, not 5,
    // so nothing changes. Renames of the Administrators group or of ID 1 are also skipped.
    if (!group.getName().equals("") && !group.getName().equalsIgnoreCase("Administrators") && group.getId() != 1
    && (new_group_id == -1 || new_group_id == group.getId())) {
    SQLRunner fwdb = new SQLRunner();
    String sql = "";

    sql = "MERGE INTO UC_Groups(ID,NAME) KEY(ID) VALUES (" + group.getId() + ",'" + sqlSafe(group.getName()) + "')";

    fwdb.dbOpen();
    fwdb.execManualTransUpdate(sql);

    // With a null or empty map the stored permissions stay as they are. Otherwise every row for
    // the group is deleted and rebuilt from the map, so features absent from the map lose their
    // row.
    if(permissions != null && permissions.size() > 0)
    {
    sql = "DELETE FROM UC_Permissions WHERE Group_ID=" + group.getId();
    fwdb.execManualTransUpdate(sql);

    Set<Map.Entry<Feature, String>> set = permissions.entrySet();
    Iterator<Map.Entry<Feature, String>> iterator = set.iterator();
    while(iterator.hasNext()) {
    Map.Entry mEntry = (Map.Entry) iterator.next();
    sql = "INSERT INTO UC_Permissions(Group_ID,Feature,Type) " +
    "VALUES(" + group.getId() + ",'" + sqlSafe(((Feature)mEntry.getKey()).getName()) + "','" + sqlSafe((String)mEntry.getValue()) + "')";
    fwdb.execManualTransUpdate(sql);
    }

    }
    fwdb.dbClose();
    }
    }

    public  void Group_Delete(Group group) throws Exception
    {
    SQLRunner fwdb = new SQLRunner();
    // The name condition is evaluated in SQL, so the Administrators group survives even when its
    // ID is passed.
    String sql = "DELETE FROM UC_Groups WHERE UPPER(NAME) != UPPER('Administrators') AND Id=" + group.getId();
    fwdb.dbOpen();
    fwdb.execManualTransUpdate(sql);
    fwdb.dbClose();
    }

    /**
     * Keys are feature identifiers and values are stored type strings. If a feature has two rows,
     * the one read last wins.
     */
    public  static Map<String,String> Group_GetPermissions(Group group) throws Exception
    {
    Map<String,String> group_map = new HashMap<String,String>();
    SQLRunner db = new SQLRunner();
    String sql = "SELECT Feature,Type FROM UC_Permissions WHERE Group_ID=" + group.getId();
    db.dbOpen();
    ResultSet rs = db.dbQuery(sql);
    while(rs.next())
    {
    group_map.put(rs.getString("Feature"), rs.getString("Type"));
    }
    db.dbClose();
    return group_map;
    }

    /**
     * Retrieve permission for a specified user based on group
     */
    public String getPermission(String feature,String user) throws Exception
    {
    // Returned unchanged when the user is unknown or has no row for this feature.
    String permission = "noaccess";
    SQLRunner db = new SQLRunner();
    String sql = "SELECT Type FROM UC_Permissions WHERE Feature='" + sqlSafe(feature) + "' AND Group_ID=";
    sql += "(SELECT Group_ID FROM UC_Users WHERE UPPER(Name)=UPPER('" + sqlSafe(user) +"'))";
    db.dbOpen();
    ResultSet rs = db.dbQuery(sql);
    while(rs.next())
    {
    permission = rs.getString("Type");
    }
    db.dbClose();

    return permission;
    }

    public ArrayList<User> getUserList() throws Exception
    {
    ArrayList<User> userlist = new ArrayList<User>();
    SQLRunner db = new SQLRunner();
    // STRINGTOUTF8 returns the name as UTF-8 bytes, which are decoded back into a String below.
    String sql = "SELECT ID,GROUP_ID,STRINGTOUTF8(NAME) AS NAME FROM UC_Users";
    db.dbOpen();
    ResultSet rs = db.dbQuery(sql);
    while(rs.next())
    {
    byte[] bytes = rs.getBytes("Name");

    String	utf8_text = new String(bytes,"UTF8");
    userlist.add(new User(rs.getInt("Id"), rs.getInt("Group_ID"), utf8_text));
    }
    db.dbClose();
    return userlist;
    }

    public int getUserId(String user_name) throws SQLException
    {
    int user_id = -1;
    SQLRunner db = new SQLRunner();
    String sql = "SELECT ID FROM UC_Users WHERE UPPER(NAME) = UPPER('" + sqlSafe(user_name) + "')";
    db.dbOpen();
    ResultSet rs = db.dbQuery(sql);
    // Only the first matching row is used.
    if(rs.next())
    {
    user_id = rs.getInt("Id");
    }
    db.dbClose();
    return user_id;
    }



    public  ArrayList<Group> getGroupList() throws Exception
    {
    ArrayList<Group> grouplist = new ArrayList<Group>();
    SQLRunner db = new SQLRunner();
    String sql = "SELECT * FROM UC_Groups";
    db.dbOpen();
    ResultSet rs = db.dbQuery(sql);
    while(rs.next())
    {
    grouplist.add(new Group(rs.getInt("Id"), rs.getString("Name")));
    }
    db.dbClose();

    return grouplist;
    }


    public int getGroupId(String group_name) throws SQLException
    {
    int group_id = -1;


    SQLRunner db = new SQLRunner();
    String sql = "SELECT ID FROM UC_Groups WHERE UPPER(NAME) = UPPER('" + sqlSafe(group_name) + "')";
    db.dbOpen();
    ResultSet rs = db.dbQuery(sql);
    if(rs.next())
    {
    group_id = rs.getInt("Id");
    }
    db.dbClose();
    return group_id;
    }


    /**
    * @param name
    * - Users Name
    * @return - true if present in db, false if not or error
    */
    public  boolean validateUser(String name)
    {
    SQLRunner fwdb = new SQLRunner();

    String sql = "SELECT count(*) FROM UC_Users WHERE UPPER(Name)=UPPER('" + sqlSafe(name) + "')";
    int count = 0;

    try
    {
    // Example: with UC_Groups empty, the Administrators group is created with every feature set to
    // "modify" and this name is added to it. The first name ever validated therefore becomes an
    // admin.
    ArrayList<Group> groups = getGroupList();
    if (groups.size() == 0)
    { // if there aren't any groups
    addAdminGroup();	// create the Administrators group
    addAdminUser(name);	// create user in Administrators group
    }
    else
    {	// if there are groups
    ArrayList<User> users = getUserList();
    // Groups exist but no users do, so this name joins the group named Administrators. If that
    // group is absent, addAdminUser only logs an error.
    if (users.size() == 0)
    { // but there aren't any users
    addAdminUser(name);	// just create user in Admin group
    }
    }

    fwdb.dbOpen();
    log.debug("sql: " + sql);
    ResultSet rs = fwdb.dbQuery(sql);
    if(rs.next()){
    count = rs.getInt(1);
    }
    fwdb.dbClose();
    log.debug("count: " + count);
//take care of removed or new admin features
    verifyAdminFeatures();
    // The result reflects the count taken before verifyAdminFeatures ran.
    if( count <= 0)
    {
    return false;
    }
    else
    {
    return true;
    }
    }
    catch(Exception ex)
    {
    // Any exception is printed and ends in false.
    ex.printStackTrace();
    }
    return false;
    }

    /**
     * Creates the 'Administrators' group with all permissions.
     */
    public static void addAdminGroup() throws Exception{
    Features features = Features.getInstance();
    ArrayList<Feature> alist = features.getFeatures();
    Map<Feature, String> permissions = new HashMap<Feature, String>();
    UserControlDAO dao = UserControlDAO.getInstance();

    for(Feature feature : alist)
    {
    permissions.put(feature, "modify");
    }

    // The ID 1 given here does not reach the INSERT, because Group_Add uses only the name and the
    // database assigns the key.
    dao.Group_Add(new Group(1, "Administrators"), permissions);
    }

    /**
     * adds a user to the admin group
     */
    public static void addAdminUser(String name) throws Exception{
    UserControlDAO dao = UserControlDAO.getInstance();
    // Matches the name ignoring case and takes the first row's ID.
    String sql = "SELECT ID FROM UC_GROUPS WHERE UPPER(NAME) = UPPER('Administrators')";
    int admin_group_id = -1;
    SQLRunner db = new SQLRunner();
    db.dbOpen();
    ResultSet rs = db.dbQuery(sql);
    if(rs.next()){
    admin_group_id = rs.getInt(1);
    }
    db.dbClose();
    if(admin_group_id != -1)
    {
    // User_Add uses only the name and the group ID, so the 0 ID is not stored.
    dao.User_Add(new User(0, admin_group_id, name));
    }
    else
    {
    log.error("Could not fetch ID from GROUPS for administrators.");
    }
    }

    /**
     * Check if this user is the last admin user
     * @return {@code true} if this is the last admin user
     */
    public static boolean isLastAdmin(User sourceUser){

    // Counts all members of the Administrators group and notes whether sourceUser is one of them,
    // matched by name ignoring case or by ID. Example: with admins alice (1) and bob (2), count is
    // 2 and the result is false. Once bob is gone, alice gives true. If the query fails, the
    // result is based on the rows already read, which is false when none were.
    int count = 0;
    boolean userAdded = false;
    String sql = "SELECT UC_USERS.NAME,UC_USERS.ID FROM UC_USERS"
    + " INNER JOIN UC_GROUPS ON UC_USERS.GROUP_ID = UC_GROUPS.ID"
    + " WHERE UPPER(UC_GROUPS.NAME) = UPPER('Administrators')";
    SQLRunner db = new SQLRunner();
    try{
    db.dbOpen();
    ResultSet rs = db.dbQuery(sql);

    while(rs.next())
    {
    count++;

//check whether the user being edited is among the admins
    if(!userAdded){
    if((sourceUser.getName() != null && sourceUser.getName().equalsIgnoreCase(rs.getString(1)) || sourceUser.getId() == rs.getInt(2))){
    userAdded = true;
    }
    }
    }
    db.dbClose();
    }
    catch(Exception ex){
    log.error("Could not determine administrator count:" + ex);
    }
//the user is an admin and the only one
    if(userAdded && count == 1)
    {
    return true;
    }

    return false;
    }

    /**
     * takes care of removed or new features in the administrators group.
     */
    public static void verifyAdminFeatures(){
    ArrayList<Group> groups = new ArrayList<Group>();
    String sqlgroup = "SELECT ID, NAME FROM UC_GROUPS WHERE UPPER(UC_GROUPS.NAME) = UPPER('Administrators')";
    SQLRunner db = new SQLRunner();
    try{
    db.dbOpen();
    ResultSet rs = db.dbQuery(sqlgroup);
    while(rs.next())
    {
    groups.add(new Group(rs.getInt("Id"), rs.getString("Name")));
    }
    db.dbClose();

    // Loops over every group named Administrators, ignoring case.
    for(int i = 0; i < groups.size(); i++){
    ArrayList<Feature> alist = Features.getInstance().getFeatures();
    Map<String, String> permissions = UserControlDAO.Group_GetPermissions(groups.get(i));
    // The runner is reopened because Group_GetPermissions opened and closed its own connection.
    db.dbOpen();
    for(Feature feature : alist)
    {
    // Only features with no row at all are inserted. Existing rows keep their stored type, and
    // rows for features no longer in the list stay.
    if(!permissions.containsKey(feature.getName())){
    String sql = "INSERT INTO UC_Permissions(Group_ID,Feature,Type) " +
    "VALUES(" + groups.get(i).getId() + ",'" + feature.getName() + "','modify')";
    db.execManualTransUpdate(sql);
    }
    }
    db.dbClose();
    }
    }
    catch(Exception ex){
    log.error("Error adding in new permission for admin: " + ex);
    }
    }

}
