/*
 * Immutable record of one process's id, CPU usage, memory usage and name; the constructor always
 * replaces the -1 and empty-string initial values.
 */
package com.seltelin.smc.event;

public class EventProcess {
	
	private int _pid = -1;
	private int _cpuusage = -1; 
	private int _memusage = -1;
	private String _name = "";

	public EventProcess( int pid, int cpuusage, int memusage, String name ) {
		_pid = pid;
		_cpuusage = cpuusage;
		_memusage = memusage;
		_name = name;
	}
	
	public int getPid() {
		return _pid;
	}
	
	public int getCpuUsage() {
		return _cpuusage;
	}
	
	public int getMemUsage() {
		return _memusage;
	}
	
	public String getName() {
		return _name;
	}
	
}
