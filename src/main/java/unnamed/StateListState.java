/*
 * Parses the <item> children of a state-list XML element into a StateListBuilder. Each item gets a
 * ShapeModel built from the two resource ids at positions 0 and 1 of Styleable.attrs, plus a state
 * spec built from its other attributes. The builder keeps parallel stateSpecs and items arrays,
 * growing them by 10 as needed. The StateListState constructor then takes count, the default shape
 * and both arrays from the builder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import run.zyeta.node.R;

public final class StateListState {
    public final int count;
    public final ShapeModel defaultShape;
    public final int[][] stateSpecs;
    public final ShapeModel[] shapes;

    public StateListState(StateListBuilder builder) {
        // The arrays are assigned from the builder, not copied; only the first count entries of
        // stateSpecs and shapes are in use.
        this.count = builder.size;
        this.defaultShape = builder.defaultItem;
        this.stateSpecs = builder.stateSpecs;
        this.shapes = builder.items;
    }

    public static void parse(
            StateListBuilder builder,
            Context context,
            XmlResourceParser parser,
            AttributeSet attrs,
            Resources.Theme theme
    ) throws IOException, XmlPullParserException {
        TypedArray typedArray;
        // Child elements sit one level below the current element.
        int depth = parser.getDepth() + 1;
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT) {
                return;
            }
            int depth2 = parser.getDepth();
            // An end tag above the child level closes the parent, which ends parsing.
            if (depth2 < depth && type == XmlPullParser.END_TAG) {
                return;
            }
            // Only item start tags at or above the child level count, so items nested deeper are
            // ignored.
            if (type == XmlPullParser.START_TAG && depth2 <= depth && parser.getName().equals("item")) {
                ShapeModel build;
                Resources resources = context.getResources();
                // i is 0 here; it serves both as the default style arguments and as the attribute
                // index in the loop below.
                int i = 0;
                if (theme == null) {
                    typedArray = resources.obtainAttributes(attrs, Styleable.attrs);
                } else {
                    typedArray = theme.obtainStyledAttributes(attrs, Styleable.attrs, i, i);
                }
                build = ShapeModel.builder(
                        context,
                        typedArray.getResourceId(0, 0),
                        typedArray.getResourceId(1, 0),
                        new FixedCornerSize(0.0F)
                ).build();
                // The typed array is recycled once the two ids are read; the loop reads the
                // AttributeSet directly.
                typedArray.recycle();
                int attributeCount = attrs.getAttributeCount();
                int[] stateSet = new int[attributeCount];
                int stateCount = 0;
                while (i < attributeCount) {
                    int attributeNameResource = attrs.getAttributeNameResource(i);
                    // The two shape attributes are skipped; every other attribute becomes one
                    // state entry.
                    if (attributeNameResource != R.attr.shapeAppearance
                            && attributeNameResource != R.attr.shapeAppearanceOverlay) {
                        int nextCount = stateCount + 1;
                        // A state attribute set to false is stored as its negated id
                        if (!attrs.getAttributeBooleanValue(i, false)) {
                            // getAttributeBooleanValue returns false for a false or non-boolean
                            // value. Example: state_pressed true and state_enabled false give the
                            // pair (pressed id, -enabled id).
                            attributeNameResource = -attributeNameResource;
                        }
                        stateSet[stateCount] = attributeNameResource;
                        stateCount = nextCount;
                    }
                    i++;
                }
                int[] trimStateSet = StateSet.trimStateSet(stateSet, stateCount);
                int index = builder.size;
                // The first item, or any item with an empty state set, becomes the default; a
                // later match overrides an earlier one.
                if (index == 0 || trimStateSet.length == 0) {
                    builder.defaultItem = build;
                }
                if (index >= builder.stateSpecs.length) {
                    // Growth example: with 10 entries stored and arrays of length 10, adding index
                    // 10 grows both arrays to 20 and copies the 10 used entries.
                    int newSize = index + 10;
                    int[][] grownSpecs = new int[newSize][];
                    System.arraycopy(
                            builder.stateSpecs,
                            0,
                            grownSpecs,
                            0,
                            index
                    );
                    builder.stateSpecs = grownSpecs;
                    ShapeModel[] grownShapes = new ShapeModel[newSize];
                    System.arraycopy(
                            builder.items,
                            0,
                            grownShapes,
                            0,
                            index
                    );
                    builder.items = grownShapes;
                }
                builder.stateSpecs[index] = trimStateSet;
                builder.items[index] = build;
                // size advances only after both arrays hold the new entry.
                builder.size = index + 1;
            }
        }
    }
}
