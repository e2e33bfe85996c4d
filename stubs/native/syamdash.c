/*
 * Stand-in for the native DASH library "syamdash" behind com.seltelin.dash.DashJni (a DMTF DASH client
 * talking WS-Management to a managed system). No DASH device can be had here, so the library itself plays
 * one device: its address, port and credentials are the system properties syamdash.address (default
 * 127.0.0.1), syamdash.port (default 623), syamdash.user and syamdash.password (default admin/admin).
 * It keeps sessions by integer id across calls, the power state (CIM values), the five-entry boot order,
 * the text (SOL) redirection, offered on a TCP port of the given local address, and the USB redirection.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <sys/socket.h>
#include "property.h"

#define DASH_OK 0
#define DASH_ERROR (-1)
#define DASH_CANT_CONNECT (-2)
#define DASH_AUTHENTICATION (-3)
#define DASH_NOT_CONNECTED (-4)

#define STATE_ON 2
#define STATE_OFF_HARD 6
#define STATE_OFF_SOFT_GRACEFUL 13
#define HOW_HARD 0

#define MAX_SESSIONS 16
#define BOOT_DEVICES 5

struct session { int used, solFd; char usbImage[1024]; };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct session sessions[MAX_SESSIONS];
static int power = STATE_ON;
static const char *bootOrder[BOOT_DEVICES] = { "Hard Disk", "CD/DVD Drive", "Network", "USB Device", "Floppy" };

/* Takes the lock; returns 0 for an open session, else DASH_NOT_CONNECTED with the lock released. */
static int enter(int id)
{
	pthread_mutex_lock(&lock);
	if (id >= 0 && id < MAX_SESSIONS && sessions[id].used)
		return DASH_OK;
	pthread_mutex_unlock(&lock);
	return DASH_NOT_CONNECTED;
}

static int leave(int rc)
{
	pthread_mutex_unlock(&lock);
	return rc;
}

static int closeText(int id)
{
	if (sessions[id].solFd < 0)
		return DASH_ERROR;
	close(sessions[id].solFd);
	sessions[id].solFd = -1;
	return DASH_OK;
}

