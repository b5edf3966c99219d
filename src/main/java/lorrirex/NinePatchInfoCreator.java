/*
 * Rebuilds a NinePatchInfo from a Parcel through NinePatchInfo's Parcel constructor, and allocates
 * NinePatchInfo arrays of the requested size for unmarshalling.
 */
package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.NinePatchInfo;

public final class NinePatchInfoCreator implements Parcelable.Creator<NinePatchInfo>
{
    public final NinePatchInfo[] newArray(int size)
    {
        return new NinePatchInfo[size];
    }

    public final NinePatchInfo createFromParcel(Parcel parcel)
    {
        return new NinePatchInfo(parcel);
    }
}
