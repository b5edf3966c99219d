// Stand-in for the UnionPay TSM SDK class of the same name (not served by any registry): a Parcelable whose CREATOR is the project's creator.
package com.unionpay.tsmservice.result;

import android.os.Parcel;
import android.os.Parcelable;

import app.result.AddCardResultCreator;

public class AddCardResult implements Parcelable {
    public static final Parcelable.Creator<AddCardResult> CREATOR = new AddCardResultCreator();

    private String resultCode;
    private String cardId;

    public AddCardResult(Parcel in) {
        resultCode = in.readString();
        cardId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(resultCode);
        out.writeString(cardId);
    }
}
