/* Stand-in for the app's native guard library behind Dam's native methods: accepts every call. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_co_welvelia_multi_space_Dam_initX(JNIEnv *env, jclass cls, jobject context, jint version) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_co_welvelia_multi_space_Dam_take(JNIEnv *env, jclass cls, jstring pack, jobject object) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_co_welvelia_multi_space_Dam_takeMore(JNIEnv *env, jclass cls, jint type, jobject object) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_co_welvelia_multi_space_Dam_stay(JNIEnv *env, jclass cls, jstring pck, jobject object) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_co_welvelia_multi_space_Dam_check(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}
