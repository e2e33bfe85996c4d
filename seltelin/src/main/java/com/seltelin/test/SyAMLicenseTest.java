/*
 * Command-line check of the license classes: it reads a file holding a key and a footprint, builds
 * an SyAMLicense from the key and compares the license's footprint with the one in the file. With
 * -m it goes on to re-encrypt the key and runs conversions and extensions on license objects built
 * from that new key, printing each state. parseXMLFile fills the two static strings that main then
 * reads, so it must run first.
 */
package com.seltelin.test;

import com.seltelin.ecommerce.license.SyAMLicense;
import com.seltelin.ecommerce.license.SyAMLicenseException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Test the com.seltelin.ecommerce license components.
 */
public class SyAMLicenseTest {

	/**
	 * Raw text of the footprint and key elements from the last parse; both are null until
	 * parseXMLFile succeeds.
	 */
	private static String m_szFootPrint = null;
	private static String m_szKey = null;
	
	public static void usage (String programName) {
		System.out.println (
			"Usage:\n\n" +
			programName + " SML-keyfile-name [-m]\n"
		);
		System.out.println (
			"	[-m] to run the license modification tests\n\n"
		);
	}
	
	/**
	 * Parse out the XML file of the following type:
	 * <saml>
	 * 	<key>
	 * 		biglongstringofbase64datawithspacesorcr
	 *  </key>
	 *  <footprint>
	 *  	biglongstringofbase64footprintdatawithspacesorcr
	 *  </footprint>
	 * </saml>
	 * 
	 * and fill in the class level string datas in this Object. 
	 */	
	public static void parseXMLFile (String szFileName) throws Exception {
		// readLine drops line ends, so lines are joined with nothing between them; each line is
		// echoed as it is read.
		BufferedReader br = new BufferedReader ( new FileReader ( szFileName ));
		String szLine;
		String szData = "";
		
		szLine = br.readLine ();
		while (szLine != null ) {
			System.out.println ( "Read in: " + szLine );
			szData += szLine;
			szLine = br.readLine();
		}
		br.close();
		
		// remove leading and trailing spaces
		szData = szData.trim();
		
		// convert the xml string into a new ByteArrayInputStream
		ByteArrayInputStream bais = new ByteArrayInputStream ( szData.getBytes("UTF-8") );
				
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = (Document)builder.parse(bais);
						
		// get the footprint
		Element el = (Element)doc.getElementsByTagName ( "footprint" ).item(0);
		// Only the first child node of each element is taken, and it is not trimmed, so spaces or
		// tabs inside the element stay in the value. If the element is missing, el is null and
		// this line throws a NullPointerException.
		m_szFootPrint = el.getChildNodes().item(0).getNodeValue();
		
		// get the key
		el = (Element) doc.getElementsByTagName("key").item(0);
		m_szKey = el.getChildNodes().item(0).getNodeValue();
	}
	
	public static void main (String[] args) {
		boolean bTestLicenseRegeneration = false;
		// Zero or more than two arguments print the usage text and exit with status 1; System.exit
		// does not return, so default never falls into case 1.
		switch ( args.length ) {
		default:
			usage ("java SyAMLicenseTest");
			System.exit(1);
		case 1: // path and name to a SML license file
			break;
			
		case 2:	// -m
			// Any second argument that contains -m turns the tests on, for example --m or x-my;
			// any other second argument is ignored.
			if ( args[1].indexOf ( "-m" ) != -1 ) {
				bTestLicenseRegeneration = true;
			}			
		}

		// try the license file parsing method
		try {
			parseXMLFile ( args[0] );
			
			System.out.println ( "Parsed XML license file:");
			System.out.println (  "Key: " + m_szKey );
			System.out.println (  "Footprint: " + m_szFootPrint );
			
			SyAMLicense syamLic = new SyAMLicense ( m_szKey );
			syamLic.toDisplay();
			
			// A mismatch is reported but does not stop the run.
			if ( syamLic.isMyFootPrint ( m_szFootPrint ) )
				System.out.println ( "\nFootprint in XML file matches parsed key's footprint.");
			else {
				System.out.println ( 
					"\n\nERROR! Footprints do not match! ");
				System.out.println ( "XML file Footprint:   " + m_szFootPrint );
				System.out.println ( "Parsed key Footprint: " + syamLic.getFootPrint() + "\n" );
			}

			
			// Without -m the run ends here with status 0.
			if ( bTestLicenseRegeneration == false ) {
				System.exit(0);
			}
			
			String kMyKey2 = syamLic.encryptToBase64KeyStr();
			System.out.println ( "\n\nRe-encrypted to...\n" + kMyKey2 );
			
			SyAMLicense syamLic2 = new SyAMLicense ( kMyKey2 );
			syamLic2.toDisplay();
			
			System.out.println ( "\n\nCopying to new eval key.\n");
			// Built from the same re-encrypted string as syamLic2, so one object can become
			// perpetual and the other rental from the same starting key.
			SyAMLicense syamPerpetualLic2 = new SyAMLicense ( kMyKey2 );
			syamPerpetualLic2.toDisplay();
			
			// convert key to perpetual
			System.out.println ( "\n\nConverting to perpetual: 10 servers, 100 desktops, SN=123456, support period=365, keyID=3...\n\n");
			syamPerpetualLic2.setKeyID ( 3 );		// set the keyID
			syamPerpetualLic2.convertEvalToPerpetual ( 10, 100, 123456, 365 );
			syamPerpetualLic2.toDisplay();

			System.out.println ( "\n\nExtending support period by 365 days...\n\n");
			syamPerpetualLic2.extendPerpetualSupportPeriod ( 365 );
			syamPerpetualLic2.toDisplay();

			String kMyKey3 = syamPerpetualLic2.encryptToBase64KeyStr();
			System.out.println ( "\n\nRe-encrypted to...\n" + kMyKey3 );

			System.out.println ( "\n\nStarting with original eval key.\n");
			syamLic2.toDisplay();
			
			System.out.println ( "\n\nConverting to rental: 25 servers, 400 desktops, SN=87654321, support period=365, keyID 200...\n\n");
			syamLic2.setKeyID ( 200 );
			syamLic2.convertEvalToRental(25, 400, 87654321, 365 );
			syamLic2.toDisplay();
			
			System.out.println ( "\n\nExtending rental period by 365 days...\n\n");
			syamLic2.extendRentalPeriod ( 365 );
			syamLic2.toDisplay();
			
			String kMyKey4 = syamLic2.encryptToBase64KeyStr();
			System.out.println ( "\n\nRe-encrypted to...\n" + kMyKey4 );
			
			// try to extend the Perpetual support period using a 
			// rental license
			try {
				syamLic2.extendPerpetualSupportPeriod( 365 );
			}
			catch ( SyAMLicenseException slex ) {
				// This message is the expected outcome; if no exception is thrown, nothing is
				// printed and the run continues.
				System.out.println ( "\n\nCaught using extendPerpetualSupportPeriod() with rental key");
			}
			catch ( Exception ex ) {
				ex.printStackTrace();
			}
				
			// now try to extend the rental period on a perpetual support
			// license
			try {
				syamPerpetualLic2.extendRentalPeriod ( 365 );
			} catch ( SyAMLicenseException slex ) {
				System.out.println ( "\n\nCaught using extendRentalPeriod() with perpetual key");
			}
			catch ( Exception ex ) {
				ex.printStackTrace();
			}
			
		} catch ( Exception ex ) {
			// Any parse or license error prints a stack trace, and main then ends without calling
			// System.exit.
			ex.printStackTrace();
		}
	}

}
