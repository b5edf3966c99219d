/*
 * Rebuilds an AppStatus from a Parcel through AppStatus's Parcel constructor, and allocates
 * AppStatus arrays of the requested size.
 */
package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.AppStatus;

public final class AppStatusCreator implements Parcelable.Creator<AppStatus>
{
    public final AppStatus[] newArray(int size)
    {
        return new AppStatus[size];
    }

    public final AppStatus createFromParcel(Parcel parcel)
    {
        return new AppStatus(parcel);
    }
}
