// Stand-in for the UnionPay TSM SDK class of the same name (not served by any registry): a Parcelable whose CREATOR is the project's creator.
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import lorrirex.NinePatchInfoCreator;

public class NinePatchInfo implements Parcelable {
    public static final Parcelable.Creator<NinePatchInfo> CREATOR = new NinePatchInfoCreator();

    private String imageUrl;
    private String chunk;

    public NinePatchInfo(Parcel in) {
        imageUrl = in.readString();
        chunk = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(imageUrl);
        out.writeString(chunk);
    }
}
