// Stand-in for the UnionPay TSM SDK class of the same name (not served by any registry): a Parcelable whose CREATOR is the project's creator.
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import lorrirex.SeAppDetailCreator;

public class SeAppDetail implements Parcelable {
    public static final Parcelable.Creator<SeAppDetail> CREATOR = new SeAppDetailCreator();

    private String aid;
    private String appName;

    public SeAppDetail(Parcel in) {
        aid = in.readString();
        appName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(aid);
        out.writeString(appName);
    }
}
