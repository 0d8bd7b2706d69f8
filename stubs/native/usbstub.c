/*
 * Stand-in for the USB native libraries onyxusb and GCCUSB (the JNI side of onyx.comm.USB and
 * onyx.comm.GCCUSB), built once for each with CLS set to the Java class name. Each USB device is a
 * file in the folder named by the onyx setting usb_device_dir (default <onyx_home_dir>/usb); the
 * device's description is the file's name. What is written to a device is appended to its file;
 * a device sends nothing back. The printer calls work on the same devices.
 */
#include <jni.h>
#include <dirent.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <unistd.h>

#define JOIN(c, f) Java_onyx_comm_##c##_##f
#define NAME(c, f) JOIN(c, f)
#define FN(type, f) JNIEXPORT type JNICALL NAME(CLS, f)

/* Reads an onyx setting; returns a malloc'ed copy or NULL. */
static char *setting(JNIEnv *env, const char *key) {
	jclass app = (*env)->FindClass(env, "onyx/framework/ui/OnyxApp");
	if (app == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	jmethodID get = (*env)->GetStaticMethodID(env, app, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, app, get, (*env)->NewStringUTF(env, key));
	if (value == NULL) {
		return NULL;
	}
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
	return copy;
}

/* The folder of the devices, malloc'ed. */
static char *folder(JNIEnv *env) {
	char *dir = setting(env, "usb_device_dir");
	if (dir == NULL) {
		char *home = setting(env, "onyx_home_dir");
		dir = malloc(strlen(home ? home : ".") + 5);
		sprintf(dir, "%s/usb", home ? home : ".");
		free(home);
	}
	return dir;
}

/* Lists the devices, one per line. */
static jstring devices(JNIEnv *env) {
	char *dir = folder(env);
	size_t size = 1, used = 0;
	char *list = calloc(1, 1);
	DIR *d = opendir(dir);
	struct dirent *e;
	while (d != NULL && (e = readdir(d)) != NULL) {
		char path[4096];
		struct stat st;
		snprintf(path, sizeof path, "%s/%s", dir, e->d_name);
		if (e->d_name[0] == '.' || stat(path, &st) != 0 || !S_ISREG(st.st_mode)) {
			continue;
		}
		size_t len = strlen(e->d_name);
		list = realloc(list, size += len + 1);
		memcpy(list + used, e->d_name, len);
		used += len;
		list[used++] = '\n';
		list[used] = 0;
	}
	if (d != NULL) {
		closedir(d);
	}
	jstring result = (*env)->NewStringUTF(env, list);
	free(list);
	free(dir);
	return result;
}

/* Opens the device of that description for appending; -1 when there is none. */
static jint open_device(JNIEnv *env, jstring description, jboolean ignoreCase) {
	const char *wanted = (*env)->GetStringUTFChars(env, description, NULL);
	char *dir = folder(env);
	int fd = -1;
	DIR *d = opendir(dir);
	struct dirent *e;
	while (fd < 0 && d != NULL && (e = readdir(d)) != NULL) {
		if (e->d_name[0] != '.' && (ignoreCase ? strcasecmp(e->d_name, wanted) : strcmp(e->d_name, wanted)) == 0) {
			char path[4096];
			snprintf(path, sizeof path, "%s/%s", dir, e->d_name);
			fd = open(path, O_WRONLY | O_APPEND);
		}
	}
	if (d != NULL) {
		closedir(d);
	}
	free(dir);
	(*env)->ReleaseStringUTFChars(env, description, wanted);
	return fd;
}

static jint write_device(JNIEnv *env, jint handle, jbyteArray bytes, jint length) {
	jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
	jint done = 0;
	while (done < length) {
		ssize_t n = write(handle, data + done, length - done);
		if (n <= 0) {
			done = -1;
			break;
		}
		done += n;
	}
	(*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
	return done;
}

FN(jstring, getDevices)(JNIEnv *env, jobject self) { return devices(env); }
FN(jint, open)(JNIEnv *env, jobject self, jstring d, jboolean i) { return open_device(env, d, i); }
FN(jint, openprinter)(JNIEnv *env, jobject self, jstring d, jboolean i) { return open_device(env, d, i); }
FN(jint, write)(JNIEnv *env, jobject self, jint h, jbyteArray b, jint n) { return write_device(env, h, b, n); }
FN(jint, writeprinter)(JNIEnv *env, jobject self, jint h, jbyteArray b, jint n) { return write_device(env, h, b, n); }
FN(jbyteArray, read)(JNIEnv *env, jobject self, jint h) { return (*env)->NewByteArray(env, 0); }
FN(jbyteArray, readprinter)(JNIEnv *env, jobject self, jint h) { return (*env)->NewByteArray(env, 0); }
FN(void, close)(JNIEnv *env, jobject self, jint h) { close(h); }
FN(void, closeprinter)(JNIEnv *env, jobject self, jint h) { close(h); }
