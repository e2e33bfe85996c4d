/*
 * Maps the columns of a client record as a JPA mapped superclass, so its annotations take effect
 * in concrete subclasses rather than forming an entity of their own. It holds a generated integer
 * key and a lazy link to the owning managed system. It also holds login and network settings,
 * provisioning and version values, and a sorted set of firmware modules that the modules own
 * through their AMTCLIENT_ID column. Mapping annotations sit on the getters, so Hibernate reads
 * and writes through the accessors.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToMany;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

@MappedSuperclass
public abstract class AbstractAmtclientsDto extends SyamBaseDto implements Serializable
{

    // Fields
    private Integer amtclientId;
    /**
     * Owning side of this link; the managed system's key is stored in MANAGEDSYSTEM_ID.
     */
    private ManagedsystemsDto managedsystems;
    private String username;
    private String password;
    private String ipaddress;
    private Short stickyipaddress;
    private Short hostinterface;
    private Integer securityparameters;
    private Integer provisioningstate;
    private String biosversion;
    private String kvmpassword;
    private Short kvmpossible;
    /**
     * Not null after the default constructor; the full constructor stores whatever set it
     * receives, null included.
     */
    private SortedSet<AmtfwmodulesDto> amtfwmoduleses;

    // Constructors
    /** default constructor */
    public AbstractAmtclientsDto()
    {
        // Starts with an empty set so modules can be added to a new client at once. A TreeSet
        // built with no comparator orders by natural ordering, so modules added to it must be
        // comparable to one another.
        amtfwmoduleses = new TreeSet<AmtfwmodulesDto>();
    }

    /** full constructor */
    public AbstractAmtclientsDto(ManagedsystemsDto managedsystems, String username, 
            String password, String ipaddress, Short stickyipaddress, 
            Short hostinterface, Integer securityparameters, Integer provisioningstate, 
            String biosversion, String kvmpassword, Short kvmpossible, 
            SortedSet<AmtfwmodulesDto> amtfwmoduleses)
    {
        // The identifier is not a parameter here; it stays null until the generator fills it when
        // the row is inserted.
        this.managedsystems = managedsystems;
        this.username = username;
        this.password = password;
        this.ipaddress = ipaddress;
        this.stickyipaddress = stickyipaddress;
        this.hostinterface = hostinterface;
        this.securityparameters = securityparameters;
        this.provisioningstate = provisioningstate;
        this.biosversion = biosversion;
        this.kvmpassword = kvmpassword;
        this.kvmpossible = kvmpossible;
        this.amtfwmoduleses = amtfwmoduleses;
    }

    // Property accessors
    @GenericGenerator(name = "generator", strategy = "native")
    @Id
    @GeneratedValue(generator = "generator")
    @Column(name = "AMTCLIENT_ID", unique = true, nullable = false)
    public Integer getAmtclientId()
    {
        // Key comes from the database's native generator, such as an identity column or a sequence
        // depending on the dialect; it is unique and not null.
        return this.amtclientId;
    }

    public void setAmtclientId(Integer amtclientId)
    {
        this.amtclientId = amtclientId;
    }

    /**
     * Loaded lazily: the managed system is fetched on first access, which needs the Hibernate
     * session to still be open.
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

    @Column(name = "IPADDRESS", length = 15)
    public String getIpaddress()
    {
        return this.ipaddress;
    }

    public void setIpaddress(String ipaddress)
    {
        this.ipaddress = ipaddress;
    }

    @Column(name = "STICKYIPADDRESS")
    public Short getStickyipaddress()
    {
        return this.stickyipaddress;
    }

    public void setStickyipaddress(Short stickyipaddress)
    {
        this.stickyipaddress = stickyipaddress;
    }

    @Column(name = "HOSTINTERFACE")
    public Short getHostinterface()
    {
        return this.hostinterface;
    }

    public void setHostinterface(Short hostinterface)
    {
        this.hostinterface = hostinterface;
    }

    @Column(name = "SECURITYPARAMETERS")
    public Integer getSecurityparameters()
    {
        return this.securityparameters;
    }

    public void setSecurityparameters(Integer securityparameters)
    {
        this.securityparameters = securityparameters;
    }

    @Column(name = "PROVISIONINGSTATE")
    public Integer getProvisioningstate()
    {
        return this.provisioningstate;
    }

    public void setProvisioningstate(Integer provisioningstate)
    {
        this.provisioningstate = provisioningstate;
    }

    @Column(name = "BIOSVERSION", length = 128)
    public String getBiosversion()
    {
        return this.biosversion;
    }

    public void setBiosversion(String biosversion)
    {
        this.biosversion = biosversion;
    }

    @Column(name = "KVMPASSWORD", length = 8)
    public String getKvmpassword()
    {
        return this.kvmpassword;
    }

    public void setKvmpassword(String kvmpassword)
    {
        this.kvmpassword = kvmpassword;
    }

    /**
     * Because mapping follows the getters, the property name is kvmPossible with a capital P, and
     * that is the name HQL must use.
     */
    @Column(name = "KVMPOSSIBLE", length = 2)
    public Short getKvmPossible()
    {
        return this.kvmpossible;
    }

    public void setKvmPossible(Short kvmPossible)
    {
        this.kvmpossible = kvmPossible;
    }

    /**
     * Cascade ALL carries saves, merges and deletes of the client on to its modules. mappedBy
     * names the amtclients property of the module class, whose join column owns the link. When
     * loading, Hibernate sorts the set using the named class as its Comparator.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "amtclients")
    @Sort(type = SortType.COMPARATOR, comparator = AmtfwmodulesDto.class)
    public SortedSet<AmtfwmodulesDto> getAmtfwmoduleses()
    {
        return this.amtfwmoduleses;
    }

    public void setAmtfwmoduleses(SortedSet<AmtfwmodulesDto> amtfwmoduleses)
    {
        this.amtfwmoduleses = amtfwmoduleses;
    }
}
