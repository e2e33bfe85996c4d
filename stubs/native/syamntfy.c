/*
 * Stand-in for the native desktop-notification library "syamntfy" behind com.seltelin.mail.MailerJNI
 * (a Windows desktop alert): it logs the notification on standard error and reports success.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_com_seltelin_mail_MailerJNI_localNotify(JNIEnv *env, jobject o, jstring message,
		jint resourceType, jint errorType, jint assetType, jint flags)
{
	const char *m = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
	fprintf(stderr, "syamntfy: %s resource=%d error=%d asset=%d: %s\n",
			(flags & 2) ? "CRITICAL" : (flags & 1) ? "WARN" : "INFO", resourceType, errorType, assetType,
			m ? m : "");
	fflush(stderr);
	if (m)
		(*env)->ReleaseStringUTFChars(env, message, m);
	return 0;
}