static int closeUsb(int id)
{
	if (!sessions[id].usbImage[0])
		return DASH_ERROR;
	sessions[id].usbImage[0] = 0;
	return DASH_OK;
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashInitialize(JNIEnv *env, jclass c, jint flags)
{
	return DASH_OK;
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashFinalize(JNIEnv *env, jobject o)
{
	pthread_mutex_lock(&lock);
	for (int id = 0; id < MAX_SESSIONS; id++) {
		if (sessions[id].used) {
			closeText(id);
			sessions[id].used = 0;
		}
	}
	return leave(DASH_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashOpen(JNIEnv *env, jobject o, jstring ip, jstring user,
		jstring pass, jint port, jint security)
{
	char address[256], devPort[16], u[128], p[128], gotIp[256], gotUser[128], gotPass[128];
	property(env, "syamdash.address", "127.0.0.1", address, sizeof address);
	property(env, "syamdash.port", "623", devPort, sizeof devPort);
	property(env, "syamdash.user", "admin", u, sizeof u);
	property(env, "syamdash.password", "admin", p, sizeof p);
	text(env, ip, gotIp, sizeof gotIp);
	text(env, user, gotUser, sizeof gotUser);
	text(env, pass, gotPass, sizeof gotPass);
	if (strcmp(gotIp, address) || port != atoi(devPort))
		return DASH_CANT_CONNECT;
	if (strcmp(gotUser, u) || strcmp(gotPass, p))
		return DASH_AUTHENTICATION;
	pthread_mutex_lock(&lock);
	for (int id = 0; id < MAX_SESSIONS; id++) {
		if (!sessions[id].used) {
			sessions[id].used = 1;
			sessions[id].solFd = -1;
			sessions[id].usbImage[0] = 0;
			return leave(id);
		}
	}
	return leave(DASH_ERROR);
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashClose(JNIEnv *env, jobject o, jint id)
{
	if (enter(id))
		return DASH_NOT_CONNECTED;
	closeText(id);
	closeUsb(id);
	sessions[id].used = 0;
	return leave(DASH_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashPoweron(JNIEnv *env, jobject o, jint id)
{
	if (enter(id))
		return DASH_NOT_CONNECTED;
	power = STATE_ON;
	return leave(DASH_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashPoweroff(JNIEnv *env, jobject o, jint id, jint how)
{
	if (enter(id))
		return DASH_NOT_CONNECTED;
	power = how == HOW_HARD ? STATE_OFF_HARD : STATE_OFF_SOFT_GRACEFUL;
	return leave(DASH_OK);
}

/* A reset restarts a running system; a system that is off stays off. */
JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashReset(JNIEnv *env, jobject o, jint id, jint how)
{
	if (enter(id))
		return DASH_NOT_CONNECTED;
	return leave(power == STATE_ON ? DASH_OK : DASH_ERROR);
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashPowerstate(JNIEnv *env, jobject o, jint id)
{
	if (enter(id))
		return DASH_NOT_CONNECTED;
	return leave(power);
}

/* The console of the system is offered on a TCP port of the given local address until it is closed. */
JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashTextredirect(JNIEnv *env, jobject o, jint id,
		jstring ip, jint security)
{
	char local[64];
	struct sockaddr_in a;
	socklen_t n = sizeof a;
	int fd;
	if (enter(id))
		return DASH_NOT_CONNECTED;
	memset(&a, 0, sizeof a);
	a.sin_family = AF_INET;
	text(env, ip, local, sizeof local);
	if (sessions[id].solFd >= 0 || inet_pton(AF_INET, local, &a.sin_addr) != 1)
		return leave(DASH_ERROR);
	fd = socket(AF_INET, SOCK_STREAM, 0);
	if (fd < 0 || bind(fd, (struct sockaddr *) &a, sizeof a) || listen(fd, 1)
			|| getsockname(fd, (struct sockaddr *) &a, &n)) {
		if (fd >= 0)
			close(fd);
		return leave(DASH_ERROR);
	}
	sessions[id].solFd = fd;
	return leave(ntohs(a.sin_port));
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashTextredirectclose(JNIEnv *env, jobject o, jint id)
{
	if (enter(id))
		return DASH_NOT_CONNECTED;
	return leave(closeText(id));
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashRegprofile(JNIEnv *env, jobject o, jint id)
{
	if (enter(id))
		return DASH_NOT_CONNECTED;
	return leave(DASH_OK);
}

/* The image is served to the system as a USB drive; it must be a readable file. */
JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashUsbredirect(JNIEnv *env, jobject o, jint id,
		jstring image, jint length)
{
	char path[1024];
	FILE *f;
	if (enter(id))
		return DASH_NOT_CONNECTED;
	text(env, image, path, sizeof path);
	if (sessions[id].usbImage[0] || length <= 0 || !(f = fopen(path, "rb")))
		return leave(DASH_ERROR);
	fclose(f);
	strcpy(sessions[id].usbImage, path);
	return leave(DASH_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashUsbredirectclose(JNIEnv *env, jobject o, jint id)
{
	if (enter(id))
		return DASH_NOT_CONNECTED;
	return leave(closeUsb(id));
}

JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashGetbootorder(JNIEnv *env, jobject o, jint id,
		jbyteArray a0, jbyteArray a1, jbyteArray a2, jbyteArray a3, jbyteArray a4, jint size)
{
	jbyteArray out[BOOT_DEVICES] = { a0, a1, a2, a3, a4 };
	if (enter(id))
		return DASH_NOT_CONNECTED;
	for (int i = 0; i < BOOT_DEVICES; i++) {
		int n = strlen(bootOrder[i]);
		(*env)->SetByteArrayRegion(env, out[i], 0, n < size ? n : size, (const jbyte *) bootOrder[i]);
	}
	return leave(DASH_OK);
}

/* The new order names, for each place, the index of a device in the current order. */
JNIEXPORT jint JNICALL Java_com_seltelin_dash_DashJni_dashSetbootorder(JNIEnv *env, jobject o, jint id,
		jint i0, jint i1, jint i2, jint i3, jint i4)
{
	int idx[BOOT_DEVICES] = { i0, i1, i2, i3, i4 }, seen = 0;
	const char *next[BOOT_DEVICES];
	if (enter(id))
		return DASH_NOT_CONNECTED;
	for (int i = 0; i < BOOT_DEVICES; i++) {
		if (idx[i] < 0 || idx[i] >= BOOT_DEVICES || (seen & (1 << idx[i])))
			return leave(DASH_ERROR);
		seen |= 1 << idx[i];
		next[i] = bootOrder[idx[i]];
	}
	memcpy(bootOrder, next, sizeof next);
	return leave(DASH_OK);
}
