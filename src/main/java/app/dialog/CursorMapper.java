/*
 * Supplies three small callbacks selected by use: an item or number test chosen by kind, a
 * conversion of a cursor of transport rows into TransportContext objects, and a reader of the
 * app's minimum SDK version.
 */
package app.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.Base64;

import com.google.firebase.FirebaseCommonRegistrar;

import java.util.ArrayList;
import java.util.List;

import app.equipment.Item;

import app.util.ItemMatcher;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class CursorMapper implements EventDb.DbFunction, LibraryVersionComponent.VersionExtractor<Context>, ItemMatcher {
    public final int kind;


    public CursorMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object model) {
        // Kind 2 tests an Integer for 10, kind 3 matches only null items, and every other kind
        // matches a non-null item with code 80.
        switch (kind) {
            case 2:
                return ((Integer) model).intValue() == 10;
            case 3: {
                Item item = (Item) model;
                return item == null;
            }
            default: {
                Item item = (Item) model;
                return item != null && item.getCode() == 80L;
            }
        }
    }

    @Override
    public final Object apply(Object o) {
        Cursor cursor = (Cursor) o;
        List<TransportContext> arrayList = new ArrayList<>();
        // Reads every remaining row: column 1 is the backend name, column 2 the priority number
        // mapped by PriorityMapping, and column 3 optional Base64 extras, which stay null when the
        // column is null. The cursor is not closed here.
        while (cursor.moveToNext()) {
            TransportContext.Builder builder = TransportContext.builder();
            builder.setBackendName(cursor.getString(1));
            builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
            String string = cursor.getString(3);
            builder.setExtras(string == null ? null : Base64.decode(string, 0));
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    @Override
    public final String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Returns an empty string when there is no ApplicationInfo.
        return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }
}
