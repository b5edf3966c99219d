/*
 * Rebuilds an UpdateInfo from a Parcel through UpdateInfo's Parcel constructor, and allocates
 * UpdateInfo arrays of the requested size.
 */
package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.UpdateInfo;

public final class UpdateInfoCreator
        implements Parcelable.Creator<UpdateInfo>
{
    public final UpdateInfo[] newArray(int size)
    {
        return new UpdateInfo[size];
    }

    public final UpdateInfo createFromParcel(Parcel parcel)
    {
        return new UpdateInfo(parcel);
    }
}
