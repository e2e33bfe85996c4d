package com.seltelin.amt;

import com.seltelin.utils.ByteParser;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * AmtRemoteControl provides basic Intel AMT remote control functions.
 */
public class AmtRemoteControl {
	/*
	 * Status Codes: Remote Control
	 */
    private final static int AMT_STATUS_SUCCESS			= (0);
    /**
     * Native calls return these negative codes. AMT_NO_HANDLES, AMT_OS_ERROR and AMT_SOAP_ERROR
     * have no case in handleReturnStatus and take the generic message.
     */
    private final static int AMT_NO_HANDLES			= (-2);
    private final static int AMT_INVALID_HANDLE			= (-4);
    private final static int AMT_OS_ERROR			= (-5);
    private final static int AMT_SOAP_ERROR			= (-6);
    private final static int AMT_INVALID_OPERATION	= (-7);
    
    /*
     * Status Codes: SOAP
     */
    private final static int AMT_SOAP_ERROR_AUTHENTICATION = (-100);
    private final static int AMT_SOAP_ERROR_FORBIDDEN = (-101);
    private final static int AMT_SOAP_ERROR_CANT_CONNECT = (-102);
    
    /*
     * Status Codes: busy / limits
     */
    private final static int AMT_CLIENT_BUSY	  	= (-226);
    private final static int AMT_IMR_BUSY 			= (-300);
    private final static int AMT_LIMIT_REACHED 		= (-405);
    
    /*
     * Status Codes: SyAM Proprietary
     */
    private final static int AMT_INVALID_IP_OR_HOST = (-1000); // invalid IP, local address, unresolvable hostname or failed session
    /**
     * This shares -1000 with AMT_INVALID_IP_OR_HOST, so a switch cannot tell the two apart.
     */
    private final static int AMT_CONNECTION_BUSY	= (AMT_INVALID_IP_OR_HOST); // has the same value as the former status code.
    
    /*
     * AmtRemoteControl Members
     */
    private int fnSessionHandle = -1;
    private AmtFirmware amtFirmware = null;
    private AmtRemoteCapabilities amtRemoteCapabilities = null;
    private AmtKvm amtKvm = null;
    /*
     * A value of -1 signifies that the native Intel AMT library was not found or could not be initialized.
     */
    private static int fnDllVersion = -1;
    
    /*
     * Log Handler
     */
    private static Logger log = Logger.getLogger(AmtRemoteControl.class);
    
