package bravoro.sbrc;

import android.os.Parcel;
import android.os.Parcelable;

final class InputTextInfoCreator implements Parcelable.Creator<InputTextInfo> {

    @Override
    public InputTextInfo createFromParcel(Parcel source) {
        // A zero tag marks confirmed input; any other tag is followed by the updated text.
        switch (source.readByte()) {
            case 0:
                return InputTextInfo.confirmed();

            default:
                // Java evaluates arguments left to right, so the string is read before the int,
                // matching the wire order.
                return InputTextInfo.updated(source.readString(), source.readInt());
        }
    }

    @Override
    public InputTextInfo[] newArray(int size) {
        return new InputTextInfo[size];
    }
}
