/*
 * Serves the site manager registration page. Every GET or POST looks up the SMC service over RMI,
 * then picks one action from the request parameters: resync, submit a registration, unregister,
 * or, by default, reload the current registration. Each action then forwards to
 * sitemanager_reg.jsp. An action reports its outcome by choosing a localized bundle message that
 * matches the integer code the service returns. The reginfo field is the shared state: dosubmit
 * fills and sends it, populateRegInfo replaces it with the service's copy, and doforward exposes
 * it to the page as a request attribute. Because it lives on the servlet instance, it persists
 * across requests.
 */
package com.seltelin.servlet;

import com.seltelin.agent.Health;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.smc.CentralLicense;
import com.seltelin.smc.ManagedSystemLimiter;
import com.seltelin.smc.SmcServiceInterface;
import com.seltelin.utils.StringUtil;
import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.framework.ServiceConstants;

import java.io.UnsupportedEncodingException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/***
 * This is the server for the site manager(SMC) registration page.
 * The action taken depends on which request parameters are present.
 * The RMI client for SMC is looked up on every call to the post method.
 *
 */

public class SiteManagerRegistration extends SyamServlet {

    private static final long serialVersionUID = 1261330689846593231L;

    private static Logger log = Logger.getLogger(SiteManagerRegistration.class);

    /**
     * Registration data kept on the servlet instance, so it carries over between requests. It is
     * the object sent to unregister and the one the page renders.
     */
    SiteInfoBO reginfo = new SiteInfoBO();

    RequestDispatcher dispatcher = null;

    SimpleDateFormat df = new SimpleDateFormat( "MM dd yyyy" );

    /**
     * Locale and bundle are resolved once when the servlet is constructed, so a later locale
     * change does not alter the messages this instance shows.
     */
    Locale locale  = LocaleKeys.getInstance().getCurrentLocale();

