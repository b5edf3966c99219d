package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.MessageDetail;

public final class MessageDetailCreator implements Parcelable.Creator<MessageDetail>
{
    public final MessageDetail[] newArray(int paramInt)
    {
        return new MessageDetail[paramInt];
    }

    /**
     * Reads a whole MessageDetail from the parcel's current position.
     */
    public final MessageDetail createFromParcel(Parcel paramParcel)
    {
        return new MessageDetail(paramParcel);
    }
}
