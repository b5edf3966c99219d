/*
 * Parcelable creator that turns a Parcel into an OpenChannelResult and allocates typed
 * OpenChannelResult arrays.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.OpenChannelResult;

public final class OpenChannelResultCreator implements Parcelable.Creator<OpenChannelResult> {
	public OpenChannelResultCreator() {
	}

	@Override
	public final OpenChannelResult[] newArray(int size) {
		return new OpenChannelResult[size];
	}

	@Override
	public final OpenChannelResult createFromParcel(Parcel parcel) {
		// The result's Parcel constructor reads every field.
		return new OpenChannelResult(parcel);
	}
}
