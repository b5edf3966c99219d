/*
 * Parcelable creator that rebuilds GetPubKeyResult objects from a Parcel and allocates typed
 * arrays of them.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.GetPubKeyResult;

public final class GetPubKeyResultCreator implements Parcelable.Creator<GetPubKeyResult> {
	public GetPubKeyResultCreator() {
	}

	@Override
	public final GetPubKeyResult[] newArray(int size) {
		return new GetPubKeyResult[size];
	}

	@Override
	public final GetPubKeyResult createFromParcel(Parcel parcel) {
		// The result's Parcel constructor reads the fields.
		return new GetPubKeyResult(parcel);
	}
}
