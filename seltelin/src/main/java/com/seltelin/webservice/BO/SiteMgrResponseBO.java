package com.seltelin.webservice.BO;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.List;

/**
 * The site id is an attribute; message starts at -1 and errString starts empty until they are set.
 */
@XStreamAlias("site")
public class SiteMgrResponseBO extends SyamBaseBO {

	@XStreamOmitField
	private static final long serialVersionUID = 3830058991527109336L;
	@XStreamAlias("id")
	@XStreamAsAttribute
	private String siteId = "";
	private Integer message = -1;
	private String errString = "";
	
	@XStreamAlias("RemoteDesktops")
	private List<RemoteDesktopBO> remoteDesktops;
	
	/**
	 * @return the siteId
	 */
	public String getSiteId() {
		return siteId;
	}
	/**
	 * @param siteId the siteId to set
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	/**
	 * @return the message
	 */
	public Integer getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(Integer message) {
		this.message = message;
	}
	/**
	 * @return the errString
	 */
	public String getErrString() {
		return errString;
	}
	/**
	 * @param errString the errString to set
	 */
	public void setErrString(String errString) {
		this.errString = errString;
	}
	public List<RemoteDesktopBO> getRemoteDesktops() {
		return remoteDesktops;
	}
	public void setRemoteDesktops(List<RemoteDesktopBO> remoteDesktops) {
		this.remoteDesktops = remoteDesktops;
	}
	
}
