package com.seltelin.amt;

/**
 * This holds the KVM settings passed to configureKvm, and helpers that decode a status word in
 * which a set bit reports an absence: 0x01 no KVM, 0x02 no opt-in, 0x04 not running.
 */
public class AmtKvm {
	
	/**
	 * AMT_KVM_START
	 */
	public static final int AKVM_START = 1;
	
	/**
	 * AMT_KVM_STOP
	 */
	public static final int AKVM_STOP  = 0;
	
	
	private static final int AKVM_STATUS_NOKVM      = 0x01;
	private static final int AKVM_STATUS_NO_OPT     = 0x02;
	private static final int AKVM_STATUS_NOTRUNNING = 0x04;
	
	
	private int fnKvmStatus;
	private boolean isConfigured = false;
	private boolean isRunning = false;
	
	
	private int fnKvmPorts = 0;
	private int fnEnableOptIn = 0;
	private int fnOptInTimeout = 60;
	private String fszRfbPass = "";
	private int fnDefMonitor = 0;
	private int fnTcpTimeout = 10;
	/**
	 * fnStart has no initializer, so it starts at 0, the value of AKVM_STOP.
	 */
	private int fnStart;
	
	/**
	 * Get the fnKvmStatus
	 * 
	 * @return Value of attribute fnKvmStatus.
	 */
	public int getFnKvmStatus() {
		return fnKvmStatus;
	}
	
	
	/**
	 * Set the value of attribute fnKvmStatus.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setFnKvmStatus(int arg) {
		fnKvmStatus = arg;
	}
	
	
	/**
	 * Get the fnKvmPorts
	 * 
	 * @return Value of attribute fnKvmPorts.
	 */
	public int getFnKvmPorts() {
		return fnKvmPorts;
	}
	
	
	/**
	 * Set the value of attribute fnKvmPorts.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setFnKvmPorts(int arg) {
		fnKvmPorts = arg;
	}
	
	
	/**
	 * Get the fnEnableOptIn
	 * 
	 * @return Value of attribute fnEnableOptIn.
	 */
	public int getFnEnableOptIn() {
		return fnEnableOptIn;
	}
	
	
	/**
	 * Set the value of attribute fnEnableOptIn.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setFnEnableOptIn(int arg) {
		fnEnableOptIn = arg;
	}
	
	
	/**
	 * Get the fnOptInTimeout
	 * 
	 * @return Value of attribute fnOptInTimeout.
	 */
	public int getFnOptInTimeout() {
		return fnOptInTimeout;
	}
	
	
	/**
	 * Set the value of attribute fnOptInTimeout.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setFnOptInTimeout(int arg) {
		fnOptInTimeout = arg;
	}
	
	
	/**
	 * Get the fszRfbPass
	 * 
	 * @return Value of attribute fszRfbPass.
	 */
	public String getFszRfbPass() {
		return fszRfbPass;
	}
	
	
	/**
	 * Set the value of attribute fszRfbPass.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setFszRfbPass(String arg) {
		fszRfbPass = arg;
	}
	
	
	/**
	 * Get the fnDefMonitor
	 * 
	 * @return Value of attribute fnDefMonitor.
	 */
	public int getFnDefMonitor() {
		return fnDefMonitor;
	}
	
	
	/**
	 * Set the value of attribute fnDefMonitor.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setFnDefMonitor(int arg) {
		fnDefMonitor = arg;
	}
	
	
	/**
	 * Get the fnTcpTimeout
	 * 
	 * @return Value of attribute fnTcpTimeout.
	 */
	public int getFnTcpTimeout() {
		return fnTcpTimeout;
	}
	
	
	/**
	 * Set the value of attribute fnTcpTimeout.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setFnTcpTimeout(int arg) {
		fnTcpTimeout = arg;
	}
	
	
	/**
	 * Get the fnStart
	 * 
	 * @return Value of attribute fnStart.
	 */
	public int getFnStart() {
		return fnStart;
	}
	
	
	/**
	 * Set the value of attribute fnStart.
	 * 
	 * @param arg
	 *            New value of attribute.
	 */
	public void setFnStart(int arg) {
		fnStart = arg;
	}
	
	
	/**
	 * The status word is passed in, not taken from fnKvmStatus. For example, 0x04 reads as present
	 * but not running.
	 */
	public boolean isKvmPresent(int status)
	{
		return 0 == (status & AKVM_STATUS_NOKVM);
	}
	
	
	public boolean isEnabled(int status)
	{
		// This tests the same 0x01 bit as isKvmPresent.
		return 0 == (status & AKVM_STATUS_NOKVM);
	}
	
	
	public boolean isOptinEnabled(int status)
	{
		return 0 == (status & AKVM_STATUS_NO_OPT);
	}
	
	
	public boolean isRunning(int status)
	{
		return 0 == (status & AKVM_STATUS_NOTRUNNING);
	}
	
	
	/**
	 * This field is separate from isRunning(int), which decodes a status word; the field is set by
	 * the remote control after start or stop succeeds.
	 */
	public void setRunning(boolean runningState) 
	{
		isRunning = runningState;
	}


	public boolean isConfigured() {
		return isConfigured;
	}


	public void setConfigured(boolean isConfigured) {
		this.isConfigured = isConfigured;
	}
}
