/*
 * Parcelable creator that rebuilds UniteResult objects from a Parcel and allocates typed
 * UniteResult arrays.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.UniteResult;

public final class UniteResultCreator implements Parcelable.Creator<UniteResult> {
	public UniteResultCreator() {
	}

	@Override
	public final UniteResult[] newArray(int size) {
		return new UniteResult[size];
	}

	@Override
	public final UniteResult createFromParcel(Parcel parcel) {
		// That constructor does all the reading.
		return new UniteResult(parcel);
	}
}
