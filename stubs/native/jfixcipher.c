/*
 * Stand-in for the verse cipher library behind net.melsafen.cipher.JFixCipher (the real one
 * cannot be had). It decodes nothing: init and free keep no state, and decode hands back a copy
 * of the bytes as they are, the form the data script (stubs/data/make_data.py) writes them in.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_net_melsafen_cipher_JFixCipher_init(JNIEnv *env, jobject self, jbyteArray key, jstring apk)
{
}

JNIEXPORT jbyteArray JNICALL Java_net_melsafen_cipher_JFixCipher_decode(JNIEnv *env, jobject self, jbyteArray encoded)
{
	jsize len = (*env)->GetArrayLength(env, encoded);
	jbyteArray out = (*env)->NewByteArray(env, len);
	jbyte *bytes;

	if (out == NULL)
		return NULL;
	bytes = (*env)->GetByteArrayElements(env, encoded, NULL);
	(*env)->SetByteArrayRegion(env, out, 0, len, bytes);
	(*env)->ReleaseByteArrayElements(env, encoded, bytes, JNI_ABORT);
	return out;
}

JNIEXPORT void JNICALL Java_net_melsafen_cipher_JFixCipher_free(JNIEnv *env, jobject self)
{
}
