/*
 * Parcelable creator that turns a Parcel back into a MessageDetailsResult and allocates typed
 * arrays of that result on request.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.MessageDetailsResult;

public final class MessageDetailsResultCreator implements Parcelable.Creator<MessageDetailsResult> {
	public MessageDetailsResultCreator() {
	}

	@Override
	public final MessageDetailsResult[] newArray(int size) {
		// Every slot starts null.
		return new MessageDetailsResult[size];
	}

	@Override
	public final MessageDetailsResult createFromParcel(Parcel parcel) {
		return new MessageDetailsResult(parcel);
	}
}
