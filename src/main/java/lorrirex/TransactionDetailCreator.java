package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.TransactionDetail;

public final class TransactionDetailCreator
        implements Parcelable.Creator<TransactionDetail>
{
    public final TransactionDetail[] newArray(int paramInt)
    {
        return new TransactionDetail[paramInt];
    }

    /**
     * Builds one record from the parcel; the field order must match the writing side.
     */
    public final TransactionDetail createFromParcel(Parcel paramParcel)
    {
        return new TransactionDetail(paramParcel);
    }
}
