/*
 * Pairs a managed system id with a port, both as strings, for XStream output under a
 * "RemoteDesktop" element. Both start as empty strings rather than null.
 */
package com.seltelin.webservice.BO;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("RemoteDesktop")
public class RemoteDesktopBO extends SyamBaseBO{
    
	@XStreamOmitField
	private static final long serialVersionUID = 2681670624507264881L;
	
	private String ManagedSystemId = "";
    private String Port = "";
    
	public String getManagedSystemId() {
		return ManagedSystemId;
	}
	public void setManagedSystemId(String managedSystemId) {
		ManagedSystemId = managedSystemId;
	}
	public String getPort() {
		return Port;
	}
	public void setPort(String port) {
		Port = port;
	}

}
