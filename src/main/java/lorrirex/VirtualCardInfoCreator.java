/*
 * Rebuilds a VirtualCardInfo from a Parcel through VirtualCardInfo's Parcel constructor, and
 * allocates VirtualCardInfo arrays of the requested size for unmarshalling.
 */
package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.VirtualCardInfo;

public final class VirtualCardInfoCreator implements Parcelable.Creator<VirtualCardInfo>
{
    public final VirtualCardInfo[] newArray(int size)
    {
        return new VirtualCardInfo[size];
    }

    public final VirtualCardInfo createFromParcel(Parcel parcel)
    {
        return new VirtualCardInfo(parcel);
    }
}
