/*
 * Rebuilds a MessageDetail from a Parcel through MessageDetail's Parcel constructor, and allocates
 * MessageDetail arrays of the requested size for unmarshalling.
 */
package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.MessageDetail;

public final class MessageDetailCreator implements Parcelable.Creator<MessageDetail>
{
    public final MessageDetail[] newArray(int size)
    {
        return new MessageDetail[size];
    }

    public final MessageDetail createFromParcel(Parcel parcel)
    {
        return new MessageDetail(parcel);
    }
}
