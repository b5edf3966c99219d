package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.AppStatus;

public final class AppStatusCreator implements Parcelable.Creator<AppStatus>
{
    public final AppStatus[] newArray(int paramInt)
    {
        return new AppStatus[paramInt];
    }

    /**
     * The Parcel constructor consumes exactly the fields of one AppStatus.
     */
    public final AppStatus createFromParcel(Parcel paramParcel)
    {
        return new AppStatus(paramParcel);
    }
}
