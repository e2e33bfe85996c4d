package com.seltelin.agent;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.StringUtil;

import java.util.ResourceBundle;

/**
 * This class defines various values extracted from a System's GUID.
 */
public class Guid 
{
	// System types as defined by the <SystemType> field in a System's GUID.
	public static final int SERVER 			= 0x01;
	public static final int DESKTOP 		= 0x02;
	public static final int NOTEBOOK 		= 0x03;
	public static final int APPLIANCE 		= 0x04;
	public static final int TABLET  		= 0x05;
	
	/**
	 * RESTRICTED_MODE has the same value as APPLIANCE but means something else: mode flags are bit
	 * masks tested against byte 0, while system types are whole values read from byte 2.
	 */
	public static final int RESTRICTED_MODE = 0x04;
	public static final int GREENLICENSE_MODE = 0x08;
	/**
	 * This static method extracts the System Type from a System's GUID string and returns it.
	 * The value returned is one of the system type constants defined by this class.
	 */
	public static int getSystemType( String szHexData )
	{
		// The value is returned unchecked, so it may match none of the system type constants.
		return StringUtil.getByteFromHexStr( szHexData, 2 );
	}
	
	/**
	 * This static method returns the given System Type
	 * as a formatted string according to the locale's selected language.
	 */
	public static String getSystemTypeString( int nSystemType )
	{
		// Load the static locale resources
  		final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle( "com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale() );
  		String szSystemType = null;
  		
  		// Any type without a case, including unknown values, returns null.
  		switch( nSystemType )
  		{
  		case SERVER:
  			szSystemType = RESOURCE_BUNDLE.getString( "general_server" );
  			break;
  		case DESKTOP:
  			szSystemType = RESOURCE_BUNDLE.getString( "general_desktop" );
  			break;
  		case NOTEBOOK:
  			szSystemType = RESOURCE_BUNDLE.getString( "general_notebook" );
  			break;
  		case APPLIANCE:
  			szSystemType = RESOURCE_BUNDLE.getString( "general_appliance" );
  			break;
  		case TABLET:
  			szSystemType = RESOURCE_BUNDLE.getString( "general_tablet" );
  			break;
  		default:
  			break;
  		}
  		
  		return szSystemType;
	}
	
	/**
	 * This static method checks if the GUID indicates Restricted mode
	 */
	public static boolean isRestrictedMode( String szHexData )
	{
		// Any set flag bit counts, whatever the other bits in byte 0 hold.
		return (RESTRICTED_MODE & StringUtil.getByteFromHexStr( szHexData, 0 )) != 0;
	}
	
	public static boolean isGreenLicenseMode( String szHexData )
	{
		return (GREENLICENSE_MODE & StringUtil.getByteFromHexStr( szHexData, 0 )) != 0;
	}
	
	/**
	 * The array must hold at least one byte, and only guid[0] is tested.
	 */
	public static boolean isRestrictedMode( byte[] guid )
	{
		return (RESTRICTED_MODE & guid[0]) != 0;
	}
	
	public static boolean isGreenLicenseMode( byte[] guid )
	{
		return (GREENLICENSE_MODE & guid[0]) != 0;
	}
	/**
	 * Constructor.
	 */
	private Guid()
	{
		
	}
}
