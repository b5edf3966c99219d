/*
 * Parcelable creator that rebuilds EncryptDataResult objects from a Parcel and allocates typed
 * EncryptDataResult arrays.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.EncryptDataResult;

public final class EncryptDataResultCreator implements Parcelable.Creator<EncryptDataResult> {
	public EncryptDataResultCreator() {
	}

	@Override
	public final EncryptDataResult[] newArray(int size) {
		// Slots start null until the caller fills them.
		return new EncryptDataResult[size];
	}

	@Override
	public final EncryptDataResult createFromParcel(Parcel parcel) {
		return new EncryptDataResult(parcel);
	}
}
