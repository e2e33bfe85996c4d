/*
 * Stand-in for the native sign-in library "syamlogin" behind com.seltelin.security.LinuxLogin (on the
 * product's Linux hosts a check of the account's password). Here the accounts are the lines "user:password"
 * of the file named by the system property syamlogin.users (set by the run; no file, no account).
 * login() answers 0 when the user and password match a line, 100 when no password was given, 1 otherwise.
 */
#include <stdio.h>
#include "property.h"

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
	char f[4096];
	const char *u, *p;
	int result;
	if (!user || !pass || (*env)->GetStringLength(env, pass) == 0)
		return RESULT_NO_PASS;
	property(env, "syamlogin.users", "", f, sizeof f);
	if (!*f)
		return RESULT_FAILED;
	u = (*env)->GetStringUTFChars(env, user, NULL);
	p = (*env)->GetStringUTFChars(env, pass, NULL);
	result = *u && matches(f, u, p) ? RESULT_SUCCESS : RESULT_FAILED;
	(*env)->ReleaseStringUTFChars(env, user, u);
	(*env)->ReleaseStringUTFChars(env, pass, p);
	return result;
}
