/*
 * Parcelable creator that turns a Parcel back into an ExchangeKeyResult and allocates typed arrays
 * of that result.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.ExchangeKeyResult;

public final class ExchangeKeyResultCreator implements Parcelable.Creator<ExchangeKeyResult> {
	public ExchangeKeyResultCreator() {
	}

	@Override
	public final ExchangeKeyResult[] newArray(int size) {
		return new ExchangeKeyResult[size];
	}

	@Override
	public final ExchangeKeyResult createFromParcel(Parcel parcel) {
		// Field reading happens in the result's Parcel constructor.
		return new ExchangeKeyResult(parcel);
	}
}
