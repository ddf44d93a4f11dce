/*
 * Carries a compact app description between components as a Parcelable, built either from an
 * AppData or from raw fields. writeToParcel and the Parcel constructor must write and read the
 * same fields in the same order. getLaunchUri turns the entry into a URI, built from the package
 * name for virtual entries or from the APK file otherwise.
 */
package co.welvelia.multi.space.home.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import co.welvelia.multi.space.StringDecoder;

import java.io.File;

public class AppInfoLite implements Parcelable {
    public String packageName;
    public String apkPath;
    public String label;
    public boolean isVirtual;
    public String[] extraPaths;
    public int userIndex;

    public AppInfoLite(AppData appData) {
        // String.valueOf turns a null label into the text "null" rather than null.
        this(appData.packageName, appData.apkPath, String.valueOf(appData.label), appData.virtual, appData.userIndex,  appData.extraPaths);
    }

    public AppInfoLite(String packageName, String apkPath, String label, boolean isVirtual, int userId, String[] extraPaths) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.label = label;
        this.isVirtual = isVirtual;
        this.userIndex = userId;
        this.extraPaths = extraPaths;
    }

    /**
     * Leaves userIndex at its default of 0.
     */
    public AppInfoLite(String packageName, String apkPath, String label, boolean isVirtual, String[] extraPaths) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.label = label;
        this.isVirtual = isVirtual;
        this.extraPaths = extraPaths;
    }

    public Uri getLaunchUri() {
        if (isVirtual) {
            // Virtual entries are addressed by a decoded prefix followed by the package name, and
            // apkPath is not used.
            return Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName);
        } else {
            // Non-virtual entries need a non-null apkPath, because new File throws on null.
            return Uri.fromFile(new File(apkPath));
        }
    }

    protected AppInfoLite(Parcel in) {
        packageName = in.readString();
        apkPath = in.readString();
        label = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isVirtual = in.readByte() != 0;
        userIndex = in.readInt();
        extraPaths = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(apkPath);
        dest.writeString(label);
        dest.writeByte((byte) (isVirtual ? 1 : 0));
        dest.writeInt(userIndex);
        dest.writeStringArray(extraPaths);
    }

    public static final Creator<AppInfoLite> CREATOR = new Creator<AppInfoLite>() {
        @Override
        public AppInfoLite createFromParcel(Parcel in) {
            return new AppInfoLite(in);
        }

        @Override
        public AppInfoLite[] newArray(int size) {
            return new AppInfoLite[size];
        }
    };
}