	/* 
	 * AmtRemoteControl DLL functions
	 */
    static {
    	// This runs once when the class loads. If the library is missing or fails, the error is
    	// printed and fnDllVersion stays -1. The class still loads, but any native call then
    	// throws UnsatisfiedLinkError.
    	try {
    		System.loadLibrary("syamamt");
    		fnDllVersion = arcInitializeLibrary(3);
    	} catch (Exception | UnsatisfiedLinkError e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Most of these return a status compared with AMT_STATUS_SUCCESS. arcGetSession returns a
     * handle and arcKVMStatus a status word; callers treat a negative value from either as
     * failure.
     */
    private native static int arcInitializeLibrary(int iVersion);
    
    private native int arcGetSession(String szIPAddress, String szUserName, String szUserPass);
    private native void arcFinalize(int iSessionHandle);
        
    private native int arcGetPowerStatus(int iSessionHandle, byte[] bArray, int length); 
    private native int arcGetRemoteCapabilities(int iSessionHandle, byte[] bArray, int length);
    
    private native int arcPowerUp(int iSessionHandle, int command);
    private native int arcPowerDown(int iSessionHandle);
    private native int arcReset(int iSessionHandle, int command);
    private native int arcPowerCycleReset(int iSessionHandle, int command);
    
    private native int arcAmtOpenSolSession(int iSessionHandle, byte[] bArray, int length);
    private native int arcAmtCloseSolSession(int iSessionHandle);
    private native int arcAmtOpenIderSession(int iSessionHandle, String szUrl1,String szUrl2);
    private native int arcAmtCloseIderSession(int iSessionHandle);
  
    private native int arcGetCbCapabilities(int iSessionHandle, byte[] bArray, int length);
    private native int arcGetCbPolicies(int iSessionHandle, byte[] bArray, int length);
    private native int arcCreateSyAMCbPolicies(int iSessionHandle);
    private native int arcEnableCbPolicy(int iSessionHandle, int iHandle, int iHardwareId);
    private native int arcDisableCbPolicy(int iSessionHandle, int iHandle);
    private native int arcDeleteCbPolicy(int iSessionHandle, int handle);
    
    private native int arcKVMStatus(int iSessionHandle, int dwFlags);
    private native int arcKVMConfigure (int iSessionHandle,int fnKvmPorts, int fnEnableOptIn,int fnOptInTimeout, String szRfbPass, int fnDefMonitor, int fnTcpTimeout);
    private native int arcKVMControl(int iSessionHandle,int fdwControl);

    /**
     * Creates a new instance of an AmtRemoteControl object.
     * 
     * @param amtFirmware an AmtFirmware object containing remote session credentials.
     * @throws SyAMAMTException in case there is a problem with the remote 
     * AMT device, or in case an IP/hostname resolves to LOCALHOST address, 
     * or in case an IP/hostname is in an invalid format.
     * @throws Exception if AmtFirmware was null
     */
    public AmtRemoteControl(AmtFirmware amtFirmware) throws SyAMAMTException, Exception {

    	int iReturnStatus = AMT_STATUS_SUCCESS;
    	Inet4Address inetAddrIPv4;
    	
    	// A null argument ends in a plain Exception rather than SyAMAMTException.
    	if (amtFirmware != null) {
    		
	    	// getByName may do a DNS lookup. An unknown name becomes AMT_INVALID_IP_OR_HOST. A
	    	// name resolving to IPv6 makes the cast throw ClassCastException, which is not caught
	    	// here.
	    	try {
	    		// only IPv4 addresses are supported
	    		inetAddrIPv4 = (Inet4Address) InetAddress.getByName(amtFirmware.getIPAddress());
	    		byte bAddr[] = inetAddrIPv4.getAddress();
				
				// Java bytes are signed, so an octet of 192 is logged as -64.
				for (int i = 0; i < bAddr.length; i++) {
					log.debug("bAddr[" + i + "] = " + bAddr[i]);
				}
	    		
	    		// is it an "any" local address or a loopback?
	    		if (((Inet4Address) inetAddrIPv4).isAnyLocalAddress() || inetAddrIPv4.isLoopbackAddress()){
	    			iReturnStatus = AMT_INVALID_IP_OR_HOST; // return a SyAMAMTException
	    		}
	    	}
	    	catch (UnknownHostException e) {
	    		iReturnStatus = AMT_INVALID_IP_OR_HOST; // return a SyAMAMTException
	    	}
	    	
	    	if (iReturnStatus == AMT_STATUS_SUCCESS) {
	    		// The firmware reference is kept even if opening the session then fails.
	    		this.amtFirmware = amtFirmware;
	    		// The original host string is passed, not the resolved address.
	    		fnSessionHandle = arcGetSession(amtFirmware.getIPAddress(), amtFirmware.getUserName(), amtFirmware.getPassword());
	    		log.debug("New AmtRemoteControl--");
	    		log.debug("handle:   " + fnSessionHandle);
	    		log.debug("Target:   " + amtFirmware.getIPAddress());
	    		log.debug("Username: " + amtFirmware.getUserName());
	    		log.debug("Password: ********");
	    		
	    		// A negative handle becomes AMT_INVALID_IP_OR_HOST, so handleReturnStatus below
	    		// throws and no object is returned.
	    		if (fnSessionHandle < 0) { // failed to get a new session
	    			iReturnStatus = AMT_INVALID_IP_OR_HOST;
	    		}
	    	}
	    	
	    	// This returns normally only when the status is still success; every failure path
	    	// above throws SyAMAMTException with the invalid-host message.
	    	handleReturnStatus(iReturnStatus);
	    	
    	} else { // invalid parameter
    		throw new Exception("Invalid AmtFirmware argument to AmtRemoteControl()."); 
    	}
    }
    
    /* 
     * Creates an instance without an open session.
     */
    public AmtRemoteControl() {
    	
    }
    
    /**
     * Requests the power status of the Intel AMT device.
     * 
     * @return AmtPowerStatus an AmtPowerStatus object representing the Intel AMT 
     * remote device's power status, null will be returned if remote procedure fails for 
     * some reason, or if a communication error occurs.
     * @throws SyAMAMTException if it fails with some reason
     */

    public synchronized AmtPowerStatus getPowerStatus() throws SyAMAMTException {
        AmtPowerStatus powerStatus = null;
        // The native call fills at most these 4 bytes, which are then parsed by AmtPowerStatus.
        byte[] bArray = new byte[4];
        int iDllReturn = -1;
   
        // Every operation is skipped while no session is open (-1). Getters then return null and
        // void methods return silently.
        if (fnSessionHandle != -1) {
            try {
                // Only Exception is caught, and it counts as a connection failure. Errors such as
                // UnsatisfiedLinkError propagate.
                iDllReturn = arcGetPowerStatus(this.fnSessionHandle, bArray, bArray.length);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn == AMT_STATUS_SUCCESS) {
            	try {
            		// A buffer that fails to parse yields null rather than an exception.
            		powerStatus = new AmtPowerStatus(bArray);
            	}
            	catch (Exception e) {
            		powerStatus = null;
            	}
            } else {
            	log.debug("GetPowerStatus-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
        }
        return powerStatus;
    }
    
    /**
     * Requests the remote capabilities of the Intel AMT device.
     * 
     * @return AmtRemoteCapabilities an AmtRemoteCapabilities object representing the Intel AMT remote device's remote capabilities, null will be returned if remote procedure fails for some reason, or if a communication error occurs.
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized AmtRemoteCapabilities getCapabilities() throws SyAMAMTException {
        AmtRemoteCapabilities remoteCapabilities = null;
        // A 20-byte buffer is handed to AmtRemoteCapabilities.
        byte[] bArray = new byte[20];
        int iDllReturn = -1;

        if (fnSessionHandle != -1) {
            try {
                iDllReturn = arcGetRemoteCapabilities(this.fnSessionHandle, bArray, bArray.length);   
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn == AMT_STATUS_SUCCESS) {
            	try {
            		remoteCapabilities = new AmtRemoteCapabilities(bArray);
            	}
            	catch (Exception e) {
            		remoteCapabilities = null;
            	}
            } else {
            	log.debug("GetCapabilities-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
        }
        return remoteCapabilities;
    }

    /**
     * Tells the Intel AMT device to power on with specified boot settings.
     * 
     * @param bootSettings an AmtBootSettings object representing the Intel AMT device's boot settings.
     * @throws SyAMAMTException if operation fails or fails with some reason
     */
    public synchronized void powerUp(AmtBootSettings bootSettings) throws SyAMAMTException {
        int iDllReturn = -1;

        if (fnSessionHandle != -1) {
            // getCommandFlags combines the special command with the redirection flags; see
            // AmtBootSettings.
            iDllReturn = arcPowerUp(this.fnSessionHandle, bootSettings.getCommandFlags());
            log.debug("PowerUp-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
            handleReturnStatus(iDllReturn);
        }
    }

    /** 
     * Tells the Intel AMT device to shutdown the system.
     * 
     * @throws SyAMAMTException if operation fails or fails with some reason
     */
    public synchronized void powerDown() throws SyAMAMTException {
        int iDllReturn = -1;

        if (fnSessionHandle != -1) {
            iDllReturn = arcPowerDown(this.fnSessionHandle);
            log.debug("PowerDown-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
            handleReturnStatus(iDllReturn);
        }
    }
     
    /**
     * Opens a SOL session and returns the port number the client should connect
     * to in order establish a connection.
     * 
     * @return local connection port
     * @throws SyAMAMTException if operation fails with some reason
     */
    public synchronized int openSolSession() throws SyAMAMTException {
        int iDllReturn = -1;
        byte[] bArray = new byte[4];
        int iPort = 0;

        if (fnSessionHandle != -1) {
            iDllReturn = arcAmtOpenSolSession(this.fnSessionHandle, bArray, bArray.length); 
            log.debug("OpenSolSession -- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);

            ByteParser byteParser = new ByteParser(bArray);
            // The port is read before the status is checked. On failure handleReturnStatus throws
            // and the port is discarded.
            iPort = byteParser.getLittleEndian(0);
            log.debug("Port: " + iPort);
            
            handleReturnStatus(iDllReturn);
        }
        
        return iPort;
    }
    
    /**
     * Closes the current SOL session.
     * 
     * @throws SyAMAMTException if operation fails with some reason
     */
    public synchronized void closeSolSession() throws SyAMAMTException {
        int iDllReturn = -1;

        if (fnSessionHandle != -1) {
            iDllReturn = arcAmtCloseSolSession(this.fnSessionHandle);
            log.debug("CloseSolSession -- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
            handleReturnStatus(iDllReturn);
        }
    }
    
    /**
     * Opens a IDER session
     * 
     * @param bootSettings an AmtBootSettings object containing local URI-s of the floppy and CD image files.
     * @throws SyAMAMTException if operation fails with some reason
     */
    public synchronized void openIderSession(AmtBootSettings bootSettings) throws SyAMAMTException {
        int iDllReturn = -1;
        
        if (fnSessionHandle != -1) {
            // Both device strings default to empty in AmtBootSettings if never set.
            iDllReturn = arcAmtOpenIderSession(fnSessionHandle,bootSettings.getFloppyDevice(),bootSettings.getCdDevice());
            log.debug("OpenIderSession -- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
            handleReturnStatus(iDllReturn);
        }
    }
    
    /**
     * Closes an IDER session
     * 
     * @throws SyAMAMTException if operation fails with some reason
     */
    public synchronized void closeIderSession() throws SyAMAMTException {
        int iDllReturn = -1;

        if (fnSessionHandle != -1) {
            iDllReturn = arcAmtCloseIderSession(this.fnSessionHandle);
            log.debug("CloseIderSession -- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
            handleReturnStatus(iDllReturn);
        }
    }
    
    /** 
     * Tells the Intel AMT device to reset the system with specified boot settings.
     * 
     * @param bootSettings an AmtBootSettings object representing the Intel AMT device's boot settings.
     * @throws SyAMAMTException if operation fails or fails with some reason
     */
    public synchronized void reset(AmtBootSettings bootSettings) throws SyAMAMTException {
        int iDllReturn = -1;

        if (fnSessionHandle != -1) {
            iDllReturn = arcReset(this.fnSessionHandle, bootSettings.getCommandFlags());
            this.log.debug("boot settings are as follows: " + bootSettings.getCommandFlags());
            log.debug("Reset-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
            handleReturnStatus(iDllReturn);
        }
    }
    
    /**
     * Performs a power cycle reset with specified boot settings.
     * 
     * @param bootSettings an AmtBootSettings object representing the Intel AMT device's boot settings.
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized void powerCycleReset(AmtBootSettings bootSettings) throws SyAMAMTException {
        int iDllReturn = -1;

        if (fnSessionHandle != -1) {
            iDllReturn = arcPowerCycleReset(this.fnSessionHandle, bootSettings.getCommandFlags());
            log.debug("PowerCycleReset-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
            handleReturnStatus(iDllReturn);
        }
    }
    

    /**
     * Releases the native session, if one is open, and sets the session handle to -1 (invalid).
     */
    public synchronized void Finalize() {
    	// The handle is reset to -1, so a second call does nothing and later operations are
    	// skipped.
    	if (fnSessionHandle != -1) {
    		arcFinalize(fnSessionHandle);
    		fnSessionHandle = -1;
    	}
    }
    
    /**
     * Java finalizer. Calls Finalize(), which sets the session handle to -1 (invalid)
     */
    protected void finalize() {
       // When this runs is up to the garbage collector, and it may never run; Finalize() releases
       // the session at a known point.
       Finalize();

    }    
    
    /**
     * Requests the Client-Based capabilities of the Intel AMT device.
     * 
     * @return AmtCbCapabilities an AmtCbCapabilities object representing the Intel AMT remote device's Client-Based capabilities, null will be returned if remote procedure fails for some reason, or if a communication error occurs.
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized AmtCbCapabilities getCbCapabilities() throws SyAMAMTException {
    	AmtCbCapabilities amtCbCapabilities = null;
    	// A 96-byte buffer is handed to AmtCbCapabilities.
    	byte[] bArray = new byte[96];
        int iDllReturn = -1;

        if (fnSessionHandle != -1) {
            try {
                iDllReturn = arcGetCbCapabilities(this.fnSessionHandle, bArray, bArray.length);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn == AMT_STATUS_SUCCESS) {
            	try {
            		amtCbCapabilities = new AmtCbCapabilities(bArray);
            	}
            	catch (Exception e) {
            		amtCbCapabilities = null;
            	}
            } else {
            	log.debug("GetCbCapabilities-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
        }
        return amtCbCapabilities;
    }
    
    /**
     * Retrieves all Client-Based policies from the Intel AMT device
     * 
     * @return ArrayList the Intel AMT device's Client-Based policies, an empty list will be returned if no session is open or the policies could not be parsed.
     * @throws SyAMAMTException if it fails with some reason
     */

    public synchronized ArrayList getCbPolicies() throws SyAMAMTException {
    	// An empty list is returned when no session is open or parsing fails.
    	ArrayList allPolicies = new ArrayList();
    	// A 260-byte buffer is handed to AmtCbPolicy.getAllPolicies.
    	byte[] bArray = new byte[260];
        int iDllReturn = -1;
   
        if (fnSessionHandle != -1) {
            try {
                iDllReturn = arcGetCbPolicies(this.fnSessionHandle, bArray, bArray.length);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn == AMT_STATUS_SUCCESS) {
            	try {
            		allPolicies = AmtCbPolicy.getAllPolicies(bArray);
            	}
            	catch (Exception e) {
            		allPolicies = new ArrayList();
            	}
            } else {
            	log.debug("GetCbPolicies-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
        }
        return allPolicies;
    }
    
    /**
     * Creates Client-Based policies on the Intel AMT device
     * 
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized void createSyAMCbPolicies() throws SyAMAMTException {
    	int iDllReturn = -1;
   
        if (fnSessionHandle != -1) {
            try {
            	iDllReturn = arcCreateSyAMCbPolicies(this.fnSessionHandle);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            // Only a failure is logged; success returns without output.
            if (iDllReturn != AMT_STATUS_SUCCESS) {
            	log.debug("CreateSyAMCbPolicies-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
        }
    }
    
    /**
     * Enables a Client-Based policy on the Intel AMT device
     * 
     * @param policy an AmtCbPolicy object representing the policy to enable
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized void enableCbPolicy(AmtCbPolicy policy) throws SyAMAMTException {
    	int iDllReturn = -1;
   
        if (fnSessionHandle != -1) {
            try {
            	// The policy accessors run inside the try, so a null policy raises
            	// NullPointerException and is reported as a connection failure.
            	int iHandle = policy.getHandle();
            	int iHardwareId= policy.getHardwareId();
            	log.debug("enableCbPolicy-- session handle: " + fnSessionHandle + " policy handle: " + iHandle + " Hardware ID: " + iHardwareId);
            	iDllReturn = arcEnableCbPolicy(this.fnSessionHandle, iHandle,iHardwareId);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn != AMT_STATUS_SUCCESS) {
            	log.debug("enableCbPolicy-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
        }
    }
    
    /**
     * Disables a Client-Based policy on the Intel AMT device
     * 
     * @param policy an AmtCbPolicy object representing the policy to disable
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized void disableCbPolicy(AmtCbPolicy policy) throws SyAMAMTException {
    	int iDllReturn = -1;
   
        if (fnSessionHandle != -1) {
            try {
            	// The policy accessors run inside the try, so a null policy is reported as a
            	// connection failure.
            	int iHandle = policy.getHandle();
            	int iHardwareId= policy.getHardwareId();
            	log.debug("disableCbPolicy-- session handle: " + fnSessionHandle + " policy handle: " + iHandle + " Hardware ID: " + iHardwareId);
            	iDllReturn = arcDisableCbPolicy(this.fnSessionHandle, iHardwareId);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn != AMT_STATUS_SUCCESS) {
            	log.debug("disableCbPolicy-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
        }
    }
    
    /**
     * Deletes a Client-Based policy on the Intel AMT device
     * 
     * @param policy an AmtCbPolicy object representing the policy to delete
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized void deleteCbPolicy(AmtCbPolicy policy) throws SyAMAMTException {
    	int iDllReturn = -1;
   
        if (fnSessionHandle != -1) {
            try {
            	// The policy accessors run inside the try, so a null policy is reported as a
            	// connection failure.
            	int iHandle = policy.getHandle();
            	log.debug("deleteCbPolicy-- session handle: " + fnSessionHandle + " policy handle: " + iHandle);
            	iDllReturn = arcDeleteCbPolicy(this.fnSessionHandle, iHandle);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn != AMT_STATUS_SUCCESS) {
            	log.debug("deleteCbPolicy-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
        }
    }
    /**
     * Determine KVM exist or not.
     * 
     * @return boolean,true if KVM is present,false vice versa.
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized boolean isKvmPresent() throws SyAMAMTException{
    	// The status word is the call's return value itself. iDllReturn changes only if the call
    	// throws, so a negative status is not passed to handleReturnStatus; the method returns
    	// false instead.
    	int kvmStatus = -1;
    	int iDllReturn = 0;
    	
    	// Created lazily; here it only decodes the status word.
    	if (amtKvm == null) {
    		amtKvm = new AmtKvm();
    	}
    	
    	if (fnSessionHandle != -1) {
            try {
            	kvmStatus = arcKVMStatus(fnSessionHandle,0);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn != AMT_STATUS_SUCCESS) {
            	log.debug("isKvmPresent-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
            
            if (kvmStatus>=0) {//get kvm status successfully?
            	log.debug("kvm status retrieved successfully.");
            	return amtKvm.isKvmPresent(kvmStatus);
            }
        }
    	//it means getting kvm status failed.
    	return false;
    }
    
    /**
     * Determine KVM support optin or not.
     * 
     * @return boolean,true if KVM support optin,false vice versa.
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized boolean isOptinEnabled() throws SyAMAMTException{
    	// As in isKvmPresent, a negative status returns false without throwing.
    	int kvmStatus = -1;
    	int iDllReturn = 0;
    	
    	if (amtKvm == null) {
    		amtKvm = new AmtKvm();
    	}
    	
    	if (fnSessionHandle != -1) {
            try {
            	kvmStatus = arcKVMStatus(fnSessionHandle,0);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn != AMT_STATUS_SUCCESS) {
            	log.debug("isOptinEnabled-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
            
            if (kvmStatus>=0) {//get kvm status successfully?
            	log.debug("kvm status retrieved successfully.");
            	return amtKvm.isOptinEnabled(kvmStatus);
            }
        }
    	//it means getting kvm status failed.
    	return false;
    }
    
    /**
     * Determine KVM enable or not.
     * 
     * @return boolean,true if KVM is enable,false vice versa.
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized boolean isKvmEnabled() throws SyAMAMTException{
    	// As in isKvmPresent, a negative status returns false without throwing.
    	int kvmStatus = -1;
    	int iDllReturn = 0;
    	
    	if (amtKvm == null) {
    		amtKvm = new AmtKvm();
    	}
    	
    	if (fnSessionHandle != -1) {
            try {
            	kvmStatus = arcKVMStatus(fnSessionHandle,0);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn != AMT_STATUS_SUCCESS) {
            	log.debug("isKvmEnabled-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
            
            if (kvmStatus>=0) {//get kvm status successfully?
            	log.debug("kvm status retrieved successfully.");
            	return amtKvm.isEnabled(kvmStatus);
            }
        }
    	//it means getting kvm status failed.
    	return false;
    }
    
    /**
     * Determine KVM running or not.
     * 
     * @return boolean,true if KVM is running,false vice versa.
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized boolean isKvmRunning() throws SyAMAMTException{
    	// As in isKvmPresent, a negative status returns false without throwing.
    	int kvmStatus = -1;
    	int iDllReturn = 0;
    	
    	if (amtKvm == null) {
    		amtKvm = new AmtKvm();
    	}
    	
    	if (fnSessionHandle != -1) {
            try {
            	kvmStatus = arcKVMStatus(fnSessionHandle,0);
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn != AMT_STATUS_SUCCESS) {
            	log.debug("isKvmEnabled-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
            }
            
            if (kvmStatus>=0) {//get kvm status successfully?
            	log.debug("kvm status retrieved successfully.");
            	return amtKvm.isRunning(kvmStatus);
            }
        }
    	//it means getting kvm status failed.
    	return false;
    }
    
    /**
     * Start KVM.
     * 
     * @return boolean if operation was successful or not.
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized boolean startKvm() throws SyAMAMTException{
    	int iDllReturn = 0;
    	
    	if (amtKvm == null) {
    		amtKvm = new AmtKvm();
    	}
    	
    	if (fnSessionHandle != -1) {
            try {
            	// 1 is the value of AmtKvm.AKVM_START.
            	iDllReturn = arcKVMControl(fnSessionHandle,1);//1 starts KVM
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn != AMT_STATUS_SUCCESS) {
            	log.debug("startKvm-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                // handleReturnStatus throws for every non-success code, so a failure reaches the
                // caller as SyAMAMTException.
                handleReturnStatus(iDllReturn);
                return false;
            } else {
            	amtKvm.setRunning(true);//sets running as true.
                return true;
			}
        }
    	// Without a session this returns false and does not throw.
    	log.debug("startKvm-- sessnion handler is "+fnSessionHandle);
    	return false;
    }
    
    /**
     * Stop KVM.
     * 
     * @return boolean if operation was successful or not.
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized boolean stopKvm() throws SyAMAMTException{
    	int iDllReturn = 0;
    	
    	if (fnSessionHandle != -1) {
            try {
            	// 0 is the value of AmtKvm.AKVM_STOP.
            	iDllReturn = arcKVMControl(fnSessionHandle,0);//0 stops KVM
            }
            catch (Exception e) {
                iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
            }
            
            if (iDllReturn != AMT_STATUS_SUCCESS) {
            	log.debug("stopKvm-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
                handleReturnStatus(iDllReturn);
                return false;
            } else {
            	// Unlike startKvm, the holder is created here only after a successful stop.
            	if (amtKvm == null) {
            		amtKvm = new AmtKvm();
            	}
            	amtKvm.setRunning(false);
                return true;
			}
        }
    	log.debug("stopKvm-- sessnion handler is "+fnSessionHandle);
    	return false;
    }
    
    /**
     * Contain KVM configuration setting.
     * 
     * @param kvm an AmtKvm object contain kvm configuration setting info,including ports,optin enable,optin timeout,rfb,default monitor and tcp timeout.
     * @return a boolean value to represent this configure is success or failed.
     * @throws SyAMAMTException if it fails with some reason
     */
    public synchronized boolean configureKvm(AmtKvm kvm) throws SyAMAMTException {
    	// Unlike the other operations there is no session check, so a closed session passes -1 to
    	// the native call.
    	if (amtKvm == null) {
    		amtKvm = new AmtKvm();
    	}
    	
    	//Retrieve values of kvm and then apply them.
    	amtKvm.setFnKvmPorts(kvm.getFnKvmPorts());
    	amtKvm.setFnEnableOptIn(kvm.getFnEnableOptIn());
    	amtKvm.setFnOptInTimeout(kvm.getFnOptInTimeout());
    	amtKvm.setFszRfbPass(kvm.getFszRfbPass());
    	amtKvm.setFnDefMonitor(kvm.getFnDefMonitor());
    	amtKvm.setFnTcpTimeout(kvm.getFnTcpTimeout());
    	
    	int iDllReturn = 0;
        try {
        	iDllReturn = arcKVMConfigure(fnSessionHandle, amtKvm.getFnKvmPorts(), amtKvm.getFnEnableOptIn(),amtKvm.getFnOptInTimeout(), amtKvm.getFszRfbPass(),amtKvm.getFnDefMonitor(), amtKvm.getFnTcpTimeout());
        }
        catch (Exception e) {
            iDllReturn = AMT_SOAP_ERROR_CANT_CONNECT;
        }
        
        if (iDllReturn != AMT_STATUS_SUCCESS) {
        	log.debug("configureKvm-- session handle: " + fnSessionHandle + " DLL return: " + iDllReturn);
            // This throws for every non-success code.
            handleReturnStatus(iDllReturn);
            amtKvm.setConfigured(false);
            return false;
        } else {
        	amtKvm.setConfigured(true);
            return true;
		}
    }

        
    /* *****************************************************************************
     * 
     * Private helper-function(s)
     * 
     ***************************************************************************** */
    /**
     * Performs the necessary exception handling based on return status of an
     * AMT Native function.
     * 
     * @param iDllReturn the DLL's return status for a function
     */
    private void handleReturnStatus(int iDllReturn) throws SyAMAMTException {       
        // Only 0 returns; every other code throws, and unlisted codes, positive ones included,
        // take the generic message.
        switch (iDllReturn) {
        
        case AMT_STATUS_SUCCESS:
            break;
            
        case AMT_SOAP_ERROR_CANT_CONNECT:
        case AMT_INVALID_HANDLE: // session handle: refers to connectivity
            throw new SyAMAMTException("admin_remote_management_amt_msg_connection_failed_pattern", iDllReturn, 1);
            
        case AMT_SOAP_ERROR_FORBIDDEN:
        case AMT_INVALID_OPERATION: // refers to access control
            throw new SyAMAMTException("admin_remote_management_amt_msg_access_control_exception", iDllReturn, 0);
            
        case AMT_SOAP_ERROR_AUTHENTICATION:
            throw new SyAMAMTException("admin_remote_management_ipmi_msg_operation_failed_authentication_pattern", iDllReturn, 1);
        
            
        case AMT_INVALID_IP_OR_HOST:
            // The status is passed as 0 here, so the exception does not carry the original code.
            // AMT_CONNECTION_BUSY lands here too, having the same value.
            throw new SyAMAMTException("exception_invalid_hostname_or_ip", 0, 0);
            
        case AMT_CLIENT_BUSY:
            throw new SyAMAMTException("admin_remote_management_amt_msg_client_busy", iDllReturn, 0);
            
        case AMT_IMR_BUSY:
            throw new SyAMAMTException("admin_remote_management_amt_msg_system_busy", iDllReturn, 0);                

        case AMT_LIMIT_REACHED:
            throw new SyAMAMTException("admin_remote_management_amt_msg_limit_reached", iDllReturn, 0);
            
        default:
            throw new SyAMAMTException("admin_remote_management_amt_msg_operation_failed_pattern", iDllReturn, 1);
        }        
    }
}
