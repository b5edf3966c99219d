/*
 * Parcelable creator that rebuilds TransactionDetailsResult objects from a Parcel and allocates
 * typed arrays of them on request.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.TransactionDetailsResult;

public final class TransactionDetailsResultCreator implements Parcelable.Creator<TransactionDetailsResult> {
	public TransactionDetailsResultCreator() {
	}

	@Override
	public final TransactionDetailsResult[] newArray(int size) {
		return new TransactionDetailsResult[size];
	}

	@Override
	public final TransactionDetailsResult createFromParcel(Parcel parcel) {
		// The result's own Parcel constructor reads the fields.
		return new TransactionDetailsResult(parcel);
	}
}
