/*
 * Stand-in for the EMV kernel library libBW_POS_Kernel_v1.0.so that runs on the POS terminal.
 * It is no kernel: it takes the data that BwKernel hands it, prints one line a call to stdout
 * (through System.out, so that a test can read it), and runs a transaction as three kernel
 * events (3 ready to read, 4 processing, 5 card read) that give back the transaction's own data.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define VERSION "BW_POS_Kernel stand-in 1.0"

static void say(JNIEnv *env, const char *fmt, ...)
{
    char line[256];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, sys,
            (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
    jclass ps = (*env)->GetObjectClass(env, out);
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, ps, "println", "(Ljava/lang/String;)V"), text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, ps);
    (*env)->DeleteLocalRef(env, out);
    (*env)->DeleteLocalRef(env, sys);
}

/* Counts the top-level BER-TLV items of data whose tag is 9F06. */
static int count_aids(const unsigned char *p, int len)
{
    int i = 0, n = 0;
    while (i < len) {
        int start = i;
        if ((p[i++] & 0x1F) == 0x1F) {
            while (i < len && (p[i] & 0x80)) i++;
            i++;
        }
        int tag_len = i - start;
        if (i >= len) break;
        int l = p[i++];
        if (l & 0x80) {
            int k = l & 0x7F;
            for (l = 0; k-- > 0 && i < len; ) l = (l << 8) | p[i++];
        }
        if (tag_len == 2 && p[start] == 0x9F && p[start + 1] == 0x06) n++;
        i += l;
    }
    return n;
}

#define TAKE_DATA(name) \
    JNIEXPORT jint JNICALL Java_com_bw_jni_BwKernel_##name(JNIEnv *env, jclass cls, jint len, jbyteArray data) \
    { say(env, #name " len=%d", len); return 0; }

TAKE_DATA(InitialEntryFun)
TAKE_DATA(InitialKernelConfigFun)
TAKE_DATA(InitialTerminalInfoFun)
TAKE_DATA(InitialQvsdcParameterFun)
TAKE_DATA(InitialQpbocParameterFun)
TAKE_DATA(InitialAmexParameterFun)
TAKE_DATA(InitialMastrtParameterFun)
TAKE_DATA(InitialDiscoverParameterFun)
TAKE_DATA(InitialMirParameterFun)
TAKE_DATA(InitialRuPayParameterFun)
TAKE_DATA(InitialExceptionFilesFun)
TAKE_DATA(InitialPublicRevocationFun)

JNIEXPORT jint JNICALL Java_com_bw_jni_BwKernel_InitialAidListFun(JNIEnv *env, jclass cls, jint len, jbyteArray data)
{
    jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
    int aids = count_aids((const unsigned char *) p, len);
    (*env)->ReleaseByteArrayElements(env, data, p, JNI_ABORT);
    say(env, "InitialAidListFun len=%d aids=%d", len, aids);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_bw_jni_BwKernel_ClearAidFun(JNIEnv *env, jclass cls)
{
    say(env, "ClearAidFun len=0");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_bw_jni_BwKernel_AddCapkFun(JNIEnv *env, jclass cls, jint len, jbyteArray data)
{
    say(env, "AddCapkFun len=%d", len);
    return len > 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_bw_jni_BwKernel_ClearCapkFun(JNIEnv *env, jclass cls)
{
    say(env, "ClearCapkFun len=0");
    return 0;
}

static void event(JNIEnv *env, jclass cls, int id)
{
    jmethodID cb = (*env)->GetStaticMethodID(env, cls, "CallbackProcessEntryPoint", "(I[BI)Ljava/lang/String;");
    jbyteArray none = (*env)->NewByteArray(env, 0);
    jobject answer = (*env)->CallStaticObjectMethod(env, cls, cb, id, none, 0);
    if (answer) (*env)->DeleteLocalRef(env, answer);
    (*env)->DeleteLocalRef(env, none);
}

JNIEXPORT jint JNICALL Java_com_bw_jni_BwKernel_StartKernelFun(JNIEnv *env, jclass cls, jint len, jbyteArray in, jbyteArray out)
{
    say(env, "StartKernelFun len=%d", len);
    if (len <= 0) {
        event(env, cls, 6);
        return -1;
    }
    event(env, cls, 3);
    event(env, cls, 4);
    event(env, cls, 5);
    jsize room = (*env)->GetArrayLength(env, out);
    jint n = len < room ? len : room;
    jbyte *p = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, p);
    (*env)->ReleaseByteArrayElements(env, in, p, JNI_ABORT);
    return n;
}

JNIEXPORT jint JNICALL Java_com_bw_jni_BwKernel_CleanKernelFun(JNIEnv *env, jclass cls, jint len, jbyteArray in, jbyteArray out)
{
    say(env, "CleanKernelFun len=%d", len);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_bw_jni_BwKernel_GetVersion(JNIEnv *env, jclass cls, jbyteArray out)
{
    jsize room = (*env)->GetArrayLength(env, out);
    jint n = (jint) strlen(VERSION) < room ? (jint) strlen(VERSION) : room;
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) VERSION);
    say(env, "GetVersion len=%d", n);
    return n;
}
