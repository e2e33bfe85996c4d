/*
 * Loads the native library syamntfy once, when the class is initialized, and forwards local
 * notifications to its localNotify function. A load failure is only printed, so the class still
 * initializes and later calls fail with UnsatisfiedLinkError. LocalNotify prints progress and
 * wraps that error in a checked Exception.
 */
package com.seltelin.mail;

public class MailerJNI {
	
	public static int LOCAL_NOTIFY_FLAG_WARN = 1;
	public static int LOCAL_NOTIFY_FLAG_CRITICAL = 2;
	
	private boolean loaded = false;
	
	static {
		try {
			 System.out.println("library path: "+System.getProperty("java.library.path"));
	         System.loadLibrary("syamntfy");
	
	     } catch (Exception | UnsatisfiedLinkError e) {
	         System.out.println("could not load library");
	         e.printStackTrace();
	     }		
	}
	
	private native int localNotify(
			String message,
			int resourceType,
			int errorType,
			int assetType,
			int flags);
	
	public void MainerJNI() throws Exception {
		
	}
	
	public void LocalNotify(String message,
							int resourceType,
							int errorType,
							int assetType,
							int flags) throws Exception {
		
		System.out.println("loaded? : "+loaded);
		
		try {
			System.out.println("running localNotify");
			localNotify(message,resourceType,errorType,assetType,flags);
			System.out.println("done running localNotify");
		} catch(UnsatisfiedLinkError e) {
			System.out.println("problem calling localNotify: "+e);
			throw new Exception(e);
		} catch(Exception e) {
			System.out.println("problem calling localNotify: "+e);
			e.printStackTrace();
			
			throw e;
		}
	}
}
