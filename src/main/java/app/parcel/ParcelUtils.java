/*
 * Reads a length-prefixed string from a Parcel, then jumps past the declared length.
 */
package app.parcel;

import android.os.Parcel;

public final class ParcelUtils {
    private static int readSize(Parcel p, int header) {
	    // When the upper half is all ones, the size is the next int; otherwise the size is the
	    // upper half, so 0x00100005 gives 16.
	    return (header & 0xffff0000) != 0xffff0000
		    ? header >> 16 & 0xffff : p.readInt();
    }
    public static String readString(Parcel p, int header) {
	    int size = readSize(p, header);
	    if (size==0){
	    	return null;
	    }
	    int start= p.dataPosition();
	    String ret=p.readString();
	    p.setDataPosition(start+size);
	    return ret;
    }
}
