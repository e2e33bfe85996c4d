package com.seltelin.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltelin.db.TestDatabase;
import com.seltelin.servlet.ConsoleServer;
import com.seltelin.usercontrol.Feature;
import com.seltelin.usercontrol.Features;
import com.seltelin.usercontrol.Group;
import com.seltelin.usercontrol.User;
import com.seltelin.usercontrol.UserControlDAO;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sign-in on the console's page: WindowsLogin through the JAAS entry NTLogin, LinuxLogin and syamlogin. */
public class SignInTest {
	static ConsoleServer console;

	private UserControlDAO dao = UserControlDAO.getInstance();

	/** The JAAS file the console's run names, and the list of accounts syamlogin checks. */
	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("java.security.auth.login.config", "jetty/webapps/syam/WEB-INF/jaas.config");
		File users = File.createTempFile("syamlogin", ".txt");
		users.deleteOnExit();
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
		TestDatabase.fresh();
	}

	private String signIn(String user, String password) throws Exception {
		ConsoleServer.Reply r = console.post("/login.jsp", "username", user, "password", password, "domain", "");
		assertEquals(200, r.code);
		return r.body;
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
		assertEquals(Features.getInstance().getFeatures().size(), permissions.size());
		for (Feature f : Features.getInstance().getFeatures()) {
			assertEquals("modify", permissions.get(f.getName()));
		}
		assertEquals("modify", dao.getPermission("rem_dash", "OPERATOR"));
	}

	@Test
	public void wrongOrMissingPasswordFails() throws Exception {
		for (String[] account : new String[][] { { "operator", "wrong" }, { "operator", "" }, { "operator", "s3cret " },
				{ "nobody", "s3cret" } }) {
			String page = signIn(account[0], account[1]);
			assertTrue(page, page.contains("The user name or password is incorrect."));
		}
		assertTrue(dao.getGroupList().isEmpty());
	}

	@Test
	public void accountWithoutConsoleUserIsRefused() throws Exception {
		signIn("operator", "s3cret");
		String page = signIn("guest", "guest");
		assertTrue(page, page.contains("The user is not a System Area Manager user."));

		dao.User_Add(new User(0, dao.getGroupId("administrators"), "Guest"));
		page = signIn("guest", "guest");
		assertTrue(page, page.contains("Signed in as guest."));
	}

	/** Without the console's user check, only an administrators group principal admits; LinuxLogin gives none. */
	@Test
	public void groupCheckNeedsAdministratorsPrincipal() throws Exception {
		try {
			new WindowsLogin("operator", "s3cret", null, false);
			fail("signed in without an administrators group");
		} catch (InvalidPermissionsException e) {
			assertEquals("The user does not have permission to use the System Area Manager.", e.getMessage());
		} catch (LoginException e) {
			fail(e.toString());
		}
	}
}
