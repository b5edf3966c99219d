// Stand-in for the UnionPay TSM SDK class of the same name (not served by any registry): a Parcelable whose CREATOR is the project's creator.
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import lorrirex.AppDetailCreator;

public class AppDetail implements Parcelable {
    public static final Parcelable.Creator<AppDetail> CREATOR = new AppDetailCreator();

    private String appId;
    private String appName;

    public AppDetail(Parcel in) {
        appId = in.readString();
        appName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appId);
        out.writeString(appName);
    }
}
