/*
 * Bridges Java to a native library that is loaded when the class initializes. init stores a
 * context and an object in static fields that the native side can read back through getContext and
 * getData, passes the app's version code to initX, then queues check on a single background
 * thread. Worker is an InvocationHandler that forwards the single argument of calls on its proxy
 * to take or takeMore, depending on its type.
 */
package co.welvelia.multi.space;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Keep
public class Dam {
    // Native entry points.
    public native static boolean initX(Context context, int version);
    public native static boolean take(String pack, Object object);
    public native static boolean takeMore(int type, Object object);
    public native static boolean stay(String pck, Object object);
    public native static boolean check();

    /**
     * Discards the boolean that stay returns.
     */
    public static void doStay(String pck, Object object){
        Dam.stay(pck, object);
    }

    @Keep
    public static class Worker implements InvocationHandler{
        private String key;
        private int type;
        public Worker(int type, String key){
            this.type = type;
            this.key = key;
        }
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Type 0 forwards to take with the stored key; types 1 and 2 forward to takeMore with
            // the type. Other types, and calls without exactly one argument, do nothing; the
            // result is always null.
            if (type == 0) {
                if (args != null && args.length == 1) {
                    take(key, args[0]);
                }
            } else if (type == 1 || type == 2) {
                if (args != null && args.length == 1) {
                    takeMore(type, args[0]);
                }
            }
            return null;
        }
    }

    // Loads the native library.
    static {
        System.loadLibrary(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Keep
    public static Object getData() {
        return sData;
    }

    @Keep
    public static Context getContext() {
        return sContext;
    }

    public static Context sContext;
    public static Object sData;
    public static ExecutorService executor = Executors.newFixedThreadPool(1);

    static public void init(Context context, Object data){
        sContext = context;
        sData = data;
        // Stays 0 if the package lookup throws; initX is still called.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Throwable ignore) {

        }
        initX(context, versionCode);
        // Runs check off the caller's thread; the single-thread pool runs queued checks one after
        // another.
        executor.execute(Dam::check);
    }
}
