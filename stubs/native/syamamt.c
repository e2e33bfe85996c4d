/*
 * Stand-in for the native Intel AMT library "syamamt" behind com.seltelin.amt.AmtRemoteControl.
 * No AMT device can be had here, so the library itself plays one device: its address and
 * credentials are the system properties syamamt.address (default 192.0.2.10, a documentation
 * address that no packet is sent to), syamamt.user and syamamt.password (default admin/admin).
 * It keeps sessions by handle, the power state, SOL and IDE-R sessions, Circuit Breaker policies
 * and the KVM settings, and fills the buffers in the layouts AmtRemoteControl parses.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <unistd.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <sys/socket.h>
#include "property.h"

#define AMT_OK 0
#define AMT_NO_HANDLES (-2)
#define AMT_INVALID_HANDLE (-4)
#define AMT_OS_ERROR (-5)
#define AMT_SOAP_ERROR (-6)
#define AMT_SOAP_AUTHENTICATION (-100)
#define AMT_SOAP_CANT_CONNECT (-102)
#define AMT_CLIENT_BUSY (-226)
#define AMT_LIMIT_REACHED (-405)

#define POWER_S0 0
#define POWER_S5 5
#define SPC_USESOL 0x20000
#define SPC_IDER_FLOPPY 0x40000
#define SPC_IDER_CDROM 0x80000

#define MAX_SESSIONS 16
#define MAX_POLICIES 8
#define CB_HWID 1
#define CB_ENABLED 0x01
#define CB_AP 0x04

struct session { int used, reachable, authorized; };
struct policy { int handle, precedence, state, hwid; char name[16]; };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct session sessions[MAX_SESSIONS];
static int power = POWER_S0;
static int solOwner = -1, solFd = -1, iderOwner = -1;
static struct policy policies[MAX_POLICIES];
static int policyCount = 0, nextPolicyHandle = 1;
static int kvmConfigured = 0, kvmOptIn = 0, kvmRunning = 0;

static int equals(JNIEnv *env, jstring js, const char *c)
{
	int r;
	const char *s;
	if (js == NULL)
		return 0;
	s = (*env)->GetStringUTFChars(env, js, NULL);
	r = strcmp(s, c) == 0;
	(*env)->ReleaseStringUTFChars(env, js, s);
	return r;
}

/* Takes the lock; returns 0 for a usable session, else the error code with the lock released. */
static int enter(int h)
{
	pthread_mutex_lock(&lock);
	int rc = (h < 0 || h >= MAX_SESSIONS || !sessions[h].used) ? AMT_INVALID_HANDLE
			: !sessions[h].reachable ? AMT_SOAP_CANT_CONNECT
			: !sessions[h].authorized ? AMT_SOAP_AUTHENTICATION : AMT_OK;
	if (rc != AMT_OK)
		pthread_mutex_unlock(&lock);
	return rc;
}

static int leave(int rc)
{
	pthread_mutex_unlock(&lock);
	return rc;
}

static void putLE(unsigned char *b, int v)
{
	b[0] = v; b[1] = v >> 8; b[2] = v >> 16; b[3] = v >> 24;
}

static void copyOut(JNIEnv *env, jbyteArray arr, jint len, const unsigned char *b, int n)
{
	if (n > len)
		n = len;
	(*env)->SetByteArrayRegion(env, arr, 0, n, (const jbyte *) b);
}

/* Redirection boot flags need the matching redirection session to be open. */
static int bootAllowed(int flags)
{
	if ((flags & SPC_USESOL) && solOwner < 0)
		return 0;
	return !(flags & (SPC_IDER_FLOPPY | SPC_IDER_CDROM)) || iderOwner >= 0;
}

