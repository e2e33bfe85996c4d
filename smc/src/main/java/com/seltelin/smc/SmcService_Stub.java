/*
 * Forwards each call of SmcServiceInterface over Java RMI to a remote object, through the remote
 * reference this stub inherits from RemoteStub. A static initializer picks, once per class load,
 * one of two call styles for every method: the Method-and-hash invoke on RemoteRef, or the older
 * sequence of newCall, write arguments, invoke, read result and done. In the older style an
 * operation is named by its index into the operations table plus interfaceHash, so the table order
 * and the index each method passes must stay aligned. Failures are mapped the same way in each
 * method: runtime and remote exceptions, and the exceptions the method declares, pass through
 * unchanged. Any other checked exception is wrapped in UnexpectedException.
 */
package com.seltelin.smc;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

/**
 * The only per-instance state is the remote reference held by the superclass. The operation table,
 * hashes, flag and Method handles are static, so every instance of this class shares them.
 */
public final class SmcService_Stub
    extends RemoteStub
    implements SmcServiceInterface, Remote
{
    /**
     * Signature table for the older call style. Each entry's position is the operation number
     * passed to newCall: bulkRemoveStop is 0 and wakeManagedSystem is 27. Entries run in
     * alphabetical order of method name, so inserting or reordering one shifts the number of every
     * later method. Each newCall index, and the remote side's numbering, would then have to change
     * to match.
     */
    private static final Operation[] operations = {
	new Operation("void bulkRemoveStop()"),
	new Operation("void clearMSCache()"),
	new Operation("com.seltelin.smc.SmcAlertMatrix getAlertMatrix()"),
	new Operation("com.seltelin.smc.BulkAddJob getBulkAddJob()"),
	new Operation("com.seltelin.smc.jobs.BulkRemoveJob getBulkRemoveJob()"),
	new Operation("com.seltelin.smc.CentralLicense getCentralLicense()"),
	new Operation("com.seltelin.db.framework.DatabaseConfiguration getDatabaseConnectionData()"),
	new Operation("java.util.ArrayList getLimiters()"),
	new Operation("com.seltelin.webservice.BO.SiteInfoBO getRegistrationInfo()"),
	new Operation("java.util.ArrayList getRestrictedModeLimiters()"),
	new Operation("void makeAmtIpmiEvent(java.lang.String, int)"),
	new Operation("boolean petThreadAlive()"),
	new Operation("java.lang.Integer registerSite(com.seltelin.webservice.BO.SiteInfoBO)"),
	new Operation("void removeManagedSystem(java.lang.String)"),
	new Operation("void resetLimiters()"),
	new Operation("void restartManagedSystem(java.lang.String)"),
	new Operation("int resync()"),
	new Operation("void setAlertMatrix(com.seltelin.smc.SmcAlertMatrix)"),
	new Operation("void setAmtFirmware(java.lang.String, com.seltelin.amt.AmtFirmware)"),
	new Operation("void setBmc(java.lang.String, com.seltelin.ipmi.Bmc)"),
	new Operation("void shutdownManagedSystem(java.lang.String)"),
	new Operation("void startBulkAddJob(com.seltelin.smc.BulkAddJob)"),
	new Operation("void startBulkRemoveJob(com.seltelin.smc.jobs.BulkRemoveJob)"),
	new Operation("void stopBulkAddJob()"),
	new Operation("void testAlerts()"),
	new Operation("java.lang.Integer unregister(com.seltelin.webservice.BO.SiteInfoBO)"),
	new Operation("void updateCentralLicense(com.seltelin.smc.CentralLicense)"),
	new Operation("void wakeManagedSystem(java.lang.String, java.lang.String, java.lang.String, java.lang.String)") };
    
    /**
     * Sent with every older-style call so the remote side can check that both ends agree on the
     * interface. If the interface's methods change, both ends need a matching value.
     */
    private static final long interfaceHash = -6128703768999846149L;
    
    /**
     * Fixes the serialized-form version of the stub, which is itself serialized when it is handed
     * between virtual machines.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only by the static initializer. It is true only when RemoteRef has the four-argument
     * invoke and every Method lookup below succeeded, so the Method fields are read only when all
     * of them are set.
     */
    private static boolean useNewInvoke;
    /**
     * Method handles for the newer call style, one per interface method; each numeric suffix
     * equals that method's position in operations. They are left null, or partly filled, when
     * useNewInvoke ends up false, and in that case no method reads them.
     */
    private static Method $method_bulkRemoveStop_0;
    private static Method $method_clearMSCache_1;
    private static Method $method_getAlertMatrix_2;
    private static Method $method_getBulkAddJob_3;
    private static Method $method_getBulkRemoveJob_4;
    private static Method $method_getCentralLicense_5;
    private static Method $method_getDatabaseConnectionData_6;
    private static Method $method_getLimiters_7;
    private static Method $method_getRegistrationInfo_8;
    private static Method $method_getRestrictedModeLimiters_9;
    private static Method $method_makeAmtIpmiEvent_10;
    private static Method $method_petThreadAlive_11;
    private static Method $method_registerSite_12;
    private static Method $method_removeManagedSystem_13;
    private static Method $method_resetLimiters_14;
    private static Method $method_restartManagedSystem_15;
    private static Method $method_resync_16;
    private static Method $method_setAlertMatrix_17;
    private static Method $method_setAmtFirmware_18;
    private static Method $method_setBmc_19;
    private static Method $method_shutdownManagedSystem_20;
    private static Method $method_startBulkAddJob_21;
    private static Method $method_startBulkRemoveJob_22;
    private static Method $method_stopBulkAddJob_23;
    private static Method $method_testAlerts_24;
    private static Method $method_unregister_25;
    private static Method $method_updateCentralLicense_26;
    private static Method $method_wakeManagedSystem_27;
    
    // Use the Method-based invoke only when RemoteRef provides it
    static {
	try {
	    // Probes the runtime for RemoteRef.invoke(Remote, Method, Object[], long). If that method
	    // is absent, getMethod throws NoSuchMethodException, control jumps to the catch, and none
	    // of the Method lookups below run.
	    java.rmi.server.RemoteRef.class.getMethod("invoke",
						      new java.lang.Class[] {
							  java.rmi.Remote.class,
							  java.lang.reflect.Method.class,
							  java.lang.Object[].class,
							  long.class
						      });
	    // The flag is set before the lookups on purpose. If any later getMethod fails, the same
	    // catch resets it to false, so a partial set of handles is never used.
	    useNewInvoke = true;
	    // Lookups go through the interface rather than this class, so each handle names the
	    // interface method the remote side dispatches. A zero-length Class array matches only the
	    // no-argument overload.
	    $method_bulkRemoveStop_0 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("bulkRemoveStop", new java.lang.Class[] {
		  });
	    $method_clearMSCache_1 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("clearMSCache", new java.lang.Class[] {
		  });
	    $method_getAlertMatrix_2 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("getAlertMatrix", new java.lang.Class[] {
		  });
	    $method_getBulkAddJob_3 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("getBulkAddJob", new java.lang.Class[] {
		  });
	    $method_getBulkRemoveJob_4 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("getBulkRemoveJob", new java.lang.Class[] {
		  });
	    $method_getCentralLicense_5 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("getCentralLicense", new java.lang.Class[] {
		  });
	    $method_getDatabaseConnectionData_6 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("getDatabaseConnectionData",
							       new java.lang.Class[] {
							       });
	    $method_getLimiters_7 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("getLimiters", new java.lang.Class[] {
		  });
	    $method_getRegistrationInfo_8 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("getRegistrationInfo", new java.lang.Class[] {
		  });
	    $method_getRestrictedModeLimiters_9 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("getRestrictedModeLimiters",
							       new java.lang.Class[] {
							       });
	    // The second parameter is looked up as the primitive int.class. Integer.class would not
	    // match the declaration and would make the lookup throw.
	    $method_makeAmtIpmiEvent_10 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("makeAmtIpmiEvent", new java.lang.Class[] {
		  java.lang.String.class, int.class });
	    $method_petThreadAlive_11 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("petThreadAlive", new java.lang.Class[] {
		  });
	    $method_registerSite_12 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("registerSite", new java.lang.Class[] {
		  com.seltelin.webservice.BO.SiteInfoBO.class });
	    $method_removeManagedSystem_13 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("removeManagedSystem",
							       new java.lang.Class[] {
							       java.lang.String.class
							   });
	    $method_resetLimiters_14 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("resetLimiters", new java.lang.Class[] {
		  });
	    $method_restartManagedSystem_15 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("restartManagedSystem",
							       new java.lang.Class[] {
							       java.lang.String.class
							   });
	    $method_resync_16 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("resync", new java.lang.Class[] {
		  });
	    $method_setAlertMatrix_17 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("setAlertMatrix",
							       new java.lang.Class[] {
							       com.seltelin.smc.SmcAlertMatrix.class
							   });
	    $method_setAmtFirmware_18 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("setAmtFirmware",
							       new java.lang.Class[] {
							       java.lang.String.class,
							       com.seltelin.amt.AmtFirmware.class
							   });
	    // Parameter types must be listed in declaration order; String followed by Bmc finds
	    // setBmc(String, Bmc) and nothing else.
	    $method_setBmc_19 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("setBmc",
							       new java.lang.Class[] {
							       java.lang.String.class,
							       com.seltelin.ipmi.Bmc.class
							   });
	    $method_shutdownManagedSystem_20 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("shutdownManagedSystem",
							       new java.lang.Class[] {
							       java.lang.String.class
							   });
	    $method_startBulkAddJob_21 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("startBulkAddJob", new java.lang.Class[] {
		  com.seltelin.smc.BulkAddJob.class });
	    $method_startBulkRemoveJob_22 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("startBulkRemoveJob", new java.lang.Class[] {
		  com.seltelin.smc.jobs.BulkRemoveJob.class });
	    $method_stopBulkAddJob_23 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("stopBulkAddJob", new java.lang.Class[] {
		  });
	    $method_testAlerts_24 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("testAlerts", new java.lang.Class[] {
		  });
	    $method_unregister_25 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("unregister", new java.lang.Class[] {
		  com.seltelin.webservice.BO.SiteInfoBO.class });
	    $method_updateCentralLicense_26 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("updateCentralLicense",
							       new java.lang.Class[] {
							       com.seltelin.smc.CentralLicense.class
							   });
	    $method_wakeManagedSystem_27 =
	      com.seltelin.smc.SmcServiceInterface.class.getMethod("wakeManagedSystem",
							       new java.lang.Class[] {
							       java.lang.String.class,
							       java.lang.String.class,
							       java.lang.String.class,
							       java.lang.String.class
							   });
	}
	catch (NoSuchMethodException e) {
	    // From here on, every method of this class uses the older newCall sequence for as long as
	    // the class stays loaded.
	    useNewInvoke = false;
	}
    }
    
    /** Creates an empty stub */
    public SmcService_Stub() {
	// Leaves the inherited remote reference unset. A stub built this way cannot make calls until a
	// reference is supplied, as happens when a serialized stub is read back.
	super();
    }

    public SmcService_Stub(java.rmi.server.RemoteRef $ref) {
	// Every call below goes through the reference stored here, read back as super.ref.
	super($ref);
    }

    /**
     * No arguments and no result. The newer style passes null as the argument array for zero
     * arguments. The long is this method's hash, which identifies it to the remote side together
     * with the Method handle.
     */
    public void bulkRemoveStop() throws java.rmi.RemoteException {
	try {
	    // Both branches finish inside the try, so exactly one call style runs per invocation, and
	    // both are covered by the same exception mapping.
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_bulkRemoveStop_0,
				 null,
				 -313173561516125937L);
		return;
	    }
	    // Older style: operation 0 is operations[0]. With no arguments, nothing is written to the
	    // call's output stream between newCall and invoke.
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 0,
								 interfaceHash);
	    super.ref.invoke($call);
	    // With no result to read, the call is released as soon as invoke returns.
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    // Runtime and remote exceptions are rethrown as they are. These catches sit before the one
	    // for Exception; moving them after it would make them wrapped in UnexpectedException
	    // instead.
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    // RemoteRef.invoke declares Exception, so any checked exception this method does not
	    // declare is wrapped here to fit its throws clause.
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Same shape as bulkRemoveStop, using operation 1 and its own method hash.
     */
    public void clearMSCache() throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_clearMSCache_1,
				 null,
				 3871363835788350783L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 1,
								 interfaceHash);
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * In the newer style, invoke returns the result already unmarshalled, and it is cast to the
     * declared type. A reply of another type raises ClassCastException, which reaches the caller
     * through the RuntimeException catch.
     */
    public com.seltelin.smc.SmcAlertMatrix getAlertMatrix()
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		return (com.seltelin.smc.SmcAlertMatrix)
		    super.ref.invoke(this,
				     $method_getAlertMatrix_2,
				     null,
				     -3192601937316246328L);
	    }
	    // Operation 2 is operations[2], whose signature declares the same return type this method
	    // casts to.
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 2,
								 interfaceHash);
	    super.ref.invoke($call);
	    java.lang.Object $result;
	    try {
		// The result is read only after invoke has sent the call and received the reply on the
		// same call object.
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readObject();
	    }
	    catch (java.io.IOException $ex) {
		// Both an I/O failure and an unknown class in the reply become UnmarshalException. That is
		// a RemoteException, so the caller sees one kind of failure.
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    catch (java.lang.ClassNotFoundException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    finally {
		// done runs in finally, so the call is released whether the read succeeds or throws.
		// Without it, an unmarshalling failure would leave the call open.
		super.ref.done($call);
	    }
	    // The cast happens after done, so a ClassCastException here cannot keep the call from
	    // being released.
	    return (com.seltelin.smc.SmcAlertMatrix) $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 3. Same sequence as getAlertMatrix: invoke, read one object, release in finally,
     * then cast to BulkAddJob.
     */
    public com.seltelin.smc.BulkAddJob getBulkAddJob()
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		return (com.seltelin.smc.BulkAddJob)
		    super.ref.invoke(this,
				     $method_getBulkAddJob_3,
				     null,
				     2787169117262750094L);
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 3,
								 interfaceHash);
	    super.ref.invoke($call);
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readObject();
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    catch (java.lang.ClassNotFoundException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return (com.seltelin.smc.BulkAddJob) $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 4. The cast uses the jobs subpackage class, the same type named in operations[4].
     */
    public com.seltelin.smc.jobs.BulkRemoveJob getBulkRemoveJob()
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		return (com.seltelin.smc.jobs.BulkRemoveJob)
		    super.ref.invoke(this,
				     $method_getBulkRemoveJob_4,
				     null,
				     2194528848671704880L);
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 4,
								 interfaceHash);
	    super.ref.invoke($call);
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readObject();
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    catch (java.lang.ClassNotFoundException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return (com.seltelin.smc.jobs.BulkRemoveJob) $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 5, with the same read, release and cast sequence, returning a CentralLicense.
     */
    public com.seltelin.smc.CentralLicense getCentralLicense()
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		return (com.seltelin.smc.CentralLicense)
		    super.ref.invoke(this,
				     $method_getCentralLicense_5,
				     null,
				     8597731962204140537L);
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 5,
								 interfaceHash);
	    super.ref.invoke($call);
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readObject();
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    catch (java.lang.ClassNotFoundException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return (com.seltelin.smc.CentralLicense) $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Declares two application exceptions. The remote side reports them by throwing them out of
     * invoke, and each gets its own catch so it reaches the caller unwrapped.
     */
    public com.seltelin.db.framework.DatabaseConfiguration
	getDatabaseConnectionData()
	throws com.seltelin.smc.CentralLicenseExpiredException,
	       com.seltelin.smc.CentralLicenseUninitializedException,
	       java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		return
		    (com.seltelin.db.framework.DatabaseConfiguration)
		    super.ref.invoke(this,
				     $method_getDatabaseConnectionData_6,
				     null,
				     -6724278485396049305L);
	    }
	    // Operation 6. The result is read the same way whether or not the remote side could have
	    // thrown one of the declared exceptions, since those arrive through invoke before any
	    // read.
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 6,
								 interfaceHash);
	    super.ref.invoke($call);
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readObject();
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    catch (java.lang.ClassNotFoundException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return (com.seltelin.db.framework.DatabaseConfiguration)
		   $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.CentralLicenseExpiredException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.CentralLicenseUninitializedException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Returns a raw ArrayList. Element types are whatever the remote side serialized; nothing here
     * checks them.
     */
    public java.util.ArrayList getLimiters()
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		return (java.util.ArrayList)
		    super.ref.invoke(this,
				     $method_getLimiters_7,
				     null,
				     -2798746687064572586L);
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 7,
								 interfaceHash);
	    super.ref.invoke($call);
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readObject();
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    catch (java.lang.ClassNotFoundException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return (java.util.ArrayList) $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 8. The reply is read as one object and cast to SiteInfoBO.
     */
    public com.seltelin.webservice.BO.SiteInfoBO getRegistrationInfo()
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		return (com.seltelin.webservice.BO.SiteInfoBO)
		    super.ref.invoke(this,
				     $method_getRegistrationInfo_8,
				     null,
				     -1842444859203173781L);
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 8,
								 interfaceHash);
	    super.ref.invoke($call);
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readObject();
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    catch (java.lang.ClassNotFoundException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return (com.seltelin.webservice.BO.SiteInfoBO) $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 9. Same raw ArrayList handling as getLimiters, but on its own operation number and
     * hash.
     */
    public java.util.ArrayList getRestrictedModeLimiters()
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		return (java.util.ArrayList)
		    super.ref.invoke(this,
				     $method_getRestrictedModeLimiters_9,
				     null,
				     -6901409553723455695L);
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 9,
								 interfaceHash);
	    super.ref.invoke($call);
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readObject();
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    catch (java.lang.ClassNotFoundException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return (java.util.ArrayList) $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Newer style boxes the int in an Integer, because the argument array holds objects. Older
     * style writes the String with writeObject and the int with writeInt, in declaration order.
     * For a call with 7, the newer style sends {string, Integer 7}, while the older style writes
     * the string object followed by the raw int 7. The remote side must read them in that same
     * order.
     */
    public void makeAmtIpmiEvent(java.lang.String $param_String_1,
				 int $param_int_2)
	throws com.seltelin.smc.ManagedSystemNotFoundException,
	       java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_makeAmtIpmiEvent_10,
				 new java.lang.Object[] {
				     $param_String_1,
				     new java.lang.Integer($param_int_2) },
				 117060836299558978L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 10,
								 interfaceHash);
	    // Arguments go onto the call's output stream after newCall and before invoke sends them.
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeInt($param_int_2);
	    }
	    catch (java.io.IOException $ex) {
		// A write failure becomes MarshalException, a RemoteException, and is thrown before the
		// call is ever invoked.
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.ManagedSystemNotFoundException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * The boolean result arrives boxed as a Boolean in the newer style and is unboxed here. The
     * older style reads a raw boolean with readBoolean, so only IOException can occur while
     * reading and no ClassNotFoundException catch is needed.
     */
    public boolean petThreadAlive() throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		java.lang.Object $result = super.ref.invoke(this,
							    $method_petThreadAlive_11,
							    null,
							    -9054860490110861941L);
		return ((java.lang.Boolean) $result).booleanValue();
	    }
	    java.rmi.server.RemoteCall $call
		= super.ref.newCall(this, operations, 11,
				    interfaceHash);
	    super.ref.invoke($call);
	    boolean $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readBoolean();
	    }
	    catch (java.io.IOException $e) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $e);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Sends one SiteInfoBO and reads back an Integer. In the older style the order is: write the
     * argument, invoke, read the result, then done in finally.
     */
    public java.lang.Integer registerSite(com.seltelin.webservice.BO.SiteInfoBO
					  $param_SiteInfoBO_1)
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		return (java.lang.Integer)
		    super.ref.invoke(this,
				     $method_registerSite_12,
				     new java.lang.Object[] {
					 $param_SiteInfoBO_1
				     }, -7564823296525756973L);
	    }
	    // Operation 12. Unlike the void methods with arguments, this one must also read a reply
	    // after invoke.
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 12,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_SiteInfoBO_1);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readObject();
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    catch (java.lang.ClassNotFoundException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return (java.lang.Integer) $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 13, with one String argument and two declared exceptions, one of them from the db
     * framework package. Each declared exception has its own catch so it passes through unwrapped.
     */
    public void removeManagedSystem(java.lang.String $param_String_1)
	throws com.seltelin.db.framework.DataAccessException,
	       com.seltelin.smc.ManagedSystemNotFoundException,
	       java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_removeManagedSystem_13,
				 new java.lang.Object[] {
				     $param_String_1
				 }, 6158395149680661113L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 13,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_String_1);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (com.seltelin.db.framework.DataAccessException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.ManagedSystemNotFoundException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 14. Same no-argument, no-result shape as bulkRemoveStop.
     */
    public void resetLimiters() throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_resetLimiters_14,
				 null,
				 -1995536561943960491L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 14,
								 interfaceHash);
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 15. Its String argument is written as one object; only the not-found exception is
     * declared.
     */
    public void restartManagedSystem(java.lang.String $param_String_1)
	throws com.seltelin.smc.ManagedSystemNotFoundException,
	       java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_restartManagedSystem_15,
				 new java.lang.Object[] {
				     $param_String_1
				 }, 7446288052048795889L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 15,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_String_1);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.ManagedSystemNotFoundException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * The int result is unboxed from Integer in the newer style. In the older style it is read raw
     * with readInt, matching the primitive int return type in operations[16].
     */
    public int resync() throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		java.lang.Object $result = super.ref.invoke(this,
							    $method_resync_16,
							    null,
							    5783001130160436927L);
		return ((java.lang.Integer) $result).intValue();
	    }
	    java.rmi.server.RemoteCall $call
		= super.ref.newCall(this, operations, 16,
				    interfaceHash);
	    super.ref.invoke($call);
	    int $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readInt();
	    }
	    catch (java.io.IOException $e) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $e);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 17. One SmcAlertMatrix is written as an object and nothing is read back.
     */
    public void setAlertMatrix(com.seltelin.smc.SmcAlertMatrix
				   $param_SmcAlertMatrix_1)
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_setAlertMatrix_17,
				 new java.lang.Object[] {
				     $param_SmcAlertMatrix_1
				 }, -5968673839081982711L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 17,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_SmcAlertMatrix_1);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Two arguments are written in declaration order, String first and AmtFirmware second.
     * Swapping the writes would hand the remote side mismatched values.
     */
    public void setAmtFirmware(java.lang.String $param_String_1,
			       com.seltelin.amt.AmtFirmware $param_AmtFirmware_2)
	throws com.seltelin.smc.ManagedSystemNotFoundException,
	       java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_setAmtFirmware_18,
				 new java.lang.Object[] {
				     $param_String_1,
				     $param_AmtFirmware_2
				 }, 8106285860441501569L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 18,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_AmtFirmware_2);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.ManagedSystemNotFoundException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 19. Same two-argument write order as setAmtFirmware, with a Bmc as the second
     * object.
     */
    public void setBmc(java.lang.String $param_String_1,
		       com.seltelin.ipmi.Bmc $param_Bmc_2)
	throws com.seltelin.smc.ManagedSystemNotFoundException,
	       java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_setBmc_19,
				 new java.lang.Object[] {
				     $param_String_1,
				     $param_Bmc_2
				 }, 5668734938190577632L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 19,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_Bmc_2);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.ManagedSystemNotFoundException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 20. It has one String argument and declares the not-found exception, which passes
     * through unwrapped.
     */
    public void shutdownManagedSystem(java.lang.String $param_String_1)
	throws com.seltelin.smc.ManagedSystemNotFoundException,
	       java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_shutdownManagedSystem_20,
				 new java.lang.Object[] {
				     $param_String_1
				 }, 4737071007381058083L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 20,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_String_1);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.ManagedSystemNotFoundException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Declares four application exceptions, each with its own catch ahead of the general one, so
     * that all four reach the caller as thrown by the remote side.
     */
    public void startBulkAddJob(com.seltelin.smc.BulkAddJob
				    $param_BulkAddJob_1)
	throws com.seltelin.smc.CentralLicenseExpiredException,
	       com.seltelin.smc.CentralLicenseUninitializedException,
	       com.seltelin.smc.InvalidIPAddressRangeException,
	       com.seltelin.smc.JobAlreadyRunningException,
	       java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_startBulkAddJob_21,
				 new java.lang.Object[] {
				     $param_BulkAddJob_1
				 }, 2166678325330851827L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 21,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_BulkAddJob_1);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.CentralLicenseExpiredException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.CentralLicenseUninitializedException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.InvalidIPAddressRangeException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.JobAlreadyRunningException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 22. It takes the jobs-subpackage BulkRemoveJob type listed in operations[22] and
     * declares no application exceptions.
     */
    public void startBulkRemoveJob(com.seltelin.smc.jobs.BulkRemoveJob
				       $param_BulkRemoveJob_1)
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_startBulkRemoveJob_22,
				 new java.lang.Object[] {
				     $param_BulkRemoveJob_1
				 }, 7427434037526271193L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 22,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_BulkRemoveJob_1);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 23. No arguments and no result, with the same release-after-invoke sequence.
     */
    public void stopBulkAddJob() throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_stopBulkAddJob_23,
				 null,
				 -8600812706311607916L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 23,
								 interfaceHash);
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 24. Same shape as the other no-argument void methods, using its own hash in the
     * newer style.
     */
    public void testAlerts() throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_testAlerts_24,
				 null,
				 8740289477776893730L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 24,
								 interfaceHash);
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 25. Like registerSite, it sends a SiteInfoBO and returns the Integer read from the
     * reply.
     */
    public java.lang.Integer unregister(com.seltelin.webservice.BO.SiteInfoBO
					    $param_SiteInfoBO_1)
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		return (java.lang.Integer)
		    super.ref.invoke(this,
				     $method_unregister_25,
				     new java.lang.Object[] {
					 $param_SiteInfoBO_1
				     }, 8150933138252313877L);
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 25,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_SiteInfoBO_1);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput $in = $call.getInputStream();
		$result = $in.readObject();
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    catch (java.lang.ClassNotFoundException $ex) {
		throw new java.rmi.UnmarshalException
		    ("error unmarshalling return", $ex);
	    }
	    finally {
		super.ref.done($call);
	    }
	    return (java.lang.Integer) $result;
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Operation 26. One CentralLicense is written as an object; nothing is read back.
     */
    public void updateCentralLicense(com.seltelin.smc.CentralLicense
					 $param_CentralLicense_1)
	throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_updateCentralLicense_26,
				 new java.lang.Object[] {
				     $param_CentralLicense_1
				 }, -986177467578891637L);
		return;
	    }
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 26,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_CentralLicense_1);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }

    /**
     * Four Strings are sent in parameter order, both in the newer argument array and in the older
     * writeObject sequence. The remote side tells them apart only by position.
     */
    public void wakeManagedSystem(java.lang.String $param_String_1,
				  java.lang.String $param_String_2,
				  java.lang.String $param_String_3,
				  java.lang.String $param_String_4)
	throws com.seltelin.smc.InvalidIPFormatException,
	       com.seltelin.smc.ManagedSystemNotFoundException,
	       java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		super.ref.invoke(this,
				 $method_wakeManagedSystem_27,
				 new java.lang.Object[] {
				     $param_String_1,
				     $param_String_2,
				     $param_String_3,
				     $param_String_4
				 }, -5223794256176067722L);
		return;
	    }
	    // Operation 27 is the last entry in operations, so a new method sorting after this one
	    // would take index 28.
	    java.rmi.server.RemoteCall $call = super.ref.newCall(this,
								 operations,
								 27,
								 interfaceHash);
	    try {
		java.io.ObjectOutput $out = $call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_String_2);
		$out.writeObject($param_String_3);
		$out.writeObject($param_String_4);
	    }
	    catch (java.io.IOException $ex) {
		throw new java.rmi.MarshalException
		    ("error marshalling arguments", $ex);
	    }
	    super.ref.invoke($call);
	    super.ref.done($call);
	}
	catch (java.lang.RuntimeException $e) {
	    throw $e;
	}
	catch (java.rmi.RemoteException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.InvalidIPFormatException $e) {
	    throw $e;
	}
	catch (com.seltelin.smc.ManagedSystemNotFoundException $e) {
	    throw $e;
	}
	catch (java.lang.Exception $e) {
	    throw new java.rmi.UnexpectedException
		("undeclared checked exception", $e);
	}
    }
}
