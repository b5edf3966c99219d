/*
 * Parcelable creator that rebuilds CheckSSamsungPayResult objects when a Parcel is unmarshalled
 * and allocates typed arrays of them.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.CheckSSamsungPayResult;

public final class CheckSSamsungPayResultCreator implements Parcelable.Creator<CheckSSamsungPayResult> {
	public CheckSSamsungPayResultCreator() {
	}

	@Override
	public final CheckSSamsungPayResult[] newArray(int size) {
		return new CheckSSamsungPayResult[size];
	}

	@Override
	public final CheckSSamsungPayResult createFromParcel(Parcel parcel) {
		// The result's own Parcel constructor reads every field.
		return new CheckSSamsungPayResult(parcel);
	}
}
