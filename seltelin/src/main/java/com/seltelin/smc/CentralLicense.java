package com.seltelin.smc;

import com.seltelin.agent.Guid;
import com.seltelin.agent.license.AgentLicense;
import com.seltelin.agent.license.LicenseState;
import com.seltelin.agent.license.LicenseType;
import com.seltelin.i18n.I18nDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

public class CentralLicense implements Serializable{
	private ArrayList fMsLimiters;
	private ArrayList fRestrictedModeMsLimiters;
	private ArrayList fGreenLicenseModeMsLimiters;
	/**
	 * Set only by updateLicenseData; until then the limits are the ones given in the spec and no
	 * expiry data is known.
	 */
	private boolean fHasInitialized = false;
	private boolean fCanExpire = false;
	private boolean fHasExpired = false;
	private boolean fHandlePackets = false;
	private boolean fIsEvaluation = false;
	private long fLastUpdateTime = 0;
	private I18nDate	fExpireDate = null;
	private I18nDate	fSupportActivationDate = null;
	private String  fSerialNumber = null;
	private I18nDate fSupportExpireDate = null;
	
	private static Logger log = Logger.getLogger(CentralLicense.class);
	
	public I18nDate getfSupportExpireDate() {
		return fSupportExpireDate;
	}
	public String getfSerialNumber() {
		return fSerialNumber;
	}
	public I18nDate getfSupportActivationDate() {
		return fSupportActivationDate;
	}
	public I18nDate getfExpireDate() {
		return fExpireDate;
	}
	public boolean hasInitialized() {
		return fHasInitialized;
	}
	public boolean canExpire() {
		return fCanExpire;
	}
	public boolean hasExpired() {
		return fHasExpired;
	}
	public void expire() {
		fHasExpired = true;
	}
	boolean isReadyForPackets() {
		return fHandlePackets;
	}
	public boolean isEvaluation() {
		return fIsEvaluation;
	}
	/**
	 * Integer division truncates, so 90 minutes since the last update reports 1 hour. Before any
	 * update fLastUpdateTime is 0, so the result counts hours since the epoch.
	 */
	public int getHoursSinceLastUpdated() {
		return (int)((new Date().getTime() - fLastUpdateTime) / 3600000);
	}

	
	
	public CentralLicense() {
		fMsLimiters = new ArrayList();
		fRestrictedModeMsLimiters= new ArrayList();
		fGreenLicenseModeMsLimiters = new ArrayList();
	}
	
	public void addLimiter(int limit, int[]types) {
		fMsLimiters.add(new ManagedSystemLimiter(limit, types));
	}
	
	public void createLimiters(	String limiterSpec) {
		Boolean restrictedLimiterSpec = new Boolean("RESTRICTEDMODELIMITERS");
		Boolean greenLimiterSpec = new Boolean("GREENLICENSEMODELIMITERS");
		boolean hasRestrictedMode = restrictedLimiterSpec.booleanValue();
		boolean hasGreenLicenseMode = greenLimiterSpec.booleanValue();
		// first split the spec into the limiters.  It looks like:
		// 1,2:10-1,2,3:20
		// ie, ":" separates the limit from the types. 
		// "-" separates a limiter spec.
		// "," separates types.
		String []strLimiterArr = limiterSpec.split("-");
		// For "1,2:10-3:20" this makes two limiters: types {1,2} with limit 10 and type {3} with
		// limit 20. A piece without ':' or with a non-numeric part throws an unchecked exception,
		// leaving any limiters added so far in place.
		for (int i=0;i<strLimiterArr.length; i++) {
			// strLimiter looks like "1,2,3:34"
			String []limiterArr = strLimiterArr[i].split(":");
			// LimiterStrArr looks like:
			// arr[0] = "1,2,3"
			// arr[1] = "34"
			// we need to split up arr[0]
			String strTypes[] = limiterArr[0].split(",");
			// ie: arr[0]={1,2,3}
			int systemCount = Integer.parseInt(limiterArr[1]);
			// add the limiter
			// convert strTypes to int[]
			int []Types = new int[strTypes.length];
			for (int j=0; j<strTypes.length; j++) {
				Types[j] = Integer.parseInt(strTypes[j]);
			}
			// Each restricted or green copy has the same types as the normal limiter, with -1
			// passed as its limit.
			fMsLimiters.add(new ManagedSystemLimiter(systemCount, Types));
			if(hasRestrictedMode){
				fRestrictedModeMsLimiters.add(new ManagedSystemLimiter(-1, Types));
			}
			if(hasGreenLicenseMode){
				fGreenLicenseModeMsLimiters.add(new ManagedSystemLimiter(-1, Types));
			}
		}
	}
	
	public ArrayList getLimiters() {
		return fMsLimiters;
	}
	
	public ArrayList getRestrictedModeLimiters() {
		return fRestrictedModeMsLimiters;
	}
	
	public ArrayList getGreenLicenseModeLimiters() {
		return fGreenLicenseModeMsLimiters;
	}
	
	/**
	 * Sets the current count to zero in every limiter of all three lists; the limits themselves
	 * are unchanged.
	 */
	public synchronized void resetLimiters() {
		int i;
		for (i=0; i<fMsLimiters.size(); i++) {
			((ManagedSystemLimiter)fMsLimiters.get(i)).setCurrentCount(0);
		}
		
		for (i=0; i<fRestrictedModeMsLimiters.size(); i++) {
			((ManagedSystemLimiter)fRestrictedModeMsLimiters.get(i)).setCurrentCount(0);
		}
		
		for (i=0; i<fGreenLicenseModeMsLimiters.size(); i++) {
			((ManagedSystemLimiter)fGreenLicenseModeMsLimiters.get(i)).setCurrentCount(0);
		}
	}
	
