/*
 * Stand-in for evtjni, the native side of com.seltelin.smc.event.EventLogJni, written for this project.
 * The product wrote these reports to the Windows event log; here each report is appended as one line to the
 * file named by the environment variable SYAM_EVENTLOG (default: syam-events.log in the working directory).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <time.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static FILE *open_log(void)
{
	const char *path = getenv("SYAM_EVENTLOG");
	return fopen(path && *path ? path : "syam-events.log", "a");
}

JNIEXPORT jint JNICALL Java_com_seltelin_smc_event_EventLogJni_eventInit(JNIEnv *env, jclass cls, jint size)
{
	FILE *f = open_log();
	if (!f)
		return -1;
	fclose(f);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_seltelin_smc_event_EventLogJni_eventReport(JNIEnv *env, jobject obj,
		jstring comp, jint eventid, jint viewer, jint level, jstring message)
{
	const char *c = comp ? (*env)->GetStringUTFChars(env, comp, NULL) : NULL;
	const char *m = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
	char stamp[32];
	time_t now = time(NULL);
	struct tm tm;
	int rc = -1;
	FILE *f;

	strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", localtime_r(&now, &tm));
	pthread_mutex_lock(&lock);
	f = open_log();
	if (f) {
		if (fprintf(f, "%s %s eventid=%d viewer=%d level=%d %s\n", stamp, c ? c : "", (int) eventid,
				(int) viewer, (int) level, m ? m : "") > 0)
			rc = 0;
		if (fclose(f) != 0)
			rc = -1;
	}
	pthread_mutex_unlock(&lock);
	if (c)
		(*env)->ReleaseStringUTFChars(env, comp, c);
	if (m)
		(*env)->ReleaseStringUTFChars(env, message, m);
	return rc;
}
