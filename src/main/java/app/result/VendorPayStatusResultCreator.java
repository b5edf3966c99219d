/*
 * Parcelable creator that turns a Parcel back into a VendorPayStatusResult and allocates typed
 * arrays of that result.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.result.VendorPayStatusResult;

public final class VendorPayStatusResultCreator implements Parcelable.Creator<VendorPayStatusResult> {
	public VendorPayStatusResultCreator() {
	}

	@Override
	public final VendorPayStatusResult[] newArray(int size) {
		return new VendorPayStatusResult[size];
	}

	@Override
	public final VendorPayStatusResult createFromParcel(Parcel parcel) {
		// All field reading happens in the result's Parcel constructor.
		return new VendorPayStatusResult(parcel);
	}
}
