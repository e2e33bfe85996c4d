/*
 * Maps the columns of a BMC record as a JPA mapped superclass, whose annotations apply in concrete
 * subclasses. It holds a natively generated key and a lazy link to the owning managed system
 * through MANAGEDSYSTEM_ID. It also holds numeric device and version fields, plus login and
 * network text. Annotations are on the getters, so property names follow the accessors and
 * Hibernate reads and writes through them.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

@MappedSuperclass
public abstract class AbstractBmcsDto extends SyamBaseDto implements Serializable
{

    // Fields
    private Integer bmcId;
    /**
     * Many BMC rows may point at the same managed system; this side owns the foreign key.
     */
    private ManagedsystemsDto managedsystems;
    private Integer productid;
    private Integer manufacturersid;
    private Integer deviceid;
    private Integer devicerevision;
    /**
     * Firmware and IPMI versions are each kept as two integers in separate columns, for example
     * major 2 and minor 0 for a version written 2.0.
     */
    private Integer fwversionmajor;
    private Integer fwversionminor;
    private Integer ipmiversionmajor;
    private Integer ipmiversionminor;
    private String username;
    private String password;
    private String ipaddress;

    // Constructors
    /** default constructor */
    public AbstractBmcsDto()
    {
    }

    /** full constructor */
    public AbstractBmcsDto(ManagedsystemsDto managedsystems, Integer productid, Integer manufacturersid,
            Integer deviceid, Integer devicerevision, Integer fwversionmajor, Integer fwversionminor,
            Integer ipmiversionmajor, Integer ipmiversionminor, String username, String password, String ipaddress)
    {
        // bmcId is not a parameter, so it stays null until the generator assigns it when the row
        // is inserted.
        this.managedsystems = managedsystems;
        this.productid = productid;
        this.manufacturersid = manufacturersid;
        this.deviceid = deviceid;
        this.devicerevision = devicerevision;
        this.fwversionmajor = fwversionmajor;
        this.fwversionminor = fwversionminor;
        this.ipmiversionmajor = ipmiversionmajor;
        this.ipmiversionminor = ipmiversionminor;
        this.username = username;
        this.password = password;
        this.ipaddress = ipaddress;
    }

    // Property accessors
    @GenericGenerator(name = "generator", strategy = "native")
    @Id
    @GeneratedValue(generator = "generator")
    @Column(name = "BMC_ID", unique = true, nullable = false)
    public Integer getBmcId()
    {
        // Key comes from the native generator chosen by the dialect, such as an identity column or
        // a sequence; it is null on a new instance until the row is inserted.
        return this.bmcId;
    }

    public void setBmcId(Integer bmcId)
    {
        this.bmcId = bmcId;
    }

    /**
     * Fetched lazily on first access, which needs the Hibernate session to still be open; until
     * then the getter may return an uninitialised proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "MANAGEDSYSTEM_ID")
    public ManagedsystemsDto getManagedsystems()
    {
        return this.managedsystems;
    }

    public void setManagedsystems(ManagedsystemsDto managedsystems)
    {
        this.managedsystems = managedsystems;
    }

    /**
     * The numeric columns here use Integer wrappers with no not-null rule, so an unset value reads
     * back as null rather than 0.
     */
    @Column(name = "PRODUCTID")
    public Integer getProductid()
    {
        return this.productid;
    }

    public void setProductid(Integer productid)
    {
        this.productid = productid;
    }

    @Column(name = "MANUFACTURERSID")
    public Integer getManufacturersid()
    {
        return this.manufacturersid;
    }

    public void setManufacturersid(Integer manufacturersid)
    {
        this.manufacturersid = manufacturersid;
    }

    @Column(name = "DEVICEID")
    public Integer getDeviceid()
    {
        return this.deviceid;
    }

    public void setDeviceid(Integer deviceid)
    {
        this.deviceid = deviceid;
    }

    @Column(name = "DEVICEREVISION")
    public Integer getDevicerevision()
    {
        return this.devicerevision;
    }

    public void setDevicerevision(Integer devicerevision)
    {
        this.devicerevision = devicerevision;
    }

    @Column(name = "FWVERSIONMAJOR")
    public Integer getFwversionmajor()
    {
        return this.fwversionmajor;
    }

    public void setFwversionmajor(Integer fwversionmajor)
    {
        this.fwversionmajor = fwversionmajor;
    }

    @Column(name = "FWVERSIONMINOR")
    public Integer getFwversionminor()
    {
        return this.fwversionminor;
    }

    public void setFwversionminor(Integer fwversionminor)
    {
        this.fwversionminor = fwversionminor;
    }

    @Column(name = "IPMIVERSIONMAJOR")
    public Integer getIpmiversionmajor()
    {
        return this.ipmiversionmajor;
    }

    public void setIpmiversionmajor(Integer ipmiversionmajor)
    {
        this.ipmiversionmajor = ipmiversionmajor;
    }

    @Column(name = "IPMIVERSIONMINOR")
    public Integer getIpmiversionminor()
    {
        return this.ipmiversionminor;
    }

    public void setIpmiversionminor(Integer ipmiversionminor)
    {
        this.ipmiversionminor = ipmiversionminor;
    }

    /**
     * The column lengths cap the stored text at 128 characters each for the user name and the
     * password.
     */
    @Column(name = "USERNAME", length = 128)
    public String getUsername()
    {
        return this.username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    @Column(name = "PASSWORD", length = 128)
    public String getPassword()
    {
        return this.password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Length 15 fits the longest dotted IPv4 address, 255.255.255.255.
     */
    @Column(name = "IPADDRESS", length = 15)
    public String getIpaddress()
    {
        return this.ipaddress;
    }

    public void setIpaddress(String ipaddress)
    {
        this.ipaddress = ipaddress;
    }
}
