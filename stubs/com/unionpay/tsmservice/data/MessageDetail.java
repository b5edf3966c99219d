// Stand-in for the UnionPay TSM SDK class of the same name (not served by any registry): a Parcelable whose CREATOR is the project's creator.
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import lorrirex.MessageDetailCreator;

public class MessageDetail implements Parcelable {
    public static final Parcelable.Creator<MessageDetail> CREATOR = new MessageDetailCreator();

    private String messageId;
    private String content;

    public MessageDetail(Parcel in) {
        messageId = in.readString();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(messageId);
        out.writeString(content);
    }
}
