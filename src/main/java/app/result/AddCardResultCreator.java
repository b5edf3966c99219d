/*
 * Parcelable creator that turns a Parcel back into an AddCardResult and supplies AddCardResult
 * arrays.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.AddCardResult;

public final class AddCardResultCreator implements Parcelable.Creator<AddCardResult> {
	public AddCardResultCreator() {
	}

	@Override
	public final AddCardResult[] newArray(int size) {
		return new AddCardResult[size];
	}

	@Override
	public final AddCardResult createFromParcel(Parcel parcel) {
		// All field reading is left to the result's Parcel constructor.
		return new AddCardResult(parcel);
	}
}
