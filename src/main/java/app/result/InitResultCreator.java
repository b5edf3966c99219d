/*
 * Parcelable creator that rebuilds InitResult objects from a Parcel and allocates typed InitResult
 * arrays.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.InitResult;

public final class InitResultCreator implements Parcelable.Creator<InitResult> {
	public InitResultCreator() {
	}

	@Override
	public final InitResult[] newArray(int size) {
		return new InitResult[size];
	}

	@Override
	public final InitResult createFromParcel(Parcel parcel) {
		// Field reading happens in that constructor.
		return new InitResult(parcel);
	}
}
