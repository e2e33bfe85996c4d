/*
 * Remote operations the web console calls on the Central Monitor over RMI: power actions on a
 * managed system by GUID, bulk add and remove jobs, licence and limiter queries, alert
 * configuration and site registration. Every method declares RemoteException, as java.rmi requires
 * of a Remote interface, so each caller must handle connection and marshalling failures besides
 * the listed checked exceptions. Arguments and results that are Serializable but not Remote, such
 * as SmcAlertMatrix, cross the wire as serialized copies rather than references.
 */
package com.seltelin.smc;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

import com.seltelin.amt.AmtFirmware;
import com.seltelin.db.framework.DataAccessException;
import com.seltelin.db.framework.DatabaseConfiguration;
import com.seltelin.ipmi.Bmc;
import com.seltelin.smc.jobs.BulkRemoveJob;
import com.seltelin.webservice.BO.SiteInfoBO;

/**
 * The Central Monitor's RMI service, bound as //:rmi_port/SmcService.
 */
public interface SmcServiceInterface extends Remote {
	void bulkRemoveStop() throws RemoteException;
	void clearMSCache() throws RemoteException;
	/**
	 * The returned matrix is a copy, so changes made by the caller take effect on the monitor only
	 * through setAlertMatrix.
	 */
	SmcAlertMatrix getAlertMatrix() throws RemoteException;
	BulkAddJob getBulkAddJob() throws RemoteException;
	BulkRemoveJob getBulkRemoveJob() throws RemoteException;
	CentralLicense getCentralLicense() throws RemoteException;
	/**
	 * The licence exceptions let a caller tell an expired or uninitialized licence apart from a
	 * connection failure before it gets any database settings.
	 */
	DatabaseConfiguration getDatabaseConnectionData() throws CentralLicenseExpiredException, CentralLicenseUninitializedException, RemoteException;
	ArrayList getLimiters() throws RemoteException;
	SiteInfoBO getRegistrationInfo() throws RemoteException;
	ArrayList getRestrictedModeLimiters() throws RemoteException;
	void makeAmtIpmiEvent(String guid, int eventType) throws ManagedSystemNotFoundException, RemoteException;
	boolean petThreadAlive() throws RemoteException;
	Integer registerSite(SiteInfoBO reginfo) throws RemoteException;
	void removeManagedSystem(String guid) throws DataAccessException, ManagedSystemNotFoundException, RemoteException;
	void resetLimiters() throws RemoteException;
	void restartManagedSystem(String guid) throws ManagedSystemNotFoundException, RemoteException;
	int resync() throws RemoteException;
	/**
	 * The matrix arrives without its transient file path, so a saveConfig on it writes to the
	 * monitor's alerts.properties.
	 */
	void setAlertMatrix(SmcAlertMatrix sam) throws RemoteException;
	void setAmtFirmware(String guid, AmtFirmware amtFirmwareVersion) throws ManagedSystemNotFoundException, RemoteException;
	void setBmc(String guid, Bmc bmc) throws ManagedSystemNotFoundException, RemoteException;
	void shutdownManagedSystem(String guid) throws ManagedSystemNotFoundException, RemoteException;
	/**
	 * Each checked exception lets the console report a licence problem, a bad address range or an
	 * already running job separately.
	 */
	void startBulkAddJob(BulkAddJob bj) throws CentralLicenseExpiredException, CentralLicenseUninitializedException, InvalidIPAddressRangeException, JobAlreadyRunningException, RemoteException;
	void startBulkRemoveJob(BulkRemoveJob bj) throws RemoteException;
	void stopBulkAddJob() throws RemoteException;
	void testAlerts() throws RemoteException;
	Integer unregister(SiteInfoBO reginfo) throws RemoteException;
	void updateCentralLicense(CentralLicense cl) throws RemoteException;
	/**
	 * The addressing comes in as plain strings, and InvalidIPFormatException is declared beside
	 * the missing-system case.
	 */
	void wakeManagedSystem(String guid, String subnetMask, String wakeUpIp, String wakeUpMac) throws InvalidIPFormatException, ManagedSystemNotFoundException, RemoteException;
}
