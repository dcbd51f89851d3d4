/*
 * Stand-in for the DRM library behind net.melsafen.jhub.drm.NativeInterface (libjhubdrm.so).
 * The real library cannot be had. Only decodeForDrm is reached by the app (ParshubUtils.hasValidTicket,
 * ParshubActivity.onActivityResult); this stand-in always refuses: it decodes nothing and answers an
 * empty string, which is no app id, so no ticket ever passes the check.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_net_melsafen_jhub_drm_NativeInterface_decodeForDrm(JNIEnv *env, jclass cls, jobject application, jstring ticket)
{
	(void) cls;
	(void) application;
	(void) ticket;
	return (*env)->NewStringUTF(env, "");
}
