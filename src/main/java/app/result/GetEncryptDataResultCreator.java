/*
 * Parcelable creator that turns a Parcel into a GetEncryptDataResult and allocates typed
 * GetEncryptDataResult arrays.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.GetEncryptDataResult;

public final class GetEncryptDataResultCreator implements Parcelable.Creator<GetEncryptDataResult> {
	public GetEncryptDataResultCreator() {
	}

	@Override
	public final GetEncryptDataResult[] newArray(int size) {
		// Each slot starts null; the caller fills it.
		return new GetEncryptDataResult[size];
	}

	@Override
	public final GetEncryptDataResult createFromParcel(Parcel parcel) {
		return new GetEncryptDataResult(parcel);
	}
}
