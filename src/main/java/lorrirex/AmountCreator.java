package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.Amount;

public final class AmountCreator
        implements Parcelable.Creator<Amount>
{
    public final Amount[] newArray(int paramInt)
    {
        return new Amount[paramInt];
    }

    /**
     * Rebuilds an Amount from the parcel in its written order.
     */
    public final Amount createFromParcel(Parcel paramParcel)
    {
        return new Amount(paramParcel);
    }
}
