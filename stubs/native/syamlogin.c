/*
 * Stand-in for the native sign-in library "syamlogin" behind com.seltelin.security.LinuxLogin (on the
 * product's Linux hosts a check of the account's password). Here the accounts are the lines "user:password"
 * of the file named by the system property syamlogin.users (set by the run; no file, no account).
 * login() answers 0 when the user and password match a line, 100 when no password was given, 1 otherwise.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define RESULT_SUCCESS 0
#define RESULT_FAILED 1
#define RESULT_NO_PASS 100

static int matches(const char *file, const char *user, const char *pass)
{
	char line[1024];
	size_t ulen = strlen(user);
	int found = 0;
	FILE *f = fopen(file, "r");
	if (!f)
		return 0;
	while (!found && fgets(line, sizeof line, f)) {
		line[strcspn(line, "\r\n")] = 0;
		found = strncmp(line, user, ulen) == 0 && line[ulen] == ':' && strcmp(line + ulen + 1, pass) == 0;
	}
	fclose(f);
	return found;
}

JNIEXPORT jint JNICALL Java_com_seltelin_security_LinuxLogin_login(JNIEnv *env, jobject obj, jstring user,
		jstring pass)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring file = (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
			(*env)->NewStringUTF(env, "syamlogin.users"));
	const char *u, *p, *f;
	int result;
	if (!user || !pass || (*env)->GetStringLength(env, pass) == 0)
		return RESULT_NO_PASS;
	if (!file)
		return RESULT_FAILED;
	u = (*env)->GetStringUTFChars(env, user, NULL);
	p = (*env)->GetStringUTFChars(env, pass, NULL);
	f = (*env)->GetStringUTFChars(env, file, NULL);
	result = *u && matches(f, u, p) ? RESULT_SUCCESS : RESULT_FAILED;
	(*env)->ReleaseStringUTFChars(env, user, u);
	(*env)->ReleaseStringUTFChars(env, pass, p);
	(*env)->ReleaseStringUTFChars(env, file, f);
	return result;
}
