/*
 * Passes only when constructing Health against this address throws an exception.
 */
package com.seltelin.agent;

import junit.framework.TestCase;

public class HealthTest  extends TestCase 
{
  public void testHealthConstructor()
  {
	  boolean exception = false;
	  
	  try
	  {
		  Health health = new Health("203.0.113.4");
	  }
	  catch( Exception e )
	  {
		  exception = true;
	  }
	  
	  assertTrue( exception );
  }
}
