package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.AppDetail;

public final class AppDetailCreator implements Parcelable.Creator<AppDetail>
{
    public final AppDetail[] newArray(int paramInt)
    {
        return new AppDetail[paramInt];
    }

    /**
     * Reads the detail using the order in which it was written.
     */
    public final AppDetail createFromParcel(Parcel paramParcel)
    {
        return new AppDetail(paramParcel);
    }
}
