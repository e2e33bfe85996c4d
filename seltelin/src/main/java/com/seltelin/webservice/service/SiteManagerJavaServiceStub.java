package com.seltelin.webservice.service;

/**
 * The answer types of the older Java Site Manager service that SiteManagerJavaServiceCallbackHandler names.
 */
public class SiteManagerJavaServiceStub {
	/**
	 * These answer types carry no fields, so a callback given one receives no result data.
	 */
	public static class TestSiteManagerConnectionResponse {
	}

	public static class UpdateSystemDataResponse {
	}

	public static class RegisterSyamResponse {
	}

	public static class HeartbeatResponse {
	}

	public static class InitialSystemUploadResponse {
	}
}
