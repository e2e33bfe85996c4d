package com.seltelin.webservice.DAO;

import com.seltelin.webservice.DTO.EventrecordsDto;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Reads and deletes EventrecordsDto rows through Spring's HibernateTemplate, which reports
 * Hibernate failures as Spring data-access exceptions.
 */
public class EventrecordsDao extends HibernateDaoSupport
{

    private static final Logger log = Logger.getLogger(EventrecordsDao.class);

    protected void initDao()
    {

    }

    /**
     * Delete an event
     * 
     * @param event
     *            : event to delete
     */
    public void delete(EventrecordsDto event)
    {
        // The event must not be null, because the log call reads its id before the delete runs.
        log.debug("Deleting event " + event.getEventrecordId());
        getHibernateTemplate().delete(event);
    }

    /**
     * Find events by ID
     * 
     * @param id
     *            : ID of the event
     * @return: the event if found, null else
     */
    public EventrecordsDto findById(java.lang.Integer id)
    {
        log.debug("getting EventrecordsDto instance with id: " + id);
        return (EventrecordsDto)getHibernateTemplate().get("com.seltelin.webservice.DTO.EventrecordsDto", id);
    }

    public List<EventrecordsDto> findByDescription(String description)
    {
        // The description is bound as a positional parameter and must match exactly. When no rows
        // match, the result is an empty list.
        return getHibernateTemplate().find("from com.seltelin.webservice.DTO.EventrecordsDto event where eventdescription = ?", description);
    }
}
