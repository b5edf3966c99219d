/*
 * Rebuilds an Amount from a Parcel through Amount's Parcel constructor, and allocates Amount
 * arrays of the requested size.
 */
package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.Amount;

public final class AmountCreator
        implements Parcelable.Creator<Amount>
{
    public final Amount[] newArray(int size)
    {
        return new Amount[size];
    }

    public final Amount createFromParcel(Parcel parcel)
    {
        return new Amount(parcel);
    }
}