    ResourceBundle rb = ResourceBundle.getBundle( "com/syam/i18n/Resources", locale );

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        // GET and POST are handled identically, so a plain link carrying a resync parameter works
        // the same as a form post.
        doPost(request, response);
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) {

    	log.debug("Entering POST");

    	// rmi port number can be overridden by a servlet context attribute
    	SmcServiceInterface ssi = null;
        dispatcher = getServletContext().getRequestDispatcher("/sitemanager_reg.jsp");

        try {
			// Must run before any getParameter call, because the servlet API ignores a new
			// encoding once parameters have been read.
			request.setCharacterEncoding("UTF8");

			// Default port, replaced when the servlet context holds an rmiPort attribute. That
			// attribute must be a String, or the cast fails and the generic catch forwards the
			// connection error.
			String rmiPort = "10999";
			if (getServletContext().getAttribute("rmiPort") != null) {
				rmiPort = (String)getServletContext().getAttribute("rmiPort");
				log.debug("rmiPort read from getAttribute: " + rmiPort);
			} else {
				log.debug("rmiPort could not be read from servletContect.getAttribute.");
			}

            // The URL leaves the host empty, so RMI looks up SmcService in the registry on the
            // local host at the chosen port.
            ssi = (SmcServiceInterface) Naming.lookup("//:" + rmiPort + "/SmcService");
    		log.debug( "RMI connection to SMC established." );
        }
        catch (UnsupportedEncodingException e) {
        	// logicfailure
        	String message = "Character encoding not supported.";
			e.printStackTrace();
			doforward( message, request, response );
			return;
        }
        catch (Exception e) {
        	// service problem
        	String message = "Error connecting to SMC through RMI.";
			e.printStackTrace();
			doforward( message, request, response );
			return;
        }

        // Only one action runs per request. Parameters are checked in the order resync,
        // formsubmit, unregister, so a request carrying several takes the first; with none, the
        // page is simply reloaded.
        if (null != request.getParameter("resync")) {
        	// A resync was requested
        	doresync(ssi, request, response);
        	return;
        }

        if (null != request.getParameter("formsubmit")) {
        	// A form was submitted
        	dosubmit(ssi, request, response);
        	return;
        }

        if (null != request.getParameter("unregister")) {
        	// An unregistration was requested
        	dounregister(ssi, request, response);
        	return;
        }

        populateRegInfo( ssi, request, response );
    }

	/**
	 * Asks the SMC to resync; no new information is added to the
	 * SiteInfoBO, so the current data is simply passed to the page.
	 */
	public void doresync(SmcServiceInterface ssi, HttpServletRequest request, HttpServletResponse response) {
		// With no service the resync is skipped, and a remote failure is only printed. Either way
		// the page is shown with an empty message and the existing reginfo.
		if(ssi == null) {
			log.debug( "smc service is null" );
		}
		else {
			try {
	            ssi.resync();
	        }
	        catch (RemoteException e) {
				e.printStackTrace();
	        }
		}
		doforward("", request, response);
	}

	/**
	 * If information on unregistration or an error during the process are
	 * required, a message is returned to indicate the results.
	 */
	public void dounregister(SmcServiceInterface ssi, HttpServletRequest request, HttpServletResponse response) {
		log.debug("Unregistration reqested, stopping web services...");

		// Initialized first so in case return value is not anticipated,
		// the message may be populated.
		String message = new String(rb.getString("reg_msg_failed_to_unregister"));
		Integer intTemp = null;

		if(ssi == null) {
			log.debug( "smc service is null" );
		}
		else {
			log.debug( "smc service not null" );
		}
		try {
			log.debug("perform unregistration");
        	// Sends the reginfo held from an earlier load or submit. A null result is treated as
        	// nothing to report, and the page is reloaded without a message.
        	intTemp = ssi.unregister(reginfo);

        	if(intTemp == null) {
				populateRegInfo(ssi, request, response);
				return;
        	}

        	// Each known code maps to its own bundle message and reloads registration info from
        	// the SMC before forwarding, so the page reflects the state after the unregister
        	// attempt.
        	if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_REMOVAL_SUCCESSFUL)) {
        		message = rb.getString("reg_msg_unregister_success");
        		populateRegInfo(ssi, request, response, message);
        		return;
        	}
       		else if(intTemp.equals( ServiceConstants.MAPPED_RESPONSE_COULD_NOT_CONNECT)) {
        		message = rb.getString("reg_msg_services_stopped_but_problem");
        		populateRegInfo(ssi, request, response, message);
        		return;
        	}
        	else if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_MSG_INVALID_PASSWORD)) {
    			message = rb.getString("reg_msg_invalid_pass");
    			populateRegInfo(ssi, request, response, message);
        		return;
       		}
        	else if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_MSG_INVALID_VENDOR)) {
       			message = rb.getString("reg_msg_invalid_vendor");
       			populateRegInfo(ssi, request, response, message);
       			return;
       		}
        	else if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_MSG_CANT_TAKEOVER_IS_STLL_ACTIVE)) {
       			message = rb.getString("reg_msg_cant_takeover");
       			populateRegInfo(ssi, request, response, message);
    			return;
    		}
       		else if(intTemp.equals( ServiceConstants.MAPPED_RESPONSE_MSG_SERVICE_ERROR)) {
            	message = rb.getString("reg_msg_service_error");
            	populateRegInfo(ssi, request, response, message);
            	return;
    		}
        	else if(intTemp.equals( ServiceConstants.MAPPED_RESPONSE_MSG_INVALID_SQL_ERROR)) {
            	message = rb.getString("reg_msg_sql_error");
            	populateRegInfo(ssi, request, response, message);
            	return;
    		}
       		else {
        		// Unknown codes skip the reload and append the raw code to the text. For example,
        		// a return of 42 shows the unknown-problem text followed by 42.
        		message = rb.getString("reg_msg_unknown_problem") + intTemp;
        		doforward(message, request, response);
        		return;
       		}
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}
		// Reached only after a RemoteException, forwarding the failure message set at the start of
		// the method.
		doforward(message, request, response);
		return;

	}

	/**
	 * Fills the registration information from the license and the submitted
	 * form, registers the site with the SMC and forwards the result to the page.
	 */
	public void dosubmit(SmcServiceInterface ssi, HttpServletRequest request, HttpServletResponse response) {
		log.debug("Form submit detected, submitting to SMC");

		try {
			log.debug("attempting to determine license limits:");

			Integer intTemp = null;

			if(ssi == null) {
				log.debug("smc service is null");
			} else {
				log.debug("smc service not null");
			}
			// License data is refreshed before limits are read. The limiter list is expected to
			// hold the server limiter at index 0 and the desktop limiter at index 1; a shorter
			// list throws into the generic catch.
			CentralLicense centralLicense = ssi.getCentralLicense();
			centralLicense.updateLicenseData();
			ArrayList limiters = centralLicense.getLimiters();
			ManagedSystemLimiter desktopLimiter = (ManagedSystemLimiter)limiters.get(1);
			ManagedSystemLimiter serverLimiter = (ManagedSystemLimiter)limiters.get(0);

			// reginfo can be null after populateRegInfo stored a null from the SMC, so a fresh
			// object is made before it is filled.
			if(null == reginfo) {
				log.debug("reginfo was null, creating new SiteInfoBO");
				reginfo = new SiteInfoBO();
			}

			// Missing license dates are sent as new Date(0), zero milliseconds from the epoch,
			// rather than as null.
			if(null != centralLicense.getfSupportActivationDate()) {
				reginfo.setSupportActivationDate(centralLicense.getfSupportActivationDate());
			} else {
				reginfo.setSupportActivationDate( new Date( 0 ) );
			}

			if(null != centralLicense.getfExpireDate()) {
				reginfo.setSupportExpirationDate(centralLicense.getfExpireDate());
			} else {
				reginfo.setSupportExpirationDate( new Date( 0 ) );
			}

			reginfo.setLicenceSerialNumber(centralLicense.getfSerialNumber());
			// Limits are narrowed to short, so any limit above 32767 wraps; for example, 40000
			// becomes -25536.
			reginfo.setMaxDesktopsCapacity( (new Integer(desktopLimiter.getCurrentLimit())).shortValue());
			reginfo.setMaxServersCapacity((new Integer(serverLimiter.getCurrentLimit())).shortValue());

			reginfo.setSiteManagerIp(request.getParameter("SiteManagerIP"));
			reginfo.setSitePassword(request.getParameter("SitePassword"));
			reginfo.setSyamSiteName(request.getParameter("SiteName"));
			reginfo.setSyamLocation(request.getParameter("SiteLocation"));
			// The site id is this machine's hex GUID from the local health agent. It is fetched a
			// second time for the debug log below.
			reginfo.setSiteId(getSyamGuid());

			// Determine whether session should be forced or refused if conflicted site exists.
			Short intForceTakeover = (short)0;

			// Force takeover is chosen by comparing the clicked button's value with the localized
			// force-connect label, so it depends on the bundle's locale. If frmsubmit is absent,
			// the equals call throws and the generic catch shows the unknown-error text.
			if(request.getParameter("frmsubmit").equals(rb.getString("reg_btn_force_connect")))
				intForceTakeover = (short)1;

			reginfo.setForceTakeover(intForceTakeover);

			log.debug(reginfo.getSiteManagerIp());
			log.debug(reginfo.getSyamSiteName());
			log.debug(reginfo.getSyamLocation());
			log.debug(reginfo.getLicenceSerialNumber());
			log.debug(reginfo.getSupportActivationDate());
			log.debug(reginfo.getSupportExpirationDate());
			log.debug(reginfo.getMaxServersCapacity());
			log.debug(reginfo.getMaxDesktopsCapacity());
			log.debug("SyAM GUID: " + getSyamGuid());

		   	intTemp = ssi.registerSite(reginfo);
			// A null return throws here and ends in the generic catch.
			log.debug("register returned: " + intTemp.intValue());

		   	// On acknowledgement the status is set locally to pending approval and the page is
		   	// shown without reloading from the SMC. Every other code forwards its matching message
		   	// and leaves reginfo as filled from the form.
		   	if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_MESSAGE_ACKNOWLEDGED)) {
				reginfo.setStatus(ServiceConstants.SITE_STATUS_PENDING_APPROVAL);
		   		doforward( request, response );
				return;
			} else if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_MSG_NAME_LOCATION_NOT_UNIQUE)) {
	    		doforward( rb.getString("reg_msg_duplicate_site"), request, response );
	    		return;
	    	} else if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_MSG_INVALID_PASSWORD)) {
	    		doforward( rb.getString("reg_msg_invalid_pass"), request, response );
	    		return;
	    	} else if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_MSG_INVALID_VENDOR)) {
	    		doforward( rb.getString("reg_msg_invalid_vendor"), request, response );
	    		return;
	    	} else if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_MSG_CANT_TAKEOVER_IS_STLL_ACTIVE)) {
	   			doforward( rb.getString("reg_msg_cant_takeover"), request, response );
				return;
			} else if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_MSG_SERVICE_ERROR)) {
		    		doforward( rb.getString("reg_msg_service_error"), request, response );
		    		return;
			} else if(intTemp.equals(ServiceConstants.MAPPED_RESPONSE_MSG_INVALID_SQL_ERROR)) {
		    		doforward( rb.getString("reg_msg_sql_error"), request, response );
		    		return;
			} else if(intTemp.intValue() == ServiceConstants.MAPPED_RESPONSE_MSG_INVALID_PASSWORD.intValue()) {
		    		doforward( rb.getString("reg_msg_invalid_pass"), request, response );
		    		return;
			} else if(intTemp == null) {
				doforward( rb.getString("reg_msg_unknown"), request, response );
		    	return;
			} else {
				doforward( rb.getString("reg_msg_unknown"), request, response );
				return;
		   	}
		}
		catch (RemoteException e) {
			// Remote failures from the license lookup or the registration get the localized
			// connection message. Anything else, including a null pointer from a missing service,
			// gets a fixed English text.
			String message = rb.getString("reg_msg_unable_connect");
			e.printStackTrace();
			doforward( message, request, response );
			return;
		}
		catch (Exception e) {
			String message = "Unknown error, please check your logs.";
			e.printStackTrace();
			doforward( message, request, response );
			return;
        }
	}

	public void populateRegInfo(SmcServiceInterface ssi, HttpServletRequest request, HttpServletResponse response, String message) {
		log.debug("Populating registration information.");
		// Reload the current SiteInfoBO information from the SMC
		try {
    		// Replaces the shared reginfo with the SMC's copy, which may be null. On a
    		// RemoteException the assignment does not happen, so the previous reginfo is shown
    		// with the could-not-obtain message.
    		reginfo = ssi.getRegistrationInfo();
    		if (reginfo != null) {
    			log.debug("reginfo.getStatus(): " + reginfo.getStatus());
    		}

			if(message != null) {
    			doforward(message, request, response);
    		} else {
    			doforward(request, response);
    		}
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
			doforward(rb.getString("reg_msg_could_not_obtain_reg_info"), request, response);
			return;
		}
	}

	public void populateRegInfo(SmcServiceInterface ssi, HttpServletRequest request, HttpServletResponse response) {
		populateRegInfo(ssi, request, response, null);
	}

	public void doforward(HttpServletRequest request, HttpServletResponse response) {
		doforward(null, request, response);
	}

    /***
     * Forwards to the registration page with the given message and the
     * current registration information as request attributes.
     */
	public void doforward(String message, HttpServletRequest request, HttpServletResponse response) {
		log.debug("Attempting to forward to jsp:");
		try {
			// A fresh dispatcher is taken on each call. The message may be null, and the servlet
			// API treats setting a null attribute as removing it.
			RequestDispatcher requestDispatcher = getServletContext().getRequestDispatcher("/sitemanager_reg.jsp");
        	request.setAttribute("message", message);
        	request.setAttribute("reginfo", reginfo);
        	requestDispatcher.forward(request, response);
		} catch ( RemoteException e ) {
			log.debug("Could not forward to sitemanager_reg.jsp.");
			e.printStackTrace();
		} catch ( Exception e ) {
			log.debug("Could not forward to sitemanager_reg.jsp.");
			e.printStackTrace();
		}
	}

    /**
     * Returns this system's guid as reported by the local health agent,
     * or all zeros if it cannot be obtained.
     */
    public String getSyamGuid() {
    	Health h = null;

    	// Returned unchanged if the agent cannot be reached or its GUID cannot be converted.
    	String strGuid = new String("00000000000000000000000000000000");

    	try {
    		// Queries the health agent on the loopback address.
    		h = new Health("127.0.0.1");
    		strGuid = byteGuidToStrGuid(h.getGUID());
    	} catch(Exception e) {
			e.printStackTrace();
    	}
		return strGuid;
	}

	/**
	 * Converts guid from byte[16] format returned by agent into a String generated
	 * from the byte formatted value.
	 */
    public String byteGuidToStrGuid(byte[] b) {
    	String strGuid = new String();
    	// Reads exactly the first 16 bytes, so a shorter array throws, which getSyamGuid catches.
    	// Each byte is masked to 0..255 before hex conversion: byte -1 becomes 255, giving "ff",
    	// and byte 10 gives "a", which padLeadingZeros is asked to widen to 2. The result is
    	// uppercased, for example "FF0A...".
    	for(int i=0; i < 16; i++) {
    		strGuid += StringUtil.padLeadingZeros(Integer.toHexString(0xFF & b[i]), 2);
    	}
    	return strGuid.toUpperCase();
    }

    /**
     * No parameter validation is done for this servlet.
     */
    @Override
    public void validate() {
    }
}