static struct policy *findPolicy(int handle)
{
	for (int i = 0; i < policyCount; i++)
		if (policies[i].handle == handle)
			return &policies[i];
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcInitializeLibrary(JNIEnv *env, jclass c, jint version)
{
	return version <= 3 ? version : -1;
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcGetSession(JNIEnv *env, jobject o,
		jstring ip, jstring user, jstring pass)
{
	char address[256], u[128], p[128];
	property(env, "syamamt.address", "192.0.2.10", address, sizeof address);
	property(env, "syamamt.user", "admin", u, sizeof u);
	property(env, "syamamt.password", "admin", p, sizeof p);
	pthread_mutex_lock(&lock);
	for (int h = 0; h < MAX_SESSIONS; h++) {
		if (!sessions[h].used) {
			sessions[h].used = 1;
			sessions[h].reachable = equals(env, ip, address);
			sessions[h].authorized = equals(env, user, u) && equals(env, pass, p);
			return leave(h);
		}
	}
	return leave(AMT_NO_HANDLES);
}

JNIEXPORT void JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcFinalize(JNIEnv *env, jobject o, jint h)
{
	pthread_mutex_lock(&lock);
	if (h >= 0 && h < MAX_SESSIONS) {
		if (solOwner == h) {
			close(solFd);
			solOwner = -1;
		}
		if (iderOwner == h)
			iderOwner = -1;
		sessions[h].used = 0;
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcGetPowerStatus(JNIEnv *env, jobject o,
		jint h, jbyteArray arr, jint len)
{
	unsigned char b[4];
	int rc = enter(h);
	if (rc)
		return rc;
	putLE(b, power);
	copyOut(env, arr, len, b, 4);
	return leave(AMT_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcGetRemoteCapabilities(JNIEnv *env, jobject o,
		jint h, jbyteArray arr, jint len)
{
	unsigned char b[20] = {0};
	int rc = enter(h);
	if (rc)
		return rc;
	putLE(b, 343);			/* IANA number: Intel */
	putLE(b + 4, 0x1f);		/* IDE-R, SOL, BIOS reflash, setup, pause */
	b[8] = 0x00; b[9] = 0x1f;	/* special commands: PXE, hard drive, safe mode, diagnostic, CD/DVD */
	b[10] = 0x0f;			/* power cycle, down, up, reset */
	putLE(b + 11, 0x07);		/* screen blank, power and reset button lock */
	copyOut(env, arr, len, b, 20);
	return leave(AMT_OK);
}

/* Power changes need the system on (or, to power up, off) and the redirection their boot flags name. */
static int powerChange(int h, int needOn, int flags, int to)
{
	int rc = enter(h);
	if (rc)
		return rc;
	if ((power == POWER_S0) != needOn || !bootAllowed(flags))
		return leave(AMT_SOAP_ERROR);
	power = to;
	return leave(AMT_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcPowerUp(JNIEnv *env, jobject o, jint h, jint flags)
{
	return powerChange(h, 0, flags, POWER_S0);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcPowerDown(JNIEnv *env, jobject o, jint h)
{
	return powerChange(h, 1, 0, POWER_S5);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcReset(JNIEnv *env, jobject o, jint h, jint flags)
{
	return powerChange(h, 1, flags, POWER_S0);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcPowerCycleReset(JNIEnv *env, jobject o, jint h, jint flags)
{
	return powerChange(h, 1, flags, POWER_S0);
}

/* Ends a redirection session that h owns. */
static int closeRedirection(int h, int *owner)
{
	int rc = enter(h);
	if (rc)
		return rc;
	if (*owner != h)
		return leave(AMT_SOAP_ERROR);
	if (owner == &solOwner)
		close(solFd);
	*owner = -1;
	return leave(AMT_OK);
}

/* The SOL console is offered on a loopback TCP port that stays open until the session closes. */
JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcAmtOpenSolSession(JNIEnv *env, jobject o,
		jint h, jbyteArray arr, jint len)
{
	struct sockaddr_in a;
	socklen_t n = sizeof a;
	unsigned char b[4];
	int rc = enter(h);
	if (rc)
		return rc;
	if (solOwner >= 0)
		return leave(AMT_CLIENT_BUSY);
	memset(&a, 0, sizeof a);
	a.sin_family = AF_INET;
	a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	solFd = socket(AF_INET, SOCK_STREAM, 0);
	if (solFd < 0 || bind(solFd, (struct sockaddr *) &a, sizeof a) || listen(solFd, 1)
			|| getsockname(solFd, (struct sockaddr *) &a, &n)) {
		if (solFd >= 0)
			close(solFd);
		return leave(AMT_OS_ERROR);
	}
	solOwner = h;
	putLE(b, ntohs(a.sin_port));
	copyOut(env, arr, len, b, 4);
	return leave(AMT_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcAmtCloseSolSession(JNIEnv *env, jobject o, jint h)
{
	return closeRedirection(h, &solOwner);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcAmtOpenIderSession(JNIEnv *env, jobject o,
		jint h, jstring floppy, jstring cd)
{
	int rc = enter(h);
	if (rc)
		return rc;
	if (iderOwner >= 0)
		return leave(AMT_CLIENT_BUSY);
	iderOwner = h;
	return leave(AMT_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcAmtCloseIderSession(JNIEnv *env, jobject o, jint h)
{
	return closeRedirection(h, &iderOwner);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcGetCbCapabilities(JNIEnv *env, jobject o,
		jint h, jbyteArray arr, jint len)
{
	unsigned char b[96] = {0};
	int rc = enter(h);
	if (rc)
		return rc;
	putLE(b, MAX_POLICIES);
	putLE(b + 4, 32);			/* filters */
	strcpy((char *) b + 8, "Stand-in wired LAN");
	putLE(b + 72, CB_HWID);
	putLE(b + 76, 16);			/* transmit filters, counters, receive filters, counters */
	putLE(b + 80, 8);
	putLE(b + 84, 16);
	putLE(b + 88, 8);
	b[92] = 1;				/* anti-spoofing */
	copyOut(env, arr, len, b, 96);
	return leave(AMT_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcGetCbPolicies(JNIEnv *env, jobject o,
		jint h, jbyteArray arr, jint len)
{
	unsigned char b[4 + 32 * MAX_POLICIES] = {0};
	int rc = enter(h);
	if (rc)
		return rc;
	putLE(b, policyCount);
	for (int i = 0; i < policyCount; i++) {
		unsigned char *r = b + 4 + 32 * i;
		putLE(r, policies[i].handle);
		putLE(r + 4, policies[i].precedence);
		putLE(r + 8, policies[i].state);
		putLE(r + 12, policies[i].hwid);
		memcpy(r + 16, policies[i].name, 16);
	}
	copyOut(env, arr, len, b, sizeof b);
	return leave(AMT_OK);
}

static int addPolicy(const char *name, int precedence, int state)
{
	for (int i = 0; i < policyCount; i++)
		if (strcmp(policies[i].name, name) == 0)
			return AMT_OK;
	if (policyCount == MAX_POLICIES)
		return AMT_LIMIT_REACHED;
	struct policy *p = &policies[policyCount++];
	memset(p, 0, sizeof *p);
	p->handle = nextPolicyHandle++;
	p->precedence = precedence;
	p->state = state;
	p->hwid = CB_HWID;
	strncpy(p->name, name, sizeof p->name - 1);
	return AMT_OK;
}

/* SyAM's two policies: isolate the system, and watch for the agent's presence. */
JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcCreateSyAMCbPolicies(JNIEnv *env, jobject o, jint h)
{
	int rc = enter(h);
	if (rc)
		return rc;
	rc = addPolicy("SyAM Isolate", 1, 0);
	return leave(rc ? rc : addPolicy("SyAM AgentPres", 2, CB_AP));
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcEnableCbPolicy(JNIEnv *env, jobject o,
		jint h, jint handle, jint hwid)
{
	struct policy *p;
	int rc = enter(h);
	if (rc)
		return rc;
	p = findPolicy(handle);
	if (p == NULL || hwid != CB_HWID)
		return leave(AMT_SOAP_ERROR);
	p->state |= CB_ENABLED;
	return leave(AMT_OK);
}

/* Disables the policies enabled on a hardware interface. */
JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcDisableCbPolicy(JNIEnv *env, jobject o, jint h, jint hwid)
{
	int rc = enter(h);
	if (rc)
		return rc;
	if (hwid != CB_HWID)
		return leave(AMT_SOAP_ERROR);
	for (int i = 0; i < policyCount; i++)
		policies[i].state &= ~CB_ENABLED;
	return leave(AMT_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcDeleteCbPolicy(JNIEnv *env, jobject o, jint h, jint handle)
{
	struct policy *p;
	int rc = enter(h);
	if (rc)
		return rc;
	p = findPolicy(handle);
	if (p == NULL)
		return leave(AMT_SOAP_ERROR);
	memmove(p, p + 1, (char *) (policies + policyCount) - (char *) (p + 1));
	policyCount--;
	return leave(AMT_OK);
}

/* Status bits: 0x02 opt-in not required, 0x04 not running; KVM is present (0x01 clear). */
JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcKVMStatus(JNIEnv *env, jobject o, jint h, jint flags)
{
	int rc = enter(h);
	if (rc)
		return rc;
	return leave((kvmOptIn ? 0 : 0x02) | (kvmRunning ? 0 : 0x04));
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcKVMConfigure(JNIEnv *env, jobject o, jint h,
		jint ports, jint optIn, jint optInTimeout, jstring rfbPass, jint monitor, jint tcpTimeout)
{
	int rc = enter(h);
	if (rc)
		return rc;
	kvmConfigured = 1;
	kvmOptIn = optIn != 0;
	return leave(AMT_OK);
}

JNIEXPORT jint JNICALL Java_com_seltelin_amt_AmtRemoteControl_arcKVMControl(JNIEnv *env, jobject o, jint h, jint start)
{
	int rc = enter(h);
	if (rc)
		return rc;
	if (start && !kvmConfigured)
		return leave(AMT_SOAP_ERROR);
	kvmRunning = start != 0;
	return leave(AMT_OK);
}
