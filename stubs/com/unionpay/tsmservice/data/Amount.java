// Stand-in for the UnionPay TSM SDK class of the same name (not served by any registry): a Parcelable whose CREATOR is the project's creator.
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import lorrirex.AmountCreator;

public class Amount implements Parcelable {
    public static final Parcelable.Creator<Amount> CREATOR = new AmountCreator();

    private String currencyType;
    private String value;

    public Amount(Parcel in) {
        currencyType = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(currencyType);
        out.writeString(value);
    }
}
