/*
 * Parcelable creator that rebuilds GetCardInfoBySpayResult objects from a Parcel and allocates
 * typed arrays of them on request.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.GetCardInfoBySpayResult;

public final class GetCardInfoBySpayResultCreator implements Parcelable.Creator<GetCardInfoBySpayResult> {
	public GetCardInfoBySpayResultCreator() {
	}

	@Override
	public final GetCardInfoBySpayResult[] newArray(int size) {
		return new GetCardInfoBySpayResult[size];
	}

	@Override
	public final GetCardInfoBySpayResult createFromParcel(Parcel parcel) {
		// All field reading is left to that constructor.
		return new GetCardInfoBySpayResult(parcel);
	}
}
