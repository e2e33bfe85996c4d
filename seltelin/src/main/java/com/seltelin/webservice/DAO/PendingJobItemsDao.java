/*
 * Holds only a logger and a static lookup that returns the bean named "PendingJobItemsDao" from a
 * Spring context; it has no query or write methods of its own.
 */
package com.seltelin.webservice.DAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Data access object (DAO) for domain model class PendingJobItems.
 * 
 * @see com.seltelin.webservice.DTO.PendingJobItemsDto
 */
public class PendingJobItemsDao extends HibernateDaoSupport
{

    private static final Log log = LogFactory.getLog(PendingJobItemsDao.class);

    protected void initDao()
    {
    }

    public static PendingJobItemsDao getFromApplicationContext(ApplicationContext ctx)
    {
        // The cast throws ClassCastException if the bean under that name has another type.
        return (PendingJobItemsDao)ctx.getBean("PendingJobItemsDao");
    }
}
