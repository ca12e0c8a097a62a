/* Stand-in for the native library MLK (not served anywhere): the method WindApplication calls does nothing. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_talnoza_network_WindApplication_Ioi00OooIii00Oo(JNIEnv *env, jobject thiz) {
}
