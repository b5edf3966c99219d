/*
 * Rebuilds an AppDetail from a Parcel through AppDetail's Parcel constructor, and allocates
 * AppDetail arrays of the requested size.
 */
package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.AppDetail;

public final class AppDetailCreator implements Parcelable.Creator<AppDetail>
{
    public final AppDetail[] newArray(int size)
    {
        return new AppDetail[size];
    }

    public final AppDetail createFromParcel(Parcel parcel)
    {
        return new AppDetail(parcel);
    }
}
