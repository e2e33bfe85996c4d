/*
 * Holds the shared codes of the web-service layer: bean names, raw service response and error
 * codes with their remapped forms, and the site status, job status and job type values.
 * getMappedResponse and getMappedErrorMsg translate raw codes. This moves the two raw sets, which
 * reuse the numbers 1 to 6, into disjoint ranges 1 to 10 and 11 to 16.
 */
package com.seltelin.webservice.framework;

public class ServiceConstants {
	
	// Service Proxy Bean Identifiers
	public static final String SERVICE_PROXY_BASE = "SyamBaseWSClient";
	/**
	 * Each string must match a bean id in the Spring configuration for getBean to find it.
	 * ServiceLocator looks up SERVICE_PROXY_SITE_INFO_SERVICE this way.
	 */
	public static final String SERVICE_PROXY_HEART_BEAT = "HeartBeatServiceClient";
	public static final String SERVICE_PROXY_EVENT_LOG = "EventNotificationServiceClient";
	public static final String SERVICE_PROXY_MANAGED_SYSTEMS = "ManagedSystemsServiceClient";
	public static final String SERVICE_PROXY_POWER_EVENTS = "PowerEventsUploadServiceClient";
	public static final String SERVICE_PROXY_REGISTER_SITE = "RegisterSyamServiceClient";
	public static final String SERVICE_PROXY_UPDATE_SYSTEM_DATA = "SystemDataUpdateServiceClient";
	public static final String SERVICE_PROXY_SITE_JOBS_PERSISTENCE = "SiteJobsPersistenceService";
	public static final String SERVICE_PROXY_SITE_INFO_SERVICE = "SiteInfoService";
	// Service responses
	public static final Integer RESPONSE_COULD_NOT_CONNECT = -2;
	/**
	 * Raw responses run from -2 to 7, and getMappedResponse recognises exactly these ten values.
	 */
	public static final Integer RESPONSE_ERROR = -1;
	public static final Integer RESPONSE_NO_JOBS_WAITING = 0;
	public static final Integer RESPONSE_MESSAGE_ACKNOWLEDGED = 1;
	public static final Integer RESPONSE_SITE_APPROVED = 2;
	public static final Integer RESPONSE_SITE_REJECTED = 3;
	public static final Integer RESPONSE_UPLOAD_SUCCESSFUL = 4;
	public static final Integer RESPONSE_REMOTE_DESKTOP_REQUEST = 5;
	public static final Integer RESPONSE_SITE_REMOVED = 6;
	public static final Integer RESPONSE_REMOVAL_SUCCESSFUL = 7;
	// Error messages
	public static final Integer RESPONSE_ERR_MSG_INVALID_VENDOR = 1;
	public static final Integer RESPONSE_ERR_MSG_INVALID_PASSWORD = 2;
	public static final Integer RESPONSE_ERR_MSG_SERVICE_ERROR = 3;
	public static final Integer RESPONSE_ERR_MSG_INVALID_SQL_ERROR = 4;
	public static final Integer RESPONSE_ERR_MSG_NAME_LOCATION_NOT_UNIQUE = 5;
	public static final Integer RESPONSE_ERR_MSG_CANT_TAKEOVER_IS_STLL_ACTIVE = 6;
	
	// Mapped service responses
	public static final Integer MAPPED_RESPONSE_COULD_NOT_CONNECT = 1;
	public static final Integer MAPPED_RESPONSE_ERROR = 2;
	public static final Integer MAPPED_RESPONSE_NO_JOBS_WAITING = 3;
	public static final Integer MAPPED_RESPONSE_MESSAGE_ACKNOWLEDGED = 4;
	public static final Integer MAPPED_RESPONSE_SITE_APPROVED = 5;
	public static final Integer MAPPED_RESPONSE_SITE_REJECTED = 6;
	public static final Integer MAPPED_RESPONSE_UPLOAD_SUCCESSFUL = 7;
	public static final Integer MAPPED_RESPONSE_REMOTE_DESKTOP_REQUEST = 8;
	public static final Integer MAPPED_RESPONSE_SITE_REMOVED = 9;
	public static final Integer MAPPED_RESPONSE_REMOVAL_SUCCESSFUL = 10;
	// Mapped error messages
	public static final Integer MAPPED_RESPONSE_MSG_INVALID_VENDOR = 11;
	public static final Integer MAPPED_RESPONSE_MSG_INVALID_PASSWORD = 12;
	public static final Integer MAPPED_RESPONSE_MSG_SERVICE_ERROR = 13;
	public static final Integer MAPPED_RESPONSE_MSG_INVALID_SQL_ERROR = 14;
	public static final Integer MAPPED_RESPONSE_MSG_NAME_LOCATION_NOT_UNIQUE = 15;
	public static final Integer MAPPED_RESPONSE_MSG_CANT_TAKEOVER_IS_STLL_ACTIVE = 16;
	
	/* Site status */
	public static final Short SITE_STATUS_NOT_MANAGED = 0;
	/**
	 * These are Shorts to match the Short siteStatus, jobStatus and jobType parameters of
	 * SiteinfoDto's full constructor.
	 */
	public static final Short SITE_STATUS_PENDING_APPROVAL = 1;
	public static final Short SITE_STATUS_MANAGED = 2;
	public static final Short SITE_STATUS_REJECTED = 3;
	public static final Short SITE_STATUS_LOST_CONNECTION = 4;
	
