/*
 * Parcelable creator that rebuilds OnlinePaymentVerifyResult objects from a Parcel and allocates
 * typed arrays of them when asked.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.OnlinePaymentVerifyResult;

public final class OnlinePaymentVerifyResultCreator implements Parcelable.Creator<OnlinePaymentVerifyResult> {
	public OnlinePaymentVerifyResultCreator() {
	}

	@Override
	public final OnlinePaymentVerifyResult[] newArray(int size) {
		return new OnlinePaymentVerifyResult[size];
	}

	@Override
	public final OnlinePaymentVerifyResult createFromParcel(Parcel parcel) {
		// All field reading is left to the result's Parcel constructor.
		return new OnlinePaymentVerifyResult(parcel);
	}
}
