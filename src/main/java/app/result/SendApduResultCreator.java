/*
 * Parcelable creator that rebuilds SendApduResult objects from a Parcel and allocates typed
 * SendApduResult arrays.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.SendApduResult;

public final class SendApduResultCreator implements Parcelable.Creator<SendApduResult> {
	public SendApduResultCreator() {
	}

	@Override
	public final SendApduResult[] newArray(int size) {
		// Slots start null; the caller fills them.
		return new SendApduResult[size];
	}

	@Override
	public final SendApduResult createFromParcel(Parcel parcel) {
		return new SendApduResult(parcel);
	}
}
