/*
 * Stand-in for the game's native library cocos2dcpp (the cocos2d-x engine and the game). It holds
 * the native methods that the Java side declares; each one logs its name and arguments through
 * android.util.Log under the tag "cocos2dcpp", as "name(arg, arg)", so that a run and a test see
 * every callback.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static void log_call(JNIEnv *env, const char *name, int argc, const jstring *args)
{
	const char *utf[4];
	size_t size = strlen(name) + 3;
	for (int i = 0; i < argc; i++) {
		utf[i] = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : "null";
		size += strlen(utf[i]) + 2;
	}
	char *message = malloc(size);
	strcpy(message, name);
	strcat(message, "(");
	for (int i = 0; i < argc; i++) {
		if (i > 0)
			strcat(message, ", ");
		strcat(message, utf[i]);
		if (args[i])
			(*env)->ReleaseStringUTFChars(env, args[i], utf[i]);
	}
	strcat(message, ")");

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
	jstring text = (*env)->NewStringUTF(env, message);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	free(message);
}

#define NATIVE0(cls, name) \
	JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { log_call(env, #name, 0, NULL); }
#define NATIVE1(cls, name) \
	JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring a) { jstring args[] = {a}; log_call(env, #name, 1, args); }
#define NATIVE4(cls, name) \
	JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring a, jstring b, jstring d, jstring e) \
	{ jstring args[] = {a, b, d, e}; log_call(env, #name, 4, args); }

NATIVE1(com_cysanix_larrykingbingo_LarryKingBingo, nativeHandlePurchase)

NATIVE1(com_cysanix_larrykingbingo_MiscManager, nativeTextCallBack)
NATIVE1(com_cysanix_larrykingbingo_MiscManager, nativeCrossPromoCallBack)
NATIVE1(com_cysanix_larrykingbingo_MiscManager, nativeIconImageCallBack)
NATIVE1(com_cysanix_larrykingbingo_MiscManager, nativeSaveRegistrationIDCallBack)

NATIVE1(com_cysanix_larrykingbingo_TapjoyManager, nativeEarnedTapPointsCallBack)
NATIVE0(com_cysanix_larrykingbingo_TapjoyManager, nativeTJViewClosedCallBAck)

NATIVE1(com_bradaza_cywjavalib_RSFacebookManager, nativeImageCallBack)
NATIVE1(com_bradaza_cywjavalib_RSFacebookManager, nativeGiftedCallBack)
NATIVE1(com_bradaza_cywjavalib_RSFacebookManager, nativeInvitedCallBack)
NATIVE4(com_bradaza_cywjavalib_RSFacebookManager, nativeGetRequestCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeGotRequestsCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeGetRequestResponseCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativePublishedCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeLogInSuccessCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeLogInFailCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeUserDetailsCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeFriendsCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeNonPlayingFriendsCallBack)
NATIVE1(com_bradaza_cywjavalib_RSFacebookManager, nativeAppUserIDCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeGetUserLikesRequestCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeInterstitialAdLoadedCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeInterstitialAdClickedCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeInterstitialAdDismissedCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeInterstitialAdFailedCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeBannerLoadedCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeBannerAdClickedCallBack)
NATIVE0(com_bradaza_cywjavalib_RSFacebookManager, nativeBannerAdFailedCallBack)
