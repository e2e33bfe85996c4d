/*
 * Declares an empty class with no fields or methods.
 */
package com.seltelin.webservice.BO;

public class SiteJobBO {
	
}
