/*
 * Serves the administration of users and groups. Both GET and POST pass through doAction, which
 * picks a handler from the "action" request parameter, or forwards to user_access.jsp when that
 * parameter is absent. Each handler reads request parameters and builds a User or Group. It then
 * calls the singleton UserControlDAO and writes a JSON reply through sendJson. Exceptions are
 * caught inside each handler, printed, and returned as an {"error": ...} object. The user handlers
 * answer a success with a {"message": ...} object.
 */
package com.seltelin.usercontrol;

import com.seltelin.servlet.SyamServlet;
import com.seltelin.utils.JSONTools;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is the servlet that handles administrative changes to the user control tables
 */
public class UserControlServlet extends SyamServlet
{
	/**
	 * One DAO instance is fetched when the servlet is constructed, and every request handled by
	 * this servlet uses it.
	 */
	private UserControlDAO dao = UserControlDAO.getInstance();

	public void doGet(HttpServletRequest request, HttpServletResponse response)
	{
		// GET and POST share one dispatch path, so a handler sees the same parameters whichever
		// method the page uses.
		doAction(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		doAction(request, response);
	}

	private void doAction(HttpServletRequest request, HttpServletResponse response)
	{
        String action = request.getParameter("action");
        // An action value that matches none of the branches falls through and writes nothing to
        // the response; only a missing action forwards to the JSP.
        if (null != action)
        {
        	if (action.equals("test"))
        	{
        		test(request, response);
        	}
        	else if (action.equals("getGroupList"))
	        {
	           	getGroupList(request, response);
	        }
        	else if (action.equals("getUserList"))
	        {
	           	getUserList(request, response);
	        }
        	else if (action.equals("userAdd"))
        	{
        		userAdd(request, response);
        	}
        	else if (action.equals("userEdit"))
        	{
        		userEdit(request, response);
        	}
        	else if (action.equals("userDelete"))
        	{
        		userDelete(request, response);
        	}
        	else if (action.equals("groupAdd"))
        	{
        		groupAdd(request, response);
        	}
        	else if (action.equals("groupEdit"))
        	{
        		groupEdit(request, response);
        	}
        	else if (action.equals("groupDelete"))
        	{
        		groupDelete(request, response);
        	}
        	else if (action.equals("groupGetPermissions"))
        	{
        		groupGetPermissions(request, response);
        	}
        }
        else
        {
        	forwardToJsp(request,response);
        }
	}

	private void forwardToJsp(HttpServletRequest request, HttpServletResponse response)
	{
		try
        {
	        // If the forward throws, the exception is only printed and the client receives no
	        // reply from this method.
	        getServletContext().getRequestDispatcher("/user_access.jsp").forward(request,response);
        }
        catch (Exception e)
        {
	        e.printStackTrace();
        }
	}

	private void sendJson(HttpServletResponse response, String json)
	{
		PrintWriter pWriter = null;
		try
		{
    		// The content type with its charset is set before getWriter so that the writer encodes
    		// the output as UTF-8.
    		response.setHeader("Content-Type", "application/json; charset=UTF-8");
			pWriter = response.getWriter();
			pWriter.println(json);
			pWriter.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			pWriter.close();
		}
	}

	/**
	 * Build an AJAX error message string 
	 * @param msg 
	 * @return AJAX error message string
	 */
	public String buildJsonError(String msg)
	{
		// The message is placed between the quotes as given, so buildJsonError("x") yields
		// {"error":"x"}.
		return "{\"error\":\"" + msg + "\"}"; 
	}

	/**
	 * Build an AJAX message string 
	 * @param msg 
	 * @return AJAX message string
	 */
	public String buildJsonMsg(String msg)
	{
		return "{\"message\":\"" + msg + "\"}"; 
	}

	public void getGroupList(HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			// The list returned by the DAO is serialised by JSONTools; any failure in the DAO call
			// or the serialisation ends in the catch below.
			sendJson(response, JSONTools.toJSON(dao.getGroupList()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendJson(response, buildJsonError("Error getting group list."));
		}
	}

	public void getUserList(HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			sendJson(response, JSONTools.toJSON(dao.getUserList()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendJson(response, buildJsonError("Error getting user list."));
		}
	}

	private void test(HttpServletRequest request, HttpServletResponse response)
	{
		// A fixed four-string array that lets a client check the JSON round trip without touching
		// the DAO.
		String r = "[\"item1\",\"item2\",\"item3\",\"item4\"]";
		sendJson(response, r); 
	}

	private void userAdd(HttpServletRequest request, HttpServletResponse response)
	{
		String param1 = null;
		Integer param2 = null;
		User user = null;

		try
		{
			// Both name and group must be present, otherwise the reply is "Invalid user
			// parameters."
			if (request.getParameter("name") != null && request.getParameter("group") != null)
			{
				param1 = request.getParameter("name");
				// A non-numeric group throws NumberFormatException, which the catch below reports
				// as "Problem adding user" followed by the exception text.
				param2 = new Integer(request.getParameter("group"));
				// The User arguments are id, group id and name, in the same order userEdit uses; a
				// new user is built with id 0.
				user = new User(0, param2, param1);
				dao.User_Add(user);
				sendJson(response, buildJsonMsg("Operation successful."));
			}
			else
			{
				sendJson(response, buildJsonError("Invalid user parameters."));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendJson(response, buildJsonError("Problem adding user" + e));
		}
	}

	private void userEdit(HttpServletRequest request, HttpServletResponse response)
	{
		Integer param0 = null;
		String param1 = null;
		Integer param2 = null;
		User user = null;

		try
		{
			// All three of id, name and groupid are required, and the group parameter is named
			// "groupid" here but "group" in userAdd.
			if (request.getParameter("id") != null 
				&& request.getParameter("name") != null
				&& request.getParameter("groupid") != null)
			{
				param0 = new Integer(request.getParameter("id"));
				param1 = request.getParameter("name");
				param2 = new Integer(request.getParameter("groupid"));
				user = new User(param0, param2, param1);
				dao.User_Edit(user);
				sendJson(response, buildJsonMsg("Operation successful."));
			}
			else
			{
				sendJson(response, buildJsonError("Invalid user parameters."));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendJson(response, buildJsonError("Problem updating user" + e));
		}
	}

	private void userDelete(HttpServletRequest request, HttpServletResponse response)
	{
		User user = null;
		Integer param0 = null;

		try
		{
			if (request.getParameter("id") != null)
			{
				param0 = new Integer(request.getParameter("id"));
				// Deletion supplies only the parsed id, with group 0 and a null name filling the
				// other constructor arguments.
				user = new User(param0, 0, null);
				dao.User_Delete(user);
				sendJson(response, buildJsonMsg("Operation successful."));
			}
			else
			{
				sendJson(response, buildJsonError("Invalid user."));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendJson(response, buildJsonError("Problem deleting user" + e));
		}
	}

	@SuppressWarnings("unchecked")
	private void groupAdd(HttpServletRequest request, HttpServletResponse response)
	{
   		Features features = Features.getInstance();
		Group group = null;
		Map feat_id2val = new HashMap();
		String param1 = null;

		try
		{
			// If "name" is absent, param1 stays null and the Group is built with a null name.
			if (request.getParameter("name") != null)
			{
				param1 = request.getParameter("name");
			}

			// Each Feature whose name appears as a request parameter goes into the map, keyed by
			// the Feature object and holding the raw string value; features missing from the
			// request are left out of the map.
			for (Feature f: features.getFeatures())
			{
				if (request.getParameter(f.getName()) != null)
				{
					feat_id2val.put(f, request.getParameter(f.getName()));
				}
			}
			// A new group is built with id 0 and passed to the DAO together with the feature map.
			group = new Group(0, param1);
			dao.Group_Add(group, feat_id2val);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendJson(response, buildJsonError("Problem adding group" + e));
		}
	}

	@SuppressWarnings("unchecked")
	private void groupEdit(HttpServletRequest request, HttpServletResponse response)
	{
   		Features features = Features.getInstance();
		Group group = null;
		Map feat_id2val = new HashMap();
		String param1 = null;
		Integer param0 = null;

		try
		{
			if (request.getParameter("id") != null)
			{
				// The id is parsed before anything else is read, so a non-numeric id goes straight
				// to the catch and the DAO is not called.
				param0 = new Integer(request.getParameter("id"));

				if (request.getParameter("name") != null)
				{
					param1 = request.getParameter("name");
				}

				for (Feature f: features.getFeatures())
				{
					if (request.getParameter(f.getName()) != null)
					{
						feat_id2val.put(f, request.getParameter(f.getName()));
					}
				}
				// The Group is built from the parsed id and the name, which stays null when
				// absent, and is sent to the DAO with the feature map, as in groupAdd.
				group = new Group(param0, param1);
				dao.Group_Edit(group, feat_id2val);
			}
			else
			{
				sendJson(response, buildJsonError("Couldn't edit group: ID was null"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendJson(response, buildJsonError("Problem editing group" + e));
		}
	}

	private void groupDelete(HttpServletRequest request, HttpServletResponse response)
	{
		Group group = null;
		Integer param0 = null;

		try
		{
			if (request.getParameter("id") != null)
			{
				param0 = new Integer(request.getParameter("id"));
				// The Group passed for deletion carries the parsed id and an empty name.
				group = new Group(param0, "");
				dao.Group_Delete(group);
			}
			else
			{
				sendJson(response, buildJsonError("Couldn't delete group: ID was null"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendJson(response, buildJsonError("Problem deleting group" + e));
		}
	}

	private void groupGetPermissions(HttpServletRequest request, HttpServletResponse response)
	{
		Integer param0 = null;
		Group group = null;
		Map<Feature, Boolean> feat_id2val = new HashMap<Feature, Boolean>();

		try
		{
			if (request.getParameter("id") != null)
			{
				param0 = new Integer(request.getParameter("id"));
				group = new Group(param0, "");
				// Group_GetPermissions is called statically on the DAO class, and its result is
				// serialised by JSONTools into the reply.
				sendJson(response, JSONTools.toJSON(UserControlDAO.Group_GetPermissions(group)));
			}
			else
			{
				sendJson(response, buildJsonError("Couldn't get permissions: ID was null"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendJson(response, buildJsonError("Problem getting permissions" + e));
		}
	}
}
