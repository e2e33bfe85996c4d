/*
 * Bundles site information, passed to the SyamBaseSiteInfoBO constructor, with a list of
 * PowerEventBO objects made one-for-one from power event DTOs. XStream serializes it as a
 * "SiteInfo" element with a "PowerEventRecords" list.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.PowereventrecordsDto;
import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@XStreamAlias("SiteInfo")
public class PowerEventsUploadBO extends SyamBaseSiteInfoBO {

    @XStreamOmitField
    private static final long serialVersionUID = -6772706637361679648L;
    
    @XStreamAlias("PowerEventRecords")
    List<PowerEventBO> powerEventBoList;
    
    public PowerEventsUploadBO() {}
    
    public PowerEventsUploadBO(SiteinfoDto siteInfoDto, List<PowereventrecordsDto> powerEventList)
    {
        super(siteInfoDto);
        
        // A null or empty input leaves powerEventBoList null rather than empty, so
        // getPowerEventBoList returns null in that case; three records give three PowerEventBO
        // entries in input order.
        if (powerEventList != null && !powerEventList.isEmpty())
        {
            this.powerEventBoList = new ArrayList<PowerEventBO>();
            Iterator<PowereventrecordsDto> iter = powerEventList.iterator();
            while(iter.hasNext())
            {
                PowereventrecordsDto powerEventDto = iter.next();
                PowerEventBO powerEventBo = new PowerEventBO(powerEventDto);
                powerEventBoList.add(powerEventBo);
            }
        }
    }

    public List<PowerEventBO> getPowerEventBoList() {
        return powerEventBoList;
    }

    public void setPowerEventBoList(List<PowerEventBO> powerEventBoList) {
        this.powerEventBoList = powerEventBoList;
    }
}
