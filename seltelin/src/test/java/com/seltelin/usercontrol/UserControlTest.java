/*
 * Starts one console server for the whole class, after pointing JAAS at the webapp's configuration
 * and syamlogin at a temporary list of name:password accounts. Each test begins on an empty
 * database. It signs in by posting to /login.jsp and drives the UserControl servlet with action
 * fields, reading the JSON replies and checking what was stored through UserControlDAO. In an
 * empty database the first sign-in creates the Administrators group with every feature at "modify"
 * and puts the signed-in user in it, so most tests start with firstSignIn.
 */
package com.seltelin.usercontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltelin.db.TestDatabase;
import com.seltelin.security.InvalidPermissionsException;
import com.seltelin.security.WindowsLogin;
import com.seltelin.servlet.ConsoleServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sign-in on the console's page (WindowsLogin through the JAAS entry NTLogin, LinuxLogin and syamlogin) and the
 * UserControl servlet's commands as user_access.jsp sends them, in Jetty on a fresh database.
 */
public class UserControlTest {
	/**
	 * Reply to successful user commands; the group commands answer with an empty body.
	 */
	static final String OK = "{\"message\":\"Operation successful.\"}";
	/**
	 * Shared by all tests; started once in start and stopped once in stop.
	 */
	static ConsoleServer console;

	private UserControlDAO dao = UserControlDAO.getInstance();

	/** The JAAS file the console's run names, and the list of accounts syamlogin checks. */
	@BeforeClass
	public static void start() throws Exception {
		// A relative path, so the tests must run from the directory that holds jetty/.
		System.setProperty("java.security.auth.login.config", "jetty/webapps/syam/WEB-INF/jaas.config");
		File users = File.createTempFile("syamlogin", ".txt");
		users.deleteOnExit();
		// Two accounts; the tests rely on guest having a valid password but no console user.
		Files.write(users.toPath(), Arrays.asList("operator:s3cret", "guest:guest"));
		System.setProperty("syamlogin.users", users.getPath());
		console = ConsoleServer.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		console.stop();
	}

	@Before
	public void freshDatabase() throws Exception {
		// Makes each test's first sign-in take the first-sign-in path.
		TestDatabase.fresh();
	}

	private String signIn(String user, String password) throws Exception {
		ConsoleServer.Reply r = console.post("/login.jsp", "username", user, "password", password, "domain", "");
		// A refused sign-in still answers 200; its message is in the page text.
		assertEquals(200, r.code);
		return r.body;
	}

	/** The first sign-in: it leaves the Administrators group, whose id this is, with operator its one user. */
	private int firstSignIn() throws Exception {
		signIn("operator", "s3cret");
		return dao.getGroupId("Administrators");
	}

	private String command(String... fields) throws Exception {
		ConsoleServer.Reply r = console.post("/UserControl", fields);
		assertEquals(200, r.code);
		// Trimmed because OK and the empty group replies are compared exactly.
		return r.body.trim();
	}

	private JSONArray list(String action) throws Exception {
		// The cast fails if the reply is an error object rather than an array.
		return (JSONArray) JSONValue.parse(command("action", action));
	}

	/** The group's id from getGroupList, -1 if it is not listed. */
	private int groupId(String name) throws Exception {
		for (Object o : list("getGroupList")) {
			if (name.equals(((JSONObject) o).get("name"))) {
				// json-simple parses numbers as Long, hence the conversion through Number.
				return ((Number) ((JSONObject) o).get("id")).intValue();
			}
		}
		return -1;
	}

