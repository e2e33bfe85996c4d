package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.ManagedsystemsDto;
import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * Shares the SiteInfo element name; each field is written as its own child element.
 */
@XStreamAlias("SiteInfo")
public class SystemDataUpdateBO extends SyamBaseSiteInfoBO {
    @XStreamOmitField
    private static final long serialVersionUID = 6838287183270608082L;
    /**
     * All values are kept as strings, including the asset value and date, exactly as the DTO
     * supplies them.
     */
    private String managedSystemId;
    private String location;
    private String sysFunction;
    private String assetNumber;
    private String assetValue;
    private String assetDate;
    private String owner;
    private String model;
	
	public SystemDataUpdateBO(){
		super();
	}
	
	/**
	 * The site id, password and vendor come from the base constructor; the system fields are then
	 * filled from msDto.
	 */
	public SystemDataUpdateBO(SiteinfoDto siteinfoDto, ManagedsystemsDto msDto) {
		super(siteinfoDto);
		
		// A null msDto leaves every system field null, so the request carries only the site
		// attributes.
		if(msDto != null) {
			setManagedSystemId(msDto.getManagedsystemId());
			setLocation(msDto.getLocation());
			setSysFunction(msDto.getSysfunction());
			setAssetNumber(msDto.getAssetnumber());
			setAssetValue(msDto.getAssetvalue());
			setAssetDate(msDto.getAssetdate());
			setOwner(msDto.getOwner());
			setModel(msDto.getModel());
		}
	}
	
	/**
	 * @return the managedSystemId
	 */
	public String getManagedSystemId() {
		return managedSystemId;
	}

	/**
	 * @param managedSystemId the managedSystemId to set
	 */
	public void setManagedSystemId(String managedSystemId) {
		this.managedSystemId = managedSystemId;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the sysFunction
	 */
	public String getSysFunction() {
		return sysFunction;
	}

	/**
	 * @param sysFunction the sysFunction to set
	 */
	public void setSysFunction(String sysFunction) {
		this.sysFunction = sysFunction;
	}

	/**
	 * @return the assetNumber
	 */
	public String getAssetNumber() {
		return assetNumber;
	}

	/**
	 * @param assetNumber the assetNumber to set
	 */
	public void setAssetNumber(String assetNumber) {
		this.assetNumber = assetNumber;
	}

	/**
	 * @return the assetValue
	 */
	public String getAssetValue() {
		return assetValue;
	}

	/**
	 * @param assetValue the assetValue to set
	 */
	public void setAssetValue(String assetValue) {
		this.assetValue = assetValue;
	}

	/**
	 * @return the assetDate
	 */
	public String getAssetDate() {
		return assetDate;
	}

	/**
	 * @param assetDate the assetDate to set
	 */
	public void setAssetDate(String assetDate) {
		this.assetDate = assetDate;
	}

	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}

}
