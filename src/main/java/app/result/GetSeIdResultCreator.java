/*
 * Parcelable creator that rebuilds GetSeIdResult objects from a Parcel and allocates typed
 * GetSeIdResult arrays.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.GetSeIdResult;

public final class GetSeIdResultCreator implements Parcelable.Creator<GetSeIdResult> {
	public GetSeIdResultCreator() {
	}

	@Override
	public final GetSeIdResult[] newArray(int size) {
		return new GetSeIdResult[size];
	}

	@Override
	public final GetSeIdResult createFromParcel(Parcel parcel) {
		// The Parcel constructor does all reading.
		return new GetSeIdResult(parcel);
	}
}