	private Map<String, String> permissions(int group) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// Each element is a two-item array of feature name and level; a repeated feature keeps its
		// last level.
		for (Object pair : (JSONArray) JSONValue.parse(command("action", "groupGetPermissions", "id", "" + group))) {
			map.put((String) ((JSONArray) pair).get(0), (String) ((JSONArray) pair).get(1));
		}
		return map;
	}

	@Test
	public void firstSignInCreatesAdministrators() throws Exception {
		String page = signIn("operator", "s3cret");
		assertTrue(page, page.contains("Signed in as operator."));

		List<Group> groups = dao.getGroupList();
		assertEquals(1, groups.size());
		assertEquals("Administrators", groups.get(0).getName());
		User user = dao.getUserList().get(0);
		assertEquals("operator", user.getName());
		assertEquals(groups.get(0).getId(), user.getGroup_id());
		Map<String, String> permissions = UserControlDAO.Group_GetPermissions(groups.get(0));
		// Every feature from Features gets exactly one permission, and each is "modify".
		assertEquals(Features.getInstance().getFeatures().size(), permissions.size());
		for (Feature f : Features.getInstance().getFeatures()) {
			assertEquals("modify", permissions.get(f.getName()));
		}
		// The upper-case name still finds operator, so this lookup ignores case.
		assertEquals("modify", dao.getPermission("rem_dash", "OPERATOR"));
	}

	@Test
	public void wrongOrMissingPasswordFails() throws Exception {
		// Wrong password, empty password, password with a trailing space (not trimmed) and unknown
		// account.
		for (String[] account : new String[][] { { "operator", "wrong" }, { "operator", "" }, { "operator", "s3cret " },
				{ "nobody", "s3cret" } }) {
			String page = signIn(account[0], account[1]);
			assertTrue(page, page.contains("The user name or password is incorrect."));
		}
		// Failed sign-ins leave the database without any group.
		assertTrue(dao.getGroupList().isEmpty());
	}

	@Test
	public void accountWithoutConsoleUserIsRefused() throws Exception {
		signIn("operator", "s3cret");
		String page = signIn("guest", "guest");
		assertTrue(page, page.contains("The user is not a System Area Manager user."));

		// The user is stored as "Guest" and the next sign-in as "guest" succeeds with it.
		dao.User_Add(new User(0, dao.getGroupId("administrators"), "Guest"));
		page = signIn("guest", "guest");
		assertTrue(page, page.contains("Signed in as guest."));
	}

	/** Without the console's user check, only an administrators group principal admits; LinuxLogin gives none. */
	@Test
	public void groupCheckNeedsAdministratorsPrincipal() throws Exception {
		try {
			// The last argument false leaves out the console's user check, per the method comment
			// above.
			new WindowsLogin("operator", "s3cret", null, false);
			fail("signed in without an administrators group");
		} catch (InvalidPermissionsException e) {
			assertEquals("The user does not have permission to use the System Area Manager.", e.getMessage());
		} catch (LoginException e) {
			// Any other login failure ends the test with its text.
			fail(e.toString());
		}
	}

	@Test
	public void pageListsTheFeatures() throws Exception {
		ConsoleServer.Reply r = console.get("/UserControl");
		assertEquals(200, r.code);
		// Checks the page title, one feature's field name and one feature label.
		assertTrue(r.body, r.body.contains("User Access") && r.body.contains("name=\"menu_datacenter_mgmt\"")
				&& r.body.contains("Configure DASH"));
	}

	@Test
	public void groupsWithPermissions() throws Exception {
		int admins = firstSignIn();
		// Extra fields after the name are feature=level pairs; an empty reply means success.
		assertEquals("", command("action", "groupAdd", "name", "Operators", "rem_dash", "modify", "menu_reports", "view"));
		int operators = groupId("Operators");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("rem_dash", "modify");
		expected.put("menu_reports", "view");
		// a second group of the same name is not made
		command("action", "groupAdd", "name", "Operators", "rem_wol", "view");
		assertEquals(2, list("getGroupList").size());
		// The second groupAdd changed nothing: Operators keeps its first permissions.
		assertEquals(expected, permissions(operators));
		// operator is in Administrators, so the new group does not lower its level.
		assertEquals("modify", dao.getPermission("rem_dash", "operator"));

		// groupEdit replaces the whole permission set: rem_dash and menu_reports are gone and only
		// rem_wol remains, while the id survives the rename.
		assertEquals("", command("action", "groupEdit", "id", "" + operators, "name", "Night Shift", "rem_wol", "view"));
		assertEquals(operators, groupId("Night Shift"));
		assertEquals(Collections.singletonMap("rem_wol", "view"), permissions(operators));

		// Administrators can be neither edited nor deleted
		command("action", "groupEdit", "id", "" + admins, "name", "Admins", "rem_wol", "view");
		command("action", "groupDelete", "id", "" + admins);
		assertEquals(admins, groupId("Administrators"));
		// Both commands were ignored, so Administrators keeps all its permissions.
		assertEquals(Features.getInstance().getFeatures().size(), permissions(admins).size());

		assertEquals("", command("action", "groupDelete", "id", "" + operators));
		assertEquals(-1, groupId("Night Shift"));
		// Deleting the group also removed its permission rows.
		assertTrue(permissions(operators).isEmpty());
	}

	@Test
	public void usersAddEditDelete() throws Exception {
		int admins = firstSignIn();
		command("action", "groupAdd", "name", "Operators", "menu_reports", "view");
		int operators = groupId("Operators");

		// userAdd names the group in field "group", while userEdit below uses "groupid".
		assertEquals(OK, command("action", "userAdd", "name", "alice", "group", "" + operators));
		JSONArray users = list("getUserList");
		assertEquals(2, users.size());
		// Index 1 because operator, made at sign-in, is listed first.
		JSONObject alice = (JSONObject) users.get(1);
		assertEquals("alice", alice.get("name"));
		assertEquals((long) operators, alice.get("group_id"));
		assertEquals("view", dao.getPermission("menu_reports", "ALICE"));
		// A feature the group was not given reads "noaccess".
		assertEquals("noaccess", dao.getPermission("rem_dash", "alice"));

		String id = alice.get("id").toString();
		assertEquals(OK, command("action", "userEdit", "id", id, "name", "Alice B", "groupid", "" + admins));
		alice = (JSONObject) list("getUserList").get(1);
		assertEquals("Alice B", alice.get("name"));
		assertEquals((long) admins, alice.get("group_id"));

		assertEquals(OK, command("action", "userDelete", "id", id));
		assertEquals(1, list("getUserList").size());

		// Without a group field the reply is an error object, not OK.
		assertEquals("{\"error\":\"Invalid user parameters.\"}", command("action", "userAdd", "name", "bob"));
	}

	/** The last administrator cannot be removed from the group nor deleted; a second one can. */
	@Test
	public void lastAdministratorStays() throws Exception {
		int admins = firstSignIn();
		command("action", "groupAdd", "name", "Operators");
		// operator is the only user at this point.
		String root = ((JSONObject) list("getUserList").get(0)).get("id").toString();
		command("action", "userEdit", "id", root, "name", "operator", "groupid", "" + groupId("Operators"));
		command("action", "userDelete", "id", root);
		// Both the move to Operators and the delete were refused; operator is still an
		// administrator.
		assertEquals((long) admins, ((JSONObject) list("getUserList").get(0)).get("group_id"));

		command("action", "userAdd", "name", "second", "group", "" + admins);
		// With a second administrator present, the same delete now succeeds.
		command("action", "userDelete", "id", root);
		JSONArray users = list("getUserList");
		assertEquals(1, users.size());
		assertEquals("second", ((JSONObject) users.get(0)).get("name"));
	}
}
