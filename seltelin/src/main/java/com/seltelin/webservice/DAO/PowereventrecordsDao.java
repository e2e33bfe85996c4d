/*
 * Reads power event records through the Hibernate template, by key, within a time window, or all
 * of them at once. Each query logs its failure and rethrows the same exception.
 */
package com.seltelin.webservice.DAO;

import com.seltelin.webservice.DTO.PowereventrecordsDto;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Data access object (DAO) for domain model class Powereventrecords.
 * 
 * @see com.seltelin.webservice.DTO.PowereventrecordsDto
 */
public class PowereventrecordsDao extends HibernateDaoSupport
{

    private static final Log log = LogFactory.getLog(PowereventrecordsDao.class);

    protected void initDao()
    {

    }

    public PowereventrecordsDto findById(java.lang.Integer id)
    {
        log.debug("getting PowereventrecordsDto instance with id: " + id);
        try
        {
            // Hibernate get returns null when no record has this id.
            return (PowereventrecordsDto)getHibernateTemplate().get(
                    "com.seltelin.webservice.DTO.PowereventrecordsDto", id);
        }
        catch (RuntimeException re)
        {
            log.error("get failed", re);
            throw re;
        }
    }

    public List<PowereventrecordsDto> findEventsOfPast24Hours(Long startTime, Long endTime)
    {
        log.debug("finding PowereventrecordsDto instances within the last 24 hours.");
        try
        {
            // The window is half-open. With 1000 and 2000, an event at 1000 is included and one at
            // 2000 is not. Both numbers are written into the query text, and the window's length
            // comes only from the two arguments.
            String queryString = "from PowereventrecordsDto as model where model.eventts >= " + startTime + " and "
                    + "model.eventts < " + endTime;
            return getHibernateTemplate().find(queryString);
        }
        catch (RuntimeException re)
        {
            log.error("find events between times failed", re);
            throw re;
        }
    }

    public List findAll()
    {
        log.debug("finding all PowereventrecordsDto instances");
        try
        {
            // Returns every record, with no paging or ordering.
            return getHibernateTemplate().find("from PowereventrecordsDto");
        }
        catch (RuntimeException re)
        {
            log.error("find all failed", re);
            throw re;
        }
    }
}
