// Stand-in for the UnionPay TSM SDK class of the same name (not served by any registry): a Parcelable whose CREATOR is the project's creator.
package com.unionpay.tsmservice.result;

import android.os.Parcel;
import android.os.Parcelable;

import app.result.InitResultCreator;

public class InitResult implements Parcelable {
    public static final Parcelable.Creator<InitResult> CREATOR = new InitResultCreator();

    private String resultCode;
    private String message;

    public InitResult(Parcel in) {
        resultCode = in.readString();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(resultCode);
        out.writeString(message);
    }
}