	/* Job status */
	public static final Short JOB_STATUS_PASSED = 0;
	public static final Short JOB_STATUS_WAITING = 1;
	public static final Short JOB_STATUS_FAILED = 2;
	
	/* Job type */
	public static final Short JOB_TYPE_MANAGED_SYSTEMS_INITIAL_UPLOAD = 1;
	/**
	 * Job types start at 1, and no job type constant uses 0.
	 */
	public static final Short JOB_TYPE_MANAGED_SYSTEMS_ADD_NEW = 2;
	public static final Short JOB_TYPE_MANAGED_SYSTEMS_UPDATE = 3;
	public static final Short JOB_TYPE_MANAGED_SYSTEMS_REIMAGE = 4;
	public static final Short JOB_TYPE_MANAGED_SYSTEMS_REMOVE = 5;
	public static final Short JOB_TYPE_EVENT_NOTIFICATION = 6;
	public static final Short JOB_TYPE_POWER_EVENTS_UPLOAD = 7;
	public static final Short JOB_TYPE_RESYNC = 8;
	
	/**
	 * Tests the raw code against each known response in turn, comparing int values because == on
	 * two Integer objects compares references. For example, -2 returns 1 and 5 returns 8. A code
	 * outside -2 to 7 leaves result null. A null argument throws NullPointerException at the first
	 * intValue call.
	 */
	public static Integer getMappedResponse(Integer incoming) {
		Integer result = null;

		if (incoming.intValue() == RESPONSE_COULD_NOT_CONNECT.intValue()) {
			result = MAPPED_RESPONSE_COULD_NOT_CONNECT;
		}
		else if (incoming.intValue() == RESPONSE_ERROR.intValue()) {
			result = MAPPED_RESPONSE_ERROR;
		}
		else if (incoming.intValue() == RESPONSE_NO_JOBS_WAITING.intValue()) {
			result = MAPPED_RESPONSE_NO_JOBS_WAITING;
		}
		else if (incoming.intValue() == RESPONSE_MESSAGE_ACKNOWLEDGED.intValue()) {
			result = MAPPED_RESPONSE_MESSAGE_ACKNOWLEDGED;
		}
		else if (incoming.intValue() == RESPONSE_SITE_APPROVED.intValue()) {
			result = MAPPED_RESPONSE_SITE_APPROVED;
		}
		else if (incoming.intValue() == RESPONSE_SITE_REJECTED.intValue()) {
			result = MAPPED_RESPONSE_SITE_REJECTED;
		}
		else if (incoming.intValue() == RESPONSE_UPLOAD_SUCCESSFUL.intValue()) {
			result = MAPPED_RESPONSE_UPLOAD_SUCCESSFUL;
		}
		else if (incoming.intValue() == RESPONSE_REMOTE_DESKTOP_REQUEST.intValue()) {
			result = MAPPED_RESPONSE_REMOTE_DESKTOP_REQUEST;
		}
		else if (incoming.intValue() == RESPONSE_SITE_REMOVED.intValue()) {
			result = MAPPED_RESPONSE_SITE_REMOVED;
		}
		else if (incoming.intValue() == RESPONSE_REMOVAL_SUCCESSFUL.intValue()) {
			result = MAPPED_RESPONSE_REMOVAL_SUCCESSFUL;
		}
		
		return result;
	}

	/**
	 * Same scheme for error codes: 4 returns 14, and anything outside 1 to 6 returns null. A null
	 * argument fails on intValue.
	 */
	public static Integer getMappedErrorMsg(Integer incoming) {
		Integer result = null;

		if (incoming.intValue() == RESPONSE_ERR_MSG_INVALID_VENDOR.intValue()) {
			result = MAPPED_RESPONSE_MSG_INVALID_VENDOR;
		}
		else if (incoming.intValue() == RESPONSE_ERR_MSG_INVALID_PASSWORD.intValue()) {
			result = MAPPED_RESPONSE_MSG_INVALID_PASSWORD;
		}
		else if (incoming.intValue() == RESPONSE_ERR_MSG_SERVICE_ERROR.intValue()) {
			result = MAPPED_RESPONSE_MSG_SERVICE_ERROR;
		}
		else if (incoming.intValue() == RESPONSE_ERR_MSG_INVALID_SQL_ERROR.intValue()) {
			result = MAPPED_RESPONSE_MSG_INVALID_SQL_ERROR;
		}
		else if (incoming.intValue() == RESPONSE_ERR_MSG_NAME_LOCATION_NOT_UNIQUE.intValue()) {
			result = MAPPED_RESPONSE_MSG_NAME_LOCATION_NOT_UNIQUE;
		}
		else if (incoming.intValue() == RESPONSE_ERR_MSG_CANT_TAKEOVER_IS_STLL_ACTIVE.intValue()) {
			result = MAPPED_RESPONSE_MSG_CANT_TAKEOVER_IS_STLL_ACTIVE;
		}
		
		return result;
	}
	
}
