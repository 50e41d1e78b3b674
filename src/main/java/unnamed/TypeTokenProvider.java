/*
 * Supplies one value per instance, chosen by x, when invoke is called. Most cases build a Kotlin
 * type through Reflection.typeOf or nullableTypeOf for options classes, String, Boolean, lists,
 * String arrays and maps. Case 1 builds a one-entry map and case 2 returns a Class. PROVIDER_0 to
 * PROVIDER_29 each fix one case, and nothing is cached, so each call builds its value again.
 */
package unnamed;

import android.net.Uri;

import expo.modules.imagepicker.ImagePickerOptions;
import expo.modules.localauthentication.AuthOptions;
import expo.modules.medialibrary.AssetsOptions;
import expo.modules.medialibrary.GranularPermission;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class TypeTokenProvider implements RefreshCallback {

    /**
     * Each constant's number is the x it passes to the constructor, and so the switch case it
     * reaches.
     */
    public static final TypeTokenProvider PROVIDER_0 = new TypeTokenProvider(0);
    public static final TypeTokenProvider PROVIDER_1 = new TypeTokenProvider(1);
    public static final TypeTokenProvider PROVIDER_2 = new TypeTokenProvider(2);
    public static final TypeTokenProvider PROVIDER_3 = new TypeTokenProvider(3);
    public static final TypeTokenProvider PROVIDER_4 = new TypeTokenProvider(4);
    public static final TypeTokenProvider PROVIDER_5 = new TypeTokenProvider(5);
    public static final TypeTokenProvider PROVIDER_6 = new TypeTokenProvider(6);
    public static final TypeTokenProvider PROVIDER_7 = new TypeTokenProvider(7);
    public static final TypeTokenProvider PROVIDER_8 = new TypeTokenProvider(8);
    public static final TypeTokenProvider PROVIDER_9 = new TypeTokenProvider(9);
    public static final TypeTokenProvider PROVIDER_10 = new TypeTokenProvider(10);
    public static final TypeTokenProvider PROVIDER_11 = new TypeTokenProvider(11);
    public static final TypeTokenProvider PROVIDER_12 = new TypeTokenProvider(12);
    public static final TypeTokenProvider PROVIDER_13 = new TypeTokenProvider(13);
    public static final TypeTokenProvider PROVIDER_14 = new TypeTokenProvider(14);
    public static final TypeTokenProvider PROVIDER_15 = new TypeTokenProvider(15);
    public static final TypeTokenProvider PROVIDER_16 = new TypeTokenProvider(16);
    public static final TypeTokenProvider PROVIDER_17 = new TypeTokenProvider(17);
    public static final TypeTokenProvider PROVIDER_18 = new TypeTokenProvider(18);
    public static final TypeTokenProvider PROVIDER_19 = new TypeTokenProvider(19);
    public static final TypeTokenProvider PROVIDER_20 = new TypeTokenProvider(20);
    public static final TypeTokenProvider PROVIDER_21 = new TypeTokenProvider(21);
    public static final TypeTokenProvider PROVIDER_22 = new TypeTokenProvider(22);
    public static final TypeTokenProvider PROVIDER_23 = new TypeTokenProvider(23);
    public static final TypeTokenProvider PROVIDER_24 = new TypeTokenProvider(24);
    public static final TypeTokenProvider PROVIDER_25 = new TypeTokenProvider(25);
    public static final TypeTokenProvider PROVIDER_26 = new TypeTokenProvider(26);
    public static final TypeTokenProvider PROVIDER_27 = new TypeTokenProvider(27);
    public static final TypeTokenProvider PROVIDER_28 = new TypeTokenProvider(28);
    public static final TypeTokenProvider PROVIDER_29 = new TypeTokenProvider(29);

    /**
     * Selects the switch case; final, so one instance always yields the same kind of value.
     */
    public final int x;

    public TypeTokenProvider(int x) {
        this.x = x;
    }

    @Override
    public final Object invoke() {
        switch (x) {
            case 0:
                // Non-null ImagePickerOptions type.
                return Reflection.typeOf(ImagePickerOptions.class);
            case 1:
                // One-entry map pairing DeprecationKeys.DEPRECATED with a note carrying the text
                // Deprecated in Java.
                return MapsKt.mapOf(new Pair(DeprecationKeys.DEPRECATED, new DeprecationNote("Deprecated in Java")));
            case 2:
                // Returns the raw Object class rather than a reflected type.
                return Object.class;
            case 3:
                // Non-null String; cases 4, 11, 13, 15, 16, 18, 19 and 25 to 27 return the same
                // type.
                return Reflection.typeOf(String.class);
            case 4:
                return Reflection.typeOf(String.class);
            case 5:
                // Non-null AuthOptions type.
                return Reflection.typeOf(AuthOptions.class);
            case 6:
                // Boolean.TYPE is the primitive boolean class, giving Kotlin's non-null Boolean;
                // cases 8 and 21 match.
                return Reflection.typeOf(Boolean.TYPE);
            case 7:
                // A list type over GranularPermission with invariant projection; case 9 builds
                // the same.
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(GranularPermission.class)));
            case 8:
                return Reflection.typeOf(Boolean.TYPE);
            case 9:
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(GranularPermission.class)));
            case 10:
                // An invariant projection makes the element type exactly String, with neither in
                // nor out variance. Cases 12, 23 and the default build the same array type.
                return Reflection.typeOf(String[].class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            case 11:
                return Reflection.typeOf(String.class);
            case 12:
                return Reflection.typeOf(String[].class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            case 13:
                return Reflection.typeOf(String.class);
            case 14:
                // Map with non-null String keys and nullable Any values; case 17 is identical.
                return Reflection.typeOf(Map.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)),
                        KTypeProjection.Companion.invariant(Reflection.nullableTypeOf(Object.class)));
            case 15:
                return Reflection.typeOf(String.class);
            case 16:
                return Reflection.typeOf(String.class);
            case 17:
                return Reflection.typeOf(Map.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)),
                        KTypeProjection.Companion.invariant(Reflection.nullableTypeOf(Object.class)));
            case 18:
                return Reflection.typeOf(String.class);
            case 19:
                return Reflection.typeOf(String.class);
            case 20:
                // Nullable String, unlike the non-null String cases; case 28 matches.
                return Reflection.nullableTypeOf(String.class);
            case 21:
                return Reflection.typeOf(Boolean.TYPE);
            case 22:
                // Nullable Uri type.
                return Reflection.nullableTypeOf(Uri.class);
            case 23:
                return Reflection.typeOf(String[].class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            case 24:
                // Non-null AssetsOptions type.
                return Reflection.typeOf(AssetsOptions.class);
            case 25:
                return Reflection.typeOf(String.class);
            case 26:
                return Reflection.typeOf(String.class);
            case 27:
                return Reflection.typeOf(String.class);
            case 28:
                return Reflection.nullableTypeOf(String.class);
            default:
                // Reached by x = 29 and by any x outside 0 to 28.
                return Reflection.typeOf(String[].class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
        }
    }
}
