package bravoro.sbrc;

import android.os.Parcel;
import android.os.Parcelable;

import bravoro.sbrc.gesture.DefinitionType;

final class RightMenuCreator implements Parcelable.Creator<RightMenu> {

    @Override
    public RightMenu createFromParcel(Parcel source) {
        // Reads back what RightMenu.writeToParcel writes: the id, and for the resolutions menu the
        // selected resolution's ordinal, the resolution types and the callback binder.
        int id = source.readInt();
        if (id == RightMenu.kResolutionsId) {
            DefinitionType selectedResolution = DefinitionType.values()[source.readInt()];
            int resolutionTypes = source.readInt();
            RightMenuCallback callback = RightMenuCallback.RightMenuCallbackStub.asInterface(source.readStrongBinder());
            return new RightMenu(id, selectedResolution, resolutionTypes, callback, (byte) 0);
        }
        return (id == RightMenu.kStandardId) ? RightMenu.standard() : RightMenu.disabled();
    }

    @Override
    public RightMenu[] newArray(int size) {
        return new RightMenu[size];
    }
}
