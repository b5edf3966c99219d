/*
 * Rebuilds a SeAppDetail from a Parcel through SeAppDetail's Parcel constructor, and allocates
 * SeAppDetail arrays of the requested size.
 */
package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.SeAppDetail;

public final class SeAppDetailCreator implements Parcelable.Creator<SeAppDetail>
{
    public final SeAppDetail[] newArray(int size)
    {
        return new SeAppDetail[size];
    }

    public final SeAppDetail createFromParcel(Parcel parcel)
    {
        return new SeAppDetail(parcel);
    }
}
