/*
 * Rebuilds a TransactionDetail from a Parcel through TransactionDetail's Parcel constructor, and
 * allocates TransactionDetail arrays of the requested size when Android unmarshals them.
 */
package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.TransactionDetail;

public final class TransactionDetailCreator
        implements Parcelable.Creator<TransactionDetail>
{
    public final TransactionDetail[] newArray(int size)
    {
        return new TransactionDetail[size];
    }

    public final TransactionDetail createFromParcel(Parcel parcel)
    {
        return new TransactionDetail(parcel);
    }
}
