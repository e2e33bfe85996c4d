package com.seltelin.usercontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltelin.db.TestDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

/** The first sign-in on an empty database. */
public class UserControlDAOTest {

	@Test
	public void firstUserBecomesAdministratorWithEveryFeature() throws Exception {
		TestDatabase.fresh();
		UserControlDAO dao = UserControlDAO.getInstance();
		assertTrue(dao.validateUser("alice"));

		ArrayList<Group> groups = dao.getGroupList();
		assertEquals(1, groups.size());
		assertEquals("Administrators", groups.get(0).getName());
		Map<String, String> permissions = UserControlDAO.Group_GetPermissions(groups.get(0));
		assertEquals(Features.getInstance().getFeatures().size(), permissions.size());
		assertEquals(Collections.singleton("modify"), new HashSet<String>(permissions.values()));
		assertEquals("modify", dao.getPermission("sys_apply_change", "ALICE"));
		assertEquals(groups.get(0).getId(), dao.getUserList().get(0).getGroup_id());

		assertFalse(dao.validateUser("bob"));
		assertEquals(1, dao.getUserList().size());
	}
}
