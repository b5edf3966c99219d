/*
 * Parcelable creator that rebuilds AcquireSeAppListResult objects from a Parcel and allocates
 * typed arrays of them on request.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.AcquireSeAppListResult;

public final class AcquireSeAppListResultCreator implements Parcelable.Creator<AcquireSeAppListResult> {
	public AcquireSeAppListResultCreator() {
	}

	@Override
	public final AcquireSeAppListResult[] newArray(int size) {
		// Array slots start null; the caller fills them.
		return new AcquireSeAppListResult[size];
	}

	@Override
	public final AcquireSeAppListResult createFromParcel(Parcel parcel) {
		return new AcquireSeAppListResult(parcel);
	}
}
