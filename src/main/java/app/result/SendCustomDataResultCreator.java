/*
 * Parcelable creator that turns a Parcel back into a SendCustomDataResult and allocates typed
 * arrays of that result.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.SendCustomDataResult;

public final class SendCustomDataResultCreator implements Parcelable.Creator<SendCustomDataResult> {
	public SendCustomDataResultCreator() {
	}

	@Override
	public final SendCustomDataResult[] newArray(int size) {
		return new SendCustomDataResult[size];
	}

	@Override
	public final SendCustomDataResult createFromParcel(Parcel parcel) {
		// Field reading is left to this constructor.
		return new SendCustomDataResult(parcel);
	}
}
