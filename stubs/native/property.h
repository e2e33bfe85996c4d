/* Shared by the native stand-ins: a Java system property (or its default) copied into a C buffer. */
#ifndef STUBS_PROPERTY_H
#define STUBS_PROPERTY_H
#include <jni.h>
#include <string.h>

static void property(JNIEnv *env, const char *key, const char *def, char *out, size_t n)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring v = (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
			(*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, def));
	const char *s = (*env)->GetStringUTFChars(env, v, NULL);
	strncpy(out, s, n - 1);
	out[n - 1] = 0;
	(*env)->ReleaseStringUTFChars(env, v, s);
}

#endif
