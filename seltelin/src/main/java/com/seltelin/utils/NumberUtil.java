/*
 * Rounds numbers to a fixed number of decimal places by formatting them with DecimalFormat and
 * parsing the text back. It also converts temperatures between Celsius and Fahrenheit. The int and
 * two-place overloads all lead into decimalFormat(double, int).
 */
package com.seltelin.utils;

import java.text.DecimalFormat;

public class NumberUtil {
	
	public static double decimalFormat(int pnumber){
		
		return decimalFormat(pnumber,2);
	
	}
	
	public static double decimalFormat(int pnumber, int piPlaces){
		
		double lDbl = new Integer(pnumber).doubleValue();
		return decimalFormat(lDbl,piPlaces);
	
	}
	
	public static double decimalFormat(double pdblNumber){
		
		return decimalFormat(pdblNumber,2);
	
	}
	
	public static double decimalFormat(double pdblNumber, int piPlaces){
	
		double lNumber = 0;
		String lFormatString = "";
		String lhModuleString = "";
		// With piPlaces 2 the pattern becomes "#,###.00", so 1234.567 formats as "1,234.57" and
		// parses back to 1234.57. Zero or negative places leave "#,###", which rounds to a whole
		// number.
		lFormatString = "#,###";
		
		if (piPlaces > 0){
			lFormatString = lFormatString + ".";
			for (int i=0;i<piPlaces;i++){
				lFormatString = lFormatString + "0";
			}
		}
		
		DecimalFormat format = new DecimalFormat(lFormatString);
		lhModuleString = format.format(pdblNumber);
		
		// reverse conversion
		try {
			lNumber = format.parse(lhModuleString).doubleValue();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// If parsing fails, the stack trace is printed and 0 is returned.
		return lNumber;
	
	}
	
	public static double getFahrentheit(double pdblNumber){
		
		double ldblReturnVal = 0;
		
		double ldblTransFormVal = (double)1.8;
		double ldblTransFormOS = (double)32;
		
		ldblReturnVal = pdblNumber * ldblTransFormVal + ldblTransFormOS;
		
		return ldblReturnVal;
	
	}
	
	public static double getCelsius(double pdblNumber){
		
		double ldblReturnVal = 0;
		
		double ldblTransFormVal = (double)1.8;
		double ldblTransFormOS = (double)32;
		
		ldblReturnVal = (pdblNumber - ldblTransFormOS)  / ldblTransFormVal ;
		
		return ldblReturnVal;
	
	}
}
