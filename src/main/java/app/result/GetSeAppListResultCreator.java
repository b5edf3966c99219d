/*
 * Parcelable creator that turns a Parcel back into a GetSeAppListResult and supplies typed arrays
 * of that result.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.GetSeAppListResult;

public final class GetSeAppListResultCreator implements Parcelable.Creator<GetSeAppListResult> {
	public GetSeAppListResultCreator() {
	}

	@Override
	public final GetSeAppListResult[] newArray(int size) {
		// Slots start null until filled.
		return new GetSeAppListResult[size];
	}

	@Override
	public final GetSeAppListResult createFromParcel(Parcel parcel) {
		return new GetSeAppListResult(parcel);
	}
}
