/*
 * Registers and unregisters a site with a remote site-manager service through a client looked up
 * by name, then records the outcome locally by saving the site with a new status and posting an
 * event-log entry. Both methods turn the remote response message into a mapped Integer code. On an
 * error response they return a specific mapped error code instead when the error string parses to
 * a number from 1 to 7. A null return means no response arrived, and an acknowledged registration
 * also starts the heartbeat controller.
 */
package com.seltelin.webservice.si;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.webservice.BO.SiteEventlogBO;
import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.framework.ServiceManager;
import com.seltelin.webservice.heartbeat.HeartbeatController;
import com.seltelin.webservice.service.RegisterSyamServiceClient;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SiteRegistrationManager {

    private static SiteRegistrationManager instance = null;
    private static Logger log = Logger.getLogger(SiteRegistrationManager.class);
    /**
     * Field initialisers run when the single instance is constructed, so the locale and resource
     * bundle are fixed at that point and later locale changes are not picked up here.
     */
    Locale locale = LocaleKeys.getInstance().getCurrentLocale();
    ResourceBundle rb = ResourceBundle.getBundle("com/syam/i18n/Resources", locale);

    protected SiteRegistrationManager() {

    }

    public static SiteRegistrationManager getInstance() {
        if (instance == null) {
            instance = new SiteRegistrationManager();
        }
        return instance;
    }

    public Integer unregisterSite(SiteInfoBO siteInfoBO) throws RemoteException {
        RegisterSyamServiceClient registerSyamService = (RegisterSyamServiceClient) (new ServiceManager()).getLocator().lookupService("RegisterSyamServiceClient");
        SiteMgrResponseBO responseBO = registerSyamService.removeSite(siteInfoBO.getSiteId());
        if (responseBO != null) {
            // We actually got a response from the SM
            Integer message = ServiceConstants.getMappedResponse(responseBO.getMessage());
            // Irrespective of whether we got success or error, we will mark the site as not managed
            log.debug("Saving SiteInfoDto to Syam DB");
            // The site is saved as not managed whether the response was success or error; the
            // error mapping below only affects the return value.
            siteInfoBO.setStatus(ServiceConstants.SITE_STATUS_NOT_MANAGED);
            registerSyamService.saveSite(siteInfoBO.getSiteInfoDto());
            SiteEventlogBO eventLog = new SiteEventlogBO();
            eventLog.setEventCategory(11);
            eventLog.setEventDescription(rb.getString("site_event_log_unregistered") + " (" + siteInfoBO.getSiteManagerIp() + ")");
            registerSyamService.postEvent(eventLog);
            // Example: an error response with errString "3" returns getMappedErrorMsg(3), while
            // "9" or a non-numeric string returns the generic MAPPED_RESPONSE_ERROR.
            if (message.equals(ServiceConstants.MAPPED_RESPONSE_ERROR)) {
                // We got an error, lets process it and send it back, after we mark the site as unregistered
                Integer errCause = parseErrCause(responseBO.getErrString());
                if (errCause == null || errCause < 1 || errCause > 7) {// If the message is out of range, then send generic error message
                    return message;
                } else {
                    return ServiceConstants.getMappedErrorMsg(errCause);
                }
            } else {
                return message;
            }
        } else {
            // No response from SM, marking the site as not managed anyway
            log.debug("Saving SiteInfoDto to Syam DB");
            siteInfoBO.setStatus(ServiceConstants.SITE_STATUS_NOT_MANAGED);
            registerSyamService.saveSite(siteInfoBO.getSiteInfoDto());
            SiteEventlogBO eventLog = new SiteEventlogBO();
            eventLog.setEventCategory(11);
            eventLog.setEventDescription(rb.getString("site_event_log_problem_disconnect") + " (" + siteInfoBO.getSiteManagerIp() + "), unregistration performed anyway");
            registerSyamService.postEvent(eventLog);
            // Null tells the caller the remote side never answered, even though the local
            // unregistration has already been saved and logged.
            return null;
        }
    }

    public Integer registerSite(SiteInfoBO siteInfo) throws RemoteException {
        RegisterSyamServiceClient registerSyamService = (RegisterSyamServiceClient) (new ServiceManager()).getLocator().lookupService("RegisterSyamServiceClient");
        SiteMgrResponseBO responseBO;
        try {
            responseBO = registerSyamService.register(siteInfo);
        } catch (RemoteException e) {
            throw e;
        }
        // Unlike unregisterSite, nothing is saved or logged when no response comes back.
        if (responseBO == null) { // We didnt get a response from SMS
            return null;
        }
        Integer message = ServiceConstants.getMappedResponse(responseBO.getMessage());

        // Only an acknowledged request marks the site pending approval, saves it, posts the event
        // and starts the heartbeat controller.
        if (message.equals(ServiceConstants.MAPPED_RESPONSE_MESSAGE_ACKNOWLEDGED)) {
            log.debug("Saving SiteInfoDto to Syam DB");
            siteInfo.setStatus(ServiceConstants.SITE_STATUS_PENDING_APPROVAL);
            registerSyamService.saveSite(siteInfo.getSiteInfoDto());
            SiteEventlogBO eventLog = new SiteEventlogBO();
            eventLog.setEventCategory(11);
            eventLog.setEventDescription(rb.getString("site_event_log_request_sent") + " (" + siteInfo.getSiteManagerIp() + ")");
            registerSyamService.postEvent(eventLog);
            HeartbeatController.getInstance().start();
        } else if (message.equals(ServiceConstants.MAPPED_RESPONSE_ERROR)) {
            // We got an error, lets process it and send it back.
            Integer errCause = parseErrCause(responseBO.getErrString());
            if (errCause == null || errCause < 1 || errCause > 7) {// If the message is out of range, then send generic error message
                return message;
            } else {
                return ServiceConstants.getMappedErrorMsg(errCause);
            }
        }
        // Any other mapped message, including the acknowledgement, is returned unchanged; messages
        // that are neither acknowledged nor error leave the site unsaved.
        return message;
    }

    /**
     * Returns null for text that is not a decimal integer, including a null string, which
     * Integer.valueOf rejects with NumberFormatException.
     */
    private static Integer parseErrCause(String errString) {
        try {
            return Integer.valueOf(errString);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
