/*
 * Rebuilds a SeAppListItem from a Parcel through SeAppListItem's Parcel constructor, and allocates
 * SeAppListItem arrays of the requested size for unmarshalling.
 */
package lorrirex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.SeAppListItem;

public final class SeAppListItemCreator implements Parcelable.Creator <SeAppListItem>
{
    public final SeAppListItem[] newArray(int size)
    {
        return new SeAppListItem[size];
    }

    public final SeAppListItem createFromParcel(Parcel parcel)
    {
        return new SeAppListItem(parcel);
    }
}
