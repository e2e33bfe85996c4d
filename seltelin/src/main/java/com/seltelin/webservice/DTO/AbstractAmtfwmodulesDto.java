/*
 * Maps a firmware module row as a JPA mapped superclass. It holds a natively generated integer
 * key, a lazy link to its client through AMTCLIENT_ID, and a description and a version of up to
 * 128 characters each. The client maps its module set with mappedBy on this class's amtclients
 * property, so this side's join column decides the stored relationship.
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
public abstract class AbstractAmtfwmodulesDto extends SyamBaseDto implements Serializable
{

    // Fields
    private Integer amtfwmoduleId;
    private AmtclientsDto amtclientsDto;
    private String moduledescription;
    private String moduleversion;

    // Constructors
    /** default constructor */
    public AbstractAmtfwmodulesDto()
    {
    }

    /** full constructor */
    public AbstractAmtfwmodulesDto(AmtclientsDto amtclientsDto, String moduledescription, String moduleversion)
    {
        // The key is left null here and is assigned by the generator on insert.
        this.amtclientsDto = amtclientsDto;
        this.moduledescription = moduledescription;
        this.moduleversion = moduleversion;
    }

    // Property accessors
    @GenericGenerator(name = "generator", strategy = "native")
    @Id
    @GeneratedValue(generator = "generator")
    @Column(name = "AMTFWMODULE_ID", unique = true, nullable = false)
    public Integer getAmtfwmoduleId()
    {
        return this.amtfwmoduleId;
    }

    public void setAmtfwmoduleId(Integer amtfwmoduleId)
    {
        this.amtfwmoduleId = amtfwmoduleId;
    }

    /**
     * The property name amtclients comes from this getter, not from the amtclientsDto field, and
     * it is what the client's mappedBy refers to. The client loads on first access while the
     * session is open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "AMTCLIENT_ID")
    public AmtclientsDto getAmtclients()
    {
        return this.amtclientsDto;
    }

    public void setAmtclients(AmtclientsDto amtclientsDto)
    {
        this.amtclientsDto = amtclientsDto;
    }

    @Column(name = "MODULEDESCRIPTION", length = 128)
    public String getModuledescription()
    {
        return this.moduledescription;
    }

    public void setModuledescription(String moduledescription)
    {
        this.moduledescription = moduledescription;
    }

    @Column(name = "MODULEVERSION", length = 128)
    public String getModuleversion()
    {
        return this.moduleversion;
    }

    public void setModuleversion(String moduleversion)
    {
        this.moduleversion = moduleversion;
    }
}
