/*
 * Holds one process's id, memory figure, CPU byte, name and description, and can ask an agent to
 * stop that process. stop sends an OP_PROC_STOP ProcessControl for the stored id and turns the
 * reply's completion code into an exception.
 */
package com.seltelin.agent;

public class ProcessInfo {
	// actual data
	private int fnProcessId = -1;
	private int fnProcessMemory = 0;
	private byte fnProcessCPU = 0;
	private String fszProcessName = null;
	private String fszDescription = null;
	
	/**
	 * Memory and CPU default to zero, and name and description stay null.
	 */
	public ProcessInfo(int pid) {
		fnProcessId = pid;
		fnProcessMemory = 0;
		fnProcessCPU = 0;
	}
	
	public ProcessInfo(int pid, int memory, byte cpu) {
		fnProcessId = pid;
		fnProcessMemory = memory;
		fnProcessCPU = cpu;
	}
	
	public ProcessInfo(int pid, int memory, byte cpu, String pname) {
		fnProcessId = pid;
		fnProcessMemory = memory;
		fnProcessCPU = cpu;
		fszProcessName = pname;
	}
	
	public ProcessInfo(int pid, int memory, byte cpu, String pname, String pdesc) {
		fnProcessId = pid;
		fnProcessMemory = memory;
		fnProcessCPU = cpu;
		fszProcessName = pname;
		fszDescription = pdesc;
	}
	
	public int getProcessId() { return fnProcessId; }
	public int getProcessMemory() { return fnProcessMemory; }
	/**
	 * The byte is widened with sign extension, so stored values above 127 come back negative.
	 */
	public int getProcessCPU() { return fnProcessCPU; }
	public String getProcessName() { return fszProcessName; }
	public void setProcessName(String name) { fszProcessName = name; }
	public String getProcessDescription() { return fszDescription; }
	public void setProcessDescription(String desc) { fszDescription = desc; }
	
	public void stop(String host)
			throws AgentNoSuchInstanceException, AgentConfigureException, Exception{
		ProcessControl proc_ctl = null;
		try {
			// let us try to send a stop request with the PID of this process.
			proc_ctl = new ProcessControl(host, ProcessControlRequest.OP_PROC_STOP, fnProcessId);
		} catch (Exception e) {
			throw e;
		}
		// No-such-instance and auth-failed codes get their own exceptions. Any other non-success
		// code becomes AgentConfigureException, including the -1 left when ProcessControl caught
		// an error.
		if (proc_ctl.getCompletionCode() == ProcessControl.CC_NO_SUCH_INSTANCE)
			throw new AgentNoSuchInstanceException();
		else if (proc_ctl.getCompletionCode() == ProcessControl.CC_AUTH_FAILED)
			throw new AgentAuthenticationException();
		else if (proc_ctl.getCompletionCode() != ProcessControl.CC_SUCCESS)
			throw new AgentConfigureException();
	}
	
	private ProcessInfo() { }
}
