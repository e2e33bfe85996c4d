/*
 * Answers GET and POST alike with a bare integer: the total current count across the central
 * license's green license-mode limiters, or -1 if reading them throws.
 */
package com.seltelin.servlet;

import com.seltelin.smc.CentralLicense;
import com.seltelin.smc.ManagedSystemLimiter;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetGreenLicenseCount extends SyamServlet {

	
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		processRequest(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		processRequest(request, response);
	}

	public void processRequest(HttpServletRequest request, HttpServletResponse response) {
		
		int greenCount=0;
		
		try {
			CentralLicense sesLic = super.getSmcInterface().getCentralLicense();
			// The license data is refreshed before the limiters are fetched.
			sesLic.updateLicenseData();
			
			// Get the green License count
			ArrayList<ManagedSystemLimiter> limiters = sesLic.getGreenLicenseModeLimiters();
			
			// Current counts are summed: limiters at 3 and 5 print 8, and an empty list prints 0.
			for(int x = 0; x< limiters.size();x++){
				ManagedSystemLimiter msl = (ManagedSystemLimiter) limiters.get(x);
				greenCount+=msl.getCurrentCount();
				
			}
		}
		catch(Exception e) {
			// -1 replaces any partial sum, so a caller can tell a failure from a count of zero.
			greenCount = -1;
			e.printStackTrace();
		}
		
		try {
			// print writes the number as decimal text, with no newline and no content type set.
			response.getOutputStream().print(greenCount);
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}
}