	/**
	 * Returns false when no limiter covers the GUID's system type, and otherwise whatever the
	 * limiter's own test reports.
	 */
	public synchronized boolean testAndIncrement(String guid) {
		boolean result = false;
		
		ManagedSystemLimiter limiter = getLimiter(guid);
		if (limiter != null) {
			if (limiter.testAndIncrement()) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * When no limiter matches the GUID, increment and decrement do nothing.
	 */
	public synchronized void increment(String guid) {
		ManagedSystemLimiter limiter = getLimiter(guid);
		if (limiter != null)
			limiter.increment();
	}
	
	public synchronized void decrement(String guid) {
		ManagedSystemLimiter limiter = getLimiter(guid);
		if (limiter != null)
			limiter.decrement();
	}
	
	/**
	 * Any failure while fetching from the local agent is rethrown before any field is touched, so
	 * the earlier license data stays in effect.
	 */
	public void updateLicenseData() throws Exception {
		AgentLicense lic = new AgentLicense();
		try {
			lic.mopGetLicenseData("127.0.0.1");
		} catch (Exception e) {
			throw e;
		}
		updateLicenseData(lic);
	}
	
	public synchronized void updateLicenseData(AgentLicense lic) {
    	int i;
		// Only the normal list gets its limits from the license. A limiter covering both type 1
		// and type 2 ends with the desktop limit, because that value is set second.
		for (i=0; i<fMsLimiters.size(); i++) {
			ManagedSystemLimiter limiter = (ManagedSystemLimiter)fMsLimiters.get(i);
			// system type 1: servers
			if (limiter.includesType(1))
				limiter.setCurrentLimit(lic.getServerCountLimit());

			// system type 2: desktops
			if (limiter.includesType(2))
				limiter.setCurrentLimit(lic.getDesktopCountLimit());
		}
		fLastUpdateTime = (new Date()).getTime();
		fHasInitialized = true;
		if (lic.getType() == LicenseType.EVALUATION ||
			lic.getType() == LicenseType.RENTAL) {
			fCanExpire = true;
		} else {
			fCanExpire = false;
		}
		// An expired license also turns off packet handling, which isReadyForPackets reports.
		if (lic.getState() == LicenseState.EXPIRED) {
			fHasExpired = true;
			fHandlePackets = false;
		} else {
			fHasExpired = false;
			fHandlePackets = true;
		}
		
		// Pads the number to eight digits by keeping the last eight characters: 123 becomes
		// "00000000123" and then "00000123". A longer number keeps only its last eight digits.
		fSerialNumber = "00000000" + lic.getSerialNumber();
		fSerialNumber = fSerialNumber.substring(fSerialNumber.length()-8, fSerialNumber.length());
		// without a serial number and a period start time the support dates can't be computed
		if ((lic.getSerialNumber() != 0) && (lic.getPeriodStartTime() != 0)){
			fSupportActivationDate = new I18nDate(lic.getPeriodStartTime());
			// The support period is treated as days and cast to long before multiplying. For
			// example, 365 days is 31,536,000,000 ms, which would overflow int arithmetic.
			long supportPeriodMillis = (long)lic.getSupportPeriod()*24*60*60*1000;
			fSupportExpireDate = new I18nDate(lic.getPeriodStartTime()+supportPeriodMillis);
		}else{
			fSupportActivationDate = null;
			fSupportExpireDate = null;
		}
					
		// A zero expiration time clears the expire date.
		if (lic.getExpirationTime() != 0)
			fExpireDate = new I18nDate(lic.getExpirationTime());
		else
			fExpireDate = null;
		
		if (lic.getType() == LicenseType.EVALUATION)
			fIsEvaluation = true;
		else
			fIsEvaluation = false;
	}
	
	private ManagedSystemLimiter getLimiter(String guid) {
		int type = Guid.getSystemType(guid);
		boolean isRestricted = Guid.isRestrictedMode(guid);
		boolean isGreenLicense = Guid.isGreenLicenseMode(guid);
		// caller needs to be synchronized
		int i;
		log.debug("GUID String "+ guid + "is system type " + type + "isRestrictedMode?"+ isRestricted + " isGreenLicenseMode?" + isGreenLicense +"\n");
		// A restricted GUID is looked up in the green-license list if it is also in green-license
		// mode, and otherwise in the restricted list. If neither list has a matching limiter, the
		// search falls through to the normal list.
		if(isRestricted){
			if(isGreenLicense){
				for (i=0; i<fGreenLicenseModeMsLimiters.size(); i++) {
					ManagedSystemLimiter msl = (ManagedSystemLimiter)fGreenLicenseModeMsLimiters.get(i);
					if (msl.includesType(type)){
						return msl;
					}
				}
			}else{
				for (i=0; i<fRestrictedModeMsLimiters.size(); i++) {
					ManagedSystemLimiter msl = (ManagedSystemLimiter)fRestrictedModeMsLimiters.get(i);
					if (msl.includesType(type)){
						return msl;
					}
				}
			}
		}
		
		// The first limiter whose types include the GUID's system type wins, so a type listed in
		// two specs is limited by the earlier one.
		for (i=0; i<fMsLimiters.size(); i++) {
			ManagedSystemLimiter msl = (ManagedSystemLimiter)fMsLimiters.get(i);
			if (msl.includesType(type))
				return msl;
		}
		return null;
	}

}
