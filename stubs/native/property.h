/* Shared by the native stand-ins: a Java string, or a system property (or its default), copied into a C buffer. */
#ifndef STUBS_PROPERTY_H
#define STUBS_PROPERTY_H
#include <jni.h>
#include <string.h>

static void text(JNIEnv *env, jstring js, char *out, size_t n)
{
	const char *s;
	out[0] = 0;
	if (js == NULL)
		return;
	s = (*env)->GetStringUTFChars(env, js, NULL);
	strncpy(out, s, n - 1);
	out[n - 1] = 0;
	(*env)->ReleaseStringUTFChars(env, js, s);
}

static void property(JNIEnv *env, const char *key, const char *def, char *out, size_t n)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	text(env, (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
			(*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, def)), out, n);
}

#endif
