package com.seltelin.servlet;

import com.seltelin.db.events.EventListGenerator;
import com.seltelin.db.events.EventLogManager;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This is the server for the SMC event viewing page.
 * The action taken depends on the click action and the active sort key.
 *
 */

public class SmcEventDisplay extends SyamServlet {

    private static Logger log = Logger.getLogger( SmcEventDisplay.class );

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        doPost(request, response);
    }

    @Override
    public synchronized void doPost(HttpServletRequest request, HttpServletResponse response) {

    	try {
			// The encoding must be set before any parameter is read, so this runs first.
			request.setCharacterEncoding("UTF8");
		} catch ( UnsupportedEncodingException e ) {
			e.printStackTrace();
		}

        HttpSession session = request.getSession();
        EventListGenerator elg = null;

        // Check if this is the first load of data, if so, return jsp
        if(null == session.getAttribute("elg")) {
            try {
                RequestDispatcher requestDispatcher
                    = getServletContext().getRequestDispatcher("/event_log_display.jsp");
                    requestDispatcher.forward(request, response);
            } catch(Exception e) {
                e.printStackTrace();
            }
            return;
        }
        elg = (EventListGenerator)session.getAttribute("elg");
        // The generator is taken out of the session and only put back at the end. If a parse below
        // throws, the session is left without it, and the next request takes the first-load path.
        session.removeAttribute("elg");

		String clickAction = (request.getParameter("clickaction") == null) ? "" : request.getParameter("clickaction");
		// Stays -1 if getSortKey throws. The switch then matches no case and no next/prev values
		// are set.
		int activeSort = -1;
		try {
			activeSort = elg.getSortKey();
		}
		catch(Exception e) {
		}
		// Old page values are cleared first, so only the values from this click remain.
		elg.clearPageValues();

		if(clickAction.equals("deleteevents")) {

			EventLogManager lm = EventLogManager.getInstance();
			Enumeration paramNames = request.getParameterNames();
			while(paramNames.hasMoreElements()) {
				String paramName = (String)paramNames.nextElement();
				// Any parameter whose name contains "eventIndex" may carry several ids. Each one
				// is parsed as an int and deleted.
				if(paramName.indexOf("eventIndex") != -1) {
					String[] paramValues = request.getParameterValues(paramName);
					for(int k = 0; k < paramValues.length; k++) {
						lm.deleteHealthEvent(Integer.parseInt(paramValues[k]));
					}
				}
			}
			// reload with same params
			clickAction = "";
		}

		// After a delete the action is empty, so the page reloads with the same sort and no paging
		// move.
		if(clickAction != null && !clickAction.equals("")) {
			String hostNameValue = new	String();
			String ipValue = new String();
			String valueParam = request.getParameter("sortitem");
			String valueParam2 = null;
			// If no eventid is sent, the generator's current next event ID is used as the
			// tiebreaker.
			if(null == request.getParameter("eventid")) {
				valueParam2 = new Integer(elg.getNextEventID()).toString();
			} else {
				valueParam2 = request.getParameter("eventid");
			}
			switch(activeSort) {
				case 1: // sorted by IP address
					if(null == request.getParameter("sortitem")) {
						valueParam = new Long(elg.getNextIPAddress()).toString();
					}
					// Any action other than "next" is handled as a move to the previous page.
					if(clickAction.equals("next")) {
						elg.setNextIPAddress(Long.parseLong(valueParam));
						elg.setNextEventID(Integer.parseInt(valueParam2));
					} else {
						elg.setPrevIPAddress(Long.parseLong(valueParam));
						elg.setPrevEventID(Integer.parseInt(valueParam2));
					}
					break;
				case 2: // sorted by host name
					if(null == request.getParameter("sortitem")) {
						valueParam = elg.getNextHostName();
					}
					if(clickAction.equals("next")) {
						log.debug("setting Next HostName");
						elg.setNextHostName(valueParam);
						elg.setNextEventID(Integer.parseInt(valueParam2));
						log.debug(elg.getNextEventID());
					} else {
						elg.setPrevHostName(valueParam);
						elg.setPrevEventID(Integer.parseInt(valueParam2));
					}
					break;
				case 3: // sorted by event id
					if(null == request.getParameter("sortitem")) {
						valueParam = new Integer(elg.getNextEventID()).toString();
					}
					if(clickAction.equals("next")) {
						// When sorting by event id, sortitem itself is the id, so valueParam2 is
						// not used.
						elg.setNextEventID(Integer.parseInt(valueParam));
					} else {
						elg.setPrevEventID(Integer.parseInt(valueParam));
					}
					break;
				case 4: // sorted by category
					if(null == request.getParameter("sortitem")) {
						valueParam = new Integer(elg.getNextCategory()).toString();
					}
					if(clickAction.equals("next")) {
						elg.setNextCategory(Integer.parseInt(valueParam));
						elg.setNextEventID(Integer.parseInt(valueParam2));
					} else {
						elg.setPrevCategory(Integer.parseInt(valueParam));
						elg.setPrevEventID(Integer.parseInt(valueParam2));
					}
					break;
			}
		}

		// Stored back before forwarding, so both the JSP and the next request see the updated
		// generator.
		session.setAttribute("elg", elg);

        try {
            RequestDispatcher requestDispatcher
                = getServletContext().getRequestDispatcher("/event_log_display.jsp");
                requestDispatcher.forward(request, response);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
