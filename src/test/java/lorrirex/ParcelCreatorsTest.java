/*
 * Checks every Parcelable creator in the unionpay data and result packages in one loop. Each
 * creator reads a parcel holding two strings and must consume all of it. The built object must
 * name the same creator and report no special contents. Writing it back must give byte-for-byte
 * the input, and the creator's newArray must return the asked length.
 */
package lorrirex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.*;
import com.unionpay.tsmservice.result.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Round-trips every project creator: parcel -> createFromParcel -> writeToParcel -> same bytes. */
@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {

    /**
     * The list is written out by hand; the size check below catches an entry added or dropped
     * without updating the count.
     */
    private static final List<Parcelable.Creator<?>> CREATORS = Arrays.<Parcelable.Creator<?>>asList(
            Amount.CREATOR, AppDetail.CREATOR, AppStatus.CREATOR, MessageDetail.CREATOR,
            NinePatchInfo.CREATOR, SeAppDetail.CREATOR, SeAppListItem.CREATOR,
            TransactionDetail.CREATOR, UpdateInfo.CREATOR, VirtualCardInfo.CREATOR,
            AcquireSeAppListResult.CREATOR, AddCardResult.CREATOR, CheckSSamsungPayResult.CREATOR,
            EncryptDataResult.CREATOR, ExchangeKeyResult.CREATOR, GetCardInfoBySpayResult.CREATOR,
            GetEncryptDataResult.CREATOR, GetPubKeyResult.CREATOR, GetSeAppListResult.CREATOR,
            GetSeIdResult.CREATOR, InitResult.CREATOR, MessageDetailsResult.CREATOR,
            OnlinePaymentVerifyResult.CREATOR, OpenChannelResult.CREATOR, SendApduResult.CREATOR,
            SendCustomDataResult.CREATOR, TransactionDetailsResult.CREATOR, UniteResult.CREATOR,
            VendorPayStatusResult.CREATOR);

    @Test
    public void everyCreatorRoundTripsItsParcel() throws Exception {
        // Pins the count at 29, matching the entries listed above.
        assertEquals(29, CREATORS.size());
        for (Parcelable.Creator<?> creator : CREATORS) {
            String name = creator.getClass().getSimpleName();
            // Every stand-in holds two Strings, so every parcel is filled the same way.
            Parcel in = Parcel.obtain();
            // The strings are prefixed with the creator's class name so every parcel differs and a
            // failure message shows which type broke.
            in.writeString(name + "-first");
            in.writeString(name + "-second");
            // The bytes are taken before reading, and the position is rewound to 0 so the creator
            // reads from the start.
            byte[] expected = in.marshall();
            in.setDataPosition(0);

            Parcelable built = (Parcelable) creator.createFromParcel(in);
            // Position equal to size means the creator read exactly the two strings, no fewer and
            // no more.
            assertEquals(name, in.dataSize(), in.dataPosition());
            // The public static CREATOR field is read by reflection, so the object must expose the
            // very creator being tested.
            assertSame(name, creator, built.getClass().getField("CREATOR").get(null));
            assertEquals(name, 0, built.describeContents());

            Parcel out = Parcel.obtain();
            built.writeToParcel(out, 0);
            // Equal bytes show writeToParcel writes the same fields in the same order that
            // createFromParcel reads.
            assertArrayEquals(name, expected, out.marshall());
            assertEquals(name, 3, creator.newArray(3).length);
            // Both parcels are recycled on every pass of the loop.
            in.recycle();
            out.recycle();
        }
    }
}
