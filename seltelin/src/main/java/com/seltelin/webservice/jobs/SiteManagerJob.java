/*
 * Job whose execute does no work; each instance reads the current locale and loads the matching
 * resource bundle when it is constructed.
 */
package com.seltelin.webservice.jobs;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.batch.Job;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SiteManagerJob extends Job {

	
	private static Logger log = Logger.getLogger(SiteManagerJob.class);
	Locale locale = LocaleKeys.getInstance().getCurrentLocale();
    ResourceBundle rb = ResourceBundle.getBundle("com/syam/i18n/Resources",locale);	
	
	@Override
	public void execute() {
		
		}
	
}
