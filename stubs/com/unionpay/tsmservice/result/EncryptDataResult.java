// Stand-in for the UnionPay TSM SDK class of the same name (not served by any registry): a Parcelable whose CREATOR is the project's creator.
package com.unionpay.tsmservice.result;

import android.os.Parcel;
import android.os.Parcelable;

import app.result.EncryptDataResultCreator;

public class EncryptDataResult implements Parcelable {
    public static final Parcelable.Creator<EncryptDataResult> CREATOR = new EncryptDataResultCreator();

    private String resultCode;
    private String encryptData;

    public EncryptDataResult(Parcel in) {
        resultCode = in.readString();
        encryptData = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(resultCode);
        out.writeString(encryptData);
    }
}
