/*
 * One class serves many unrelated roles. The constructor fixes an int kind and an untyped target
 * object, and each interface method casts the target to the type it needs. Among the methods, only
 * skip and toString read kind. Every other method assumes the caller built the matching variant,
 * and calling a method meant for another role throws ClassCastException. The roles include a
 * ByteBuffer or InputStream byte reader, pivot transforms over a DrawContext, a ContentInfo
 * wrapper, menu callbacks, a set-once bitmap result, a thumbnail query and a property definer.
 */
package unnamed;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.work.impl.WorkDatabase;

import com.github.penfeizhou.animation.io.Reader;

import expo.modules.kotlin.views.ComposeFunctionHolder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class MultiValueHolder implements ThumbnailQuery, MenuPresenterCallback, MenuModelCallback, Reader, ContentInfoCompatImpl, InstanceFactory, TypefaceCallback, ImageHeaderReader, BitmapCallback, ComponentBuilder, Interpolation, LayoutOffsetCalculator {
   /**
    * This is the fallback used by the default constructor branch when the descriptor-based factory
    * cannot be loaded by reflection.
    */
   public static final GeneratedInfoFactory EMPTY_INFO_FACTORY = new GeneratedInfoFactory(1);
   /**
    * This is the only column requested by query, so the returned cursor carries just that column.
    */
   public static final String[] THUMBNAIL_PROJECTION = new String[]{"_data"};
   /**
    * Constructors set 0, 6, 7, 8, 12, 16, 17, 22, 23 or 24, or whatever the two-argument
    * constructor is given. skip treats 8 as a ByteBuffer and any other kind as an InputStream, and
    * toString special-cases only 12.
    */
   public final int kind;
   /**
    * Each method casts this to its own expected type, so it must match the role chosen at
    * construction.
    */
   public Object target;

   /**
    * Kind 0 copies each entry's key and value into a new HashMap. A later entry with a duplicate
    * key overwrites an earlier one.
    */
   public MultiValueHolder(Set entries) {
      this.kind = 0;
      this.target = new HashMap();
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         ModuleEntry entry = (ModuleEntry)iterator.next();
         ((HashMap)this.target).put(entry.key, entry.value);
      }

   }

   /**
    * Kind 12 wraps a platform ContentInfo. A null is rejected here rather than on the first call
    * to a getter.
    */
   public MultiValueHolder(ContentInfo info) {
      this.kind = 12;
      Objects.requireNonNull(info);
      this.target = info;
   }

   /**
    * For kind 17 the owner argument is ignored, and the target is a fresh AtomicState built from 2
    * and false.
    */
   public MultiValueHolder(StateOwner owner) {
      this.kind = 17;
      this.target = new AtomicState(2, false);
   }

   /**
    * Kind 8 keeps the caller's buffer itself and rewinds it to 0. The reader methods then move
    * this shared position, and the caller's own reads would move it too.
    */
   public MultiValueHolder(ByteBuffer buffer) {
      this.kind = 8;
      this.target = buffer;
      buffer.position(0);
   }

   /**
    * Kind 23 snapshots the builder's entries into a read-only map, so later changes to the builder
    * do not show through.
    */
   public MultiValueHolder(MapBuilder builder) {
      this.kind = 23;
      this.target = Collections.unmodifiableMap(new HashMap(builder.entries));
   }

   /**
    * Kind 24 stores the database and rejects null at construction.
    */
   public MultiValueHolder(WorkDatabase database) {
      this.kind = 24;
      Objects.requireNonNull(database);
      this.target = database;
   }

   /**
    * This is the only constructor that can supply the DrawContext, ActivityDelegate, InputStream,
    * BitmapResult and other targets that the matching methods cast to.
    */
   public MultiValueHolder(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public MultiValueHolder(int kind) {
      this.kind = kind;
      // Kinds 6, 7, 16 and 22 get, in that order, a zero counter, a Float slot per EdgeType, an
      // empty deque, or no target. Every other kind falls to the default branch and gets a
      // composite message-info factory.
      switch (kind) {
         case 6:
            this.target = new AtomicInteger(0);
            break;
         case 7:
            // There is one nullable value per EdgeType, all null at first. resolveInsets reads
            // slots 0 to 11 of this array.
            this.target = new Float[EdgeType.values().length];
            break;
         case 16:
            this.target = new ArrayDeque();
            break;
         case 22:
            this.target = null;
            break;
         default:
            MessageInfoFactory descriptorFactory;
            Class factoryClass;
            try {
               // The factory is loaded by name, so it is optional. Any Exception, whether a
               // missing class, a missing method, an invoke failure or a failed cast, falls back
               // to the empty factory.
               factoryClass = Class.forName("androidx.glance.appwidget.protobuf.DescriptorMessageInfoFactory");
               descriptorFactory = (MessageInfoFactory)factoryClass.getDeclaredMethod("getInstance").invoke((Object)null);
            } catch (Exception e) {
               descriptorFactory = EMPTY_INFO_FACTORY;
            }

            // The generated-message factory comes first, then the descriptor factory or its
            // fallback.
            MessageInfoFactory[] factories = new MessageInfoFactory[]{GeneratedInfoFactory.INSTANCE, descriptorFactory};
            CompositeInfoFactory composite = new CompositeInfoFactory();
            composite.factories = factories;
            this.target = composite;
      }

   }

   // The pivot packs x in its high 32 bits and y in its low 32 bits.
   public void rotate(long pivot, float degrees) {
      // The canvas moves its origin to the pivot, rotates, then moves back, so the pivot point
      // stays fixed. For example, pivot (10, 20) gives translate(10, 20), then rotate, then
      // translate(-10, -20). Without the last step the whole drawing would stay shifted.
      DrawCanvas canvas = ((DrawContext)this.target).getCanvas();
      // An arithmetic shift followed by the int cast keeps only the high 32 bits, which are the
      // raw float bits of x.
      int xBits = (int)(pivot >> 32);
      float pivotX = Float.intBitsToFloat(xBits);
      // Masking keeps the low 32 bits, the raw float bits of y.
      int yBits = (int)(pivot & 0xffffffffL);
      canvas.translate(pivotX, Float.intBitsToFloat(yBits));
      canvas.rotate(degrees);
      canvas.translate(-Float.intBitsToFloat(xBits), -Float.intBitsToFloat(yBits));
   }

   /**
    * This uses the same pivot sandwich as rotate, so the pivot point stays fixed while the canvas
    * scales around it.
    */
   public void scale(float scaleX, float scaleY, long pivot) {
      DrawCanvas canvas = ((DrawContext)this.target).getCanvas();
      int xBits = (int)(pivot >> 32);
      float pivotX = Float.intBitsToFloat(xBits);
      int yBits = (int)(pivot & 0xffffffffL);
      canvas.translate(pivotX, Float.intBitsToFloat(yBits));
      canvas.scale(scaleX, scaleY);
      canvas.translate(-Float.intBitsToFloat(xBits), -Float.intBitsToFloat(yBits));
   }

   public void translate(float left, float top) {
      ((DrawContext)this.target).getCanvas().translate(left, top);
   }

   // Shrinks the drawing size by the insets and moves the origin to the top-left inset.
   public void inset(float left, float top, float right, float bottom) {
      DrawContext context = (DrawContext)this.target;
      DrawCanvas canvas = context.getCanvas();
      // The current size is unpacked as width in the high bits and height in the low bits, then
      // both horizontal and both vertical insets are removed. For example, 100x50 with left 10,
      // top 5, right 20, bottom 5 gives 70x40.
      float width = Float.intBitsToFloat((int)(context.getSize() >> 32)) - (right + left);
      float height = Float.intBitsToFloat((int)(context.getSize() & 0xffffffffL)) - (bottom + top);
      long widthBits = Float.floatToRawIntBits(width);
      // Height is masked into the low 32 bits so its sign bit cannot spill into the width half,
      // and width goes into the high 32 bits.
      long size = Float.floatToRawIntBits(height) & 0xffffffffL | widthBits << 32;
      // Testing the negated >= also catches NaN, so a NaN dimension is reported the same way as a
      // negative one.
      if (!(Float.intBitsToFloat((int)(size >> 32)) >= 0.0F)
              || !(Float.intBitsToFloat((int)(size & 0xffffffffL)) >= 0.0F)) {
         ArgumentChecks.fail("Width and height must be greater than or equal to zero");
      }

      // Setting the reduced size and then translating by (left, top) makes the inset area the new
      // drawing space.
      context.setSize(size);
      canvas.translate(left, top);
   }

   // 0 is the resolved left-to-right direction and 1 the right-to-left one.
   public RectF resolveInsets(Context context, int layoutDirection) {
      // The target is the per-EdgeType array from kind 7. Each side takes the first non-null slot
      // along a fixed chain and becomes 0 if every slot in the chain is null.
      Float[] widths = (Float[])this.target;
      Objects.requireNonNull(context);
      if (layoutDirection != 0) {
         if (layoutDirection == 1) {
            // The flip flag is read from shared preferences with a default of true, so the flip
            // branch runs when no value is stored.
            if (context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", Context.MODE_PRIVATE)
                    .getBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", true)) {
               Float leftValue = widths[6];
               float left;
               // This is RTL with flipping: left tries slots 6, 2, 7, 0 in that order. For
               // example, if only slot 7 is 4 and slot 0 is 1, left is 4.
               if (leftValue == null && (leftValue = widths[2]) == null && (leftValue = widths[7]) == null && (leftValue = widths[0]) == null) {
                  left = 0.0F;
               } else {
                  left = leftValue;
               }

               Float topValue = widths[9];
               float top;
               // The top and bottom chains are the same in all three branches: top is 9, 3, 11, 8,
               // 0 and bottom is 10, 4, 11, 8, 0. Only the left and right chains change.
               if (topValue == null && (topValue = widths[3]) == null && (topValue = widths[11]) == null && (topValue = widths[8]) == null && (topValue = widths[0]) == null) {
                  top = 0.0F;
               } else {
                  top = topValue;
               }

               Float rightValue = widths[5];
               float right;
               // Right tries 5, 1, 7, 0, so compared with left-to-right both the 5/6 pair and the
               // 1/2 pair are swapped.
               if (rightValue == null && (rightValue = widths[1]) == null && (rightValue = widths[7]) == null && (rightValue = widths[0]) == null) {
                  right = 0.0F;
               } else {
                  right = rightValue;
               }

               Float bottomValue = widths[10];
               float bottom;
               if (bottomValue == null && (bottomValue = widths[4]) == null && (bottomValue = widths[11]) == null && (bottomValue = widths[8]) == null && (bottomValue = widths[0]) == null) {
                  bottom = 0.0F;
               } else {
                  bottom = bottomValue;
               }

               // The RectF carries four resolved widths in its left, top, right and bottom fields,
               // not rectangle coordinates.
               return new RectF(left, top, right, bottom);
            }

            // This is RTL without flipping: left tries 6, 1, 7, 0 and right tries 5, 2, 7, 0.
            // Compared with left-to-right, only slots 5 and 6 change sides.
            Float leftValue = widths[6];
            float left;
            if (leftValue == null && (leftValue = widths[1]) == null && (leftValue = widths[7]) == null && (leftValue = widths[0]) == null) {
               left = 0.0F;
            } else {
               left = leftValue;
            }

            Float topValue = widths[9];
            float top;
            if (topValue == null && (topValue = widths[3]) == null && (topValue = widths[11]) == null && (topValue = widths[8]) == null && (topValue = widths[0]) == null) {
               top = 0.0F;
            } else {
               top = topValue;
            }

            Float rightValue = widths[5];
            float right;
            if (rightValue == null && (rightValue = widths[2]) == null && (rightValue = widths[7]) == null && (rightValue = widths[0]) == null) {
               right = 0.0F;
            } else {
               right = rightValue;
            }

            Float bottomValue = widths[10];
            float bottom;
            if (bottomValue == null && (bottomValue = widths[4]) == null && (bottomValue = widths[11]) == null && (bottomValue = widths[8]) == null && (bottomValue = widths[0]) == null) {
               bottom = 0.0F;
            } else {
               bottom = bottomValue;
            }

            return new RectF(left, top, right, bottom);
         }

         // Any direction other than 0 or 1 is reported and returns null, so callers must handle a
         // null RectF.
         ErrorReporter.report("Expected resolved layout direction");
         return null;
      }

      // This is left-to-right: left tries 5, 1, 7, 0 and, further down, right tries 6, 2, 7, 0.
      Float leftValue = widths[5];
      float left;
      if (leftValue == null && (leftValue = widths[1]) == null && (leftValue = widths[7]) == null && (leftValue = widths[0]) == null) {
         left = 0.0F;
      } else {
         left = leftValue;
      }

      Float topValue = widths[9];
      float top;
      if (topValue == null && (topValue = widths[3]) == null && (topValue = widths[11]) == null && (topValue = widths[8]) == null && (topValue = widths[0]) == null) {
         top = 0.0F;
      } else {
         top = topValue;
      }

      Float rightValue = widths[6];
      float right;
      if (rightValue == null && (rightValue = widths[2]) == null && (rightValue = widths[7]) == null && (rightValue = widths[0]) == null) {
         right = 0.0F;
      } else {
         right = rightValue;
      }

      Float bottomValue = widths[10];
      float bottom;
      if (bottomValue == null && (bottomValue = widths[4]) == null && (bottomValue = widths[11]) == null && (bottomValue = widths[8]) == null && (bottomValue = widths[0]) == null) {
         bottom = 0.0F;
      } else {
         bottom = bottomValue;
      }

      return new RectF(left, top, right, bottom);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The erased generic cast lets a checked exception escape unchecked. The RuntimeException
      // return type lets callers write throw sneakyThrow(e) so the compiler sees that the branch
      // ends.
      throw (T) thrown;
   }

   @Override
   public int available() {
      // This is the number of bytes between the position and the limit of the kind 8 buffer.
      ByteBuffer buffer = (ByteBuffer)this.target;
      return buffer.limit() - buffer.position();
   }

   @Override
   public Component build() {
      // The delegate's component is wrapped, and a null result is passed through unwrapped.
      Component component = ((DelegateComponentBuilder)this.target).build();
      return component != null ? new WrappedComponent(component) : null;
   }

   @Override
   public void close() {
   }

   @Override
   public Object create() {
      // A new instance is built from the config and the scheduler held by the target's
      // dependencies.
      Dependencies dependencies = (Dependencies)this.target;
      return new ConfiguredInstance(dependencies.config, dependencies.scheduler);
   }

   @Override
   public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
      // For a submenu the panel is looked up by the root menu, otherwise by the menu itself.
      // Panels are scanned in order and the first match wins, and a null panels array counts as
      // empty.
      ActivityDelegate delegate = (ActivityDelegate)this.target;
      MenuModel rootMenu = menu.getRootMenu();
      boolean isSubMenu = true;
      if (rootMenu == menu) {
         isSubMenu = false;
      }

      MenuModel panelMenu = menu;
      if (isSubMenu) {
         panelMenu = rootMenu;
      }

      PanelState[] panels = delegate.panels;
      int count;
      if (panels != null) {
         count = panels.length;
      } else {
         count = 0;
      }

      PanelState panel = null;

      for(int index = 0; index < count; ++index) {
         PanelState candidate = panels[index];
         if (candidate != null && candidate.menu == panelMenu) {
            panel = candidate;
            break;
         }
      }

      if (panel != null) {
         // For a submenu the panel-closed callback receives the root menu and the panel is closed
         // with true. For a root menu allMenusAreClosing is passed through. If no panel matches,
         // nothing happens.
         if (isSubMenu) {
            delegate.callOnPanelClosed(panel.featureId, panel, rootMenu);
            delegate.closePanel(panel, true);
         } else {
            delegate.closePanel(panel, allMenusAreClosing);
         }
      }

   }

   @Override
   public int computeOffset(int left, int top, int right, int bottom, int start, int end) {
      // Only start and end are used, and the four bounds are ignored. The layout is read from the
      // lazy value on every call.
      return TextLayouts.getOffset(((LazyLayoutHolder)this.target).layout.getValue(), start, end);
   }

   @Override
   public ClipData getClip() {
      // Each ContentInfoCompat getter forwards straight to the wrapped platform ContentInfo from
      // kind 12.
      return ((ContentInfo)this.target).getClip();
   }

   @Override
   public int getSource() {
      return ((ContentInfo)this.target).getSource();
   }

   @Override
   public Bundle getExtras() {
      return ((ContentInfo)this.target).getExtras();
   }

   @Override
   public int getFlags() {
      return ((ContentInfo)this.target).getFlags();
   }

   @Override
   public Uri getLinkUri() {
      return ((ContentInfo)this.target).getLinkUri();
   }

   @Override
   public ContentInfo getWrapped() {
      return (ContentInfo)this.target;
   }

   @Override
   public float transform(float input) {
      // Interpolation is delegated as is to the target.
      return ((InterpolatorDelegate)this.target).transform(input);
   }

   @Override
   public float adjust(float value, float bound) {
      // It returns 0 for every input, and both arguments are unused.
      return 0.0F;
   }

   @Override
   public Cursor query(Uri uri) {
      // The uri's last path segment is bound to the video_id placeholder. Per the Uri API, a uri
      // with no path segments binds null.
      String[] selectionArgs = {uri.getLastPathSegment()};
      return ((ContentResolver)this.target)
              .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_PROJECTION, "kind = 1 AND video_id = ?", selectionArgs, null);
   }

   @Override
   public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
      ActionMenuView menuView = (ActionMenuView)this.target;
      MenuItemClickListener listener = menuView.mOnMenuItemClickListener;
      if (listener != null) {
         // The listener is cast to ToolbarListener to reach its owning toolbar, so any other
         // listener type throws ClassCastException.
         Toolbar toolbar = ((ToolbarListener)listener).owner;
         // Menu providers are asked in order and the first that handles the item wins. The toolbar's
         // own listener is consulted only when none does, and without one the item is not handled.
         Iterator iterator = toolbar.mMenuHostHelper.mMenuProviders.iterator();

         boolean handled;
         while(true) {
            if (!iterator.hasNext()) {
               ToolbarItemClickListener clickListener = toolbar.mOnMenuItemClickListener;
               if (clickListener == null) {
                  handled = false;
               } else {
                  handled = clickListener.onMenuItemClick(item);
               }
               break;
            }

            // Providers are asked only through handle(), which takes no arguments, so the item is
            // never passed to them.
            if (((MenuProviderEntry)iterator.next()).provider.handle()) {
               handled = true;
               break;
            }
         }

         return handled;
      } else {
         return false;
      }
   }

   @Override
   public void onDismissMenu(MenuModel menu) {
      // Dismissal is forwarded to the view's builder callback only when one is set.
      MenuPresenterCallback callback = ((ActionMenuView)this.target).mMenuBuilderCallback;
      if (callback != null) {
         callback.onDismissMenu(menu);
      }

   }

   @Override
   public boolean onOpenSubMenu(MenuModel menu) {
      ActivityDelegate delegate = (ActivityDelegate)this.target;
      // Only a root menu of a delegate with an action bar notifies the window callback, and not
      // once the delegate is destroyed. The feature id 108 is passed as is.
      if (menu == menu.getRootMenu() && delegate.hasActionBar) {
         Window.Callback callback = delegate.window.getCallback();
         if (callback != null && !delegate.destroyed) {
            callback.onMenuOpened(108, menu);
         }
      }

      // It returns true in every case, even when no callback was notified.
      return true;
   }

   @Override
   public byte peek() {
      // The relative get returns the next byte and also advances the position by one.
      return ((ByteBuffer)this.target).get();
   }

   @Override
   public int position() {
      return ((ByteBuffer)this.target).position();
   }

   /**
    * The relative bulk get throws BufferUnderflowException when fewer than length bytes remain, so
    * a normal return means exactly length bytes were copied.
    */
   @Override
   public int read(byte[] buffer, int offset, int length) {
      ((ByteBuffer)this.target).get(buffer, offset, length);
      return length;
   }

   @Override
   public void reset() {
      ((ByteBuffer)this.target).position(0);
   }

   @Override
   public InputStream toInputStream() {
      // The stream covers the whole backing array from index 0, regardless of position and limit.
      // array() throws for a buffer without an accessible array.
      return new ByteArrayInputStream(((ByteBuffer)this.target).array());
   }

   @Override
   public void setBitmapResult(Bitmap bitmap) {
      BitmapResult result = (BitmapResult)this.target;
      // The latch count acts as the set-once guard. The first call to setBitmapResult or
      // setException stores its value and counts down, and once the count reaches zero any later
      // call goes to the failure.
      if (result.latch.getCount() != 0L) {
         result.bitmap = bitmap;
         result.latch.countDown();
      } else {
         StateChecks.fail("Result has already been set!");
      }
   }

   @Override
   public void setException(Exception exception) {
      BitmapResult result = (BitmapResult)this.target;
      // The cause is wrapped in ExecutionException before the guard is checked, and the wrapper is
      // discarded if the result was already set.
      ExecutionException error = new ExecutionException(exception);
      if (result.latch.getCount() != 0L) {
         result.error = error;
         result.latch.countDown();
      } else {
         StateChecks.fail("Result has already been set!");
      }
   }

   @Override
   public void setTypeface(Typeface typeface) {
      ((TypefaceTarget)this.target).applyTypeface(typeface);
   }

   public void appendEntries(StringBuilder builder, Iterator iterator) throws IOException {
      // Entries are written as key=value joined by the joiner's separator, with none before the
      // first or after the last, and an empty iterator appends nothing. For example, a=1 and b=2
      // with separator ", " give a=1, b=2.
      TextJoiner joiner = (TextJoiner)this.target;
      if (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         builder.append(TextJoiner.stringify(entry.getKey()));
         builder.append("=");
         builder.append(TextJoiner.stringify(entry.getValue()));
         while (iterator.hasNext()) {
            builder.append(joiner.separator);
            Map.Entry next = (Map.Entry)iterator.next();
            builder.append(TextJoiner.stringify(next.getKey()));
            builder.append("=");
            builder.append(TextJoiner.stringify(next.getValue()));
         }
      }
   }

   @Override
   public long skip(long count) {
      try {
         // Kind 8 moves the buffer position directly and reports the full count. Other kinds skip
         // through the stream target.
         switch(this.kind) {
            case 8: {
               ByteBuffer buffer = (ByteBuffer)this.target;
               // Buffer.position throws IllegalArgumentException if the new position is negative
               // or past the limit, and a sum beyond int range is truncated by the cast first.
               buffer.position((int)((long)buffer.position() + count));
               return count;
            }
            default: {
               InputStream stream = (InputStream)this.target;
               // A negative count skips nothing and returns 0.
               if (count >= 0L) {
                  long remaining;
                  long skipped;
                  // The loop runs until the count is covered or the stream ends. For example, with
                  // count 10, skip returning 4, then 0, and read returning -1, remaining is 6 and
                  // the result is 4.
                  for(remaining = count; remaining > 0L; remaining -= skipped) {
                     skipped = stream.skip(remaining);
                     if (skipped <= 0L) {
                        // skip() may stall before the end; read one byte to tell the two apart
                        if (stream.read() == -1) {
                           break;
                        }

                        // read() consumed one byte, so that byte counts as skipped.
                        skipped = 1L;
                     }
                  }

                  return count - remaining;
               }

               return 0L;
            }
         }
      } catch (Throwable thrown) {
         // An IOException from the stream or the buffer's runtime exceptions escape unchanged and
         // unchecked through sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   public String toString() {
      switch(this.kind) {
         case 12:
            // Only kind 12 gets a custom form, showing the wrapped ContentInfo. Every other kind
            // uses Object.toString.
            return "ContentInfoCompat{" + (ContentInfo)this.target + "}";
         default:
            return super.toString();
      }
   }

   public int getStart() {
      // getStart and getEnd both read the live range held by the target on each call.
      return ((RangeHolder)this.target).range.getStart();
   }

   public int getEnd() {
      return ((RangeHolder)this.target).range.getEnd();
   }

   public void updateTimestamp() {
      TimedSource source = (TimedSource)this.target;
      long timestamp;
      // The override flag and the time are read together under the lock so they match. Without an
      // override the timestamp is Long.MIN_VALUE + 1.
      synchronized(TimeOverride.lock) {
         if (TimeOverride.active) {
            timestamp = TimeOverride.timeMs;
         } else {
            timestamp = -9223372036854775807L;
         }
      }

      // The timestamp is stored on the source before update(true) is called.
      source.timestamp = timestamp;
      source.update(true);
   }

   @Override
   public int getUInt16() throws EndOfFileException {
      // The value is big-endian, because the first byte read becomes the high byte. For example,
      // bytes 0x01 then 0x02 give 0x0102, which is 258.
      int high = this.getUInt8() << 8;
      return this.getUInt8() | high;
   }

   @Override
   public short getUInt8() throws EndOfFileException {
      try {
         int value = ((InputStream)this.target).read();
         if (value != -1) {
            // read returns 0 to 255 or -1, so the short keeps the unsigned byte value.
            return (short)value;
         } else {
            throw new EndOfFileException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public int readBytes(int count, byte[] buffer) throws EndOfFileException {
      try {
         int total = 0;
         int read = 0;
         // Reading repeats until count bytes arrive or the stream ends. For example, count 8 with
         // 3 bytes left returns 3, and the next call throws. A count of 0 returns 0 without
         // reading.
         for (; total < count; total += read) {
            read = ((InputStream)this.target).read(buffer, total, count - total);
            if (read == -1) {
               break;
            }
         }

         // End-of-file is raised only when nothing at all was read, so a partial read returns its
         // short total.
         if (total == 0 && read == -1) {
            throw new EndOfFileException();
         }

         return total;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Uses the cached converter for each type, else builds one and falls back to a lookup by type.
   public Object defineProperty(PropertyRef property) {
      Objects.requireNonNull(property);
      PropertyRegistry registry = (PropertyRegistry)this.target;
      String name = property.getName();
      // Each lookup key is the Kotlin class paired with false. On a miss the spec is built for
      // this call only, because nothing here puts it back into TypeCache.
      Pair holderKey = new Pair<>(Reflection.getOrCreateKotlinClass(ComposeFunctionHolder.class), Boolean.FALSE);
      TypeSpec holderSpec = TypeCache.cache.get(holderKey);
      if (holderSpec == null) {
         Object result;
         try {
            // Building the descriptor or the converter may throw. Any Throwable becomes a Failure,
            // which forces the ConverterLookup fallback below.
            TypeDescriptor descriptor = Descriptors.describe(TypeRefs.create(ComposeFunctionHolder.class, false,
                    Arrays.asList(new TypeArgument[]{TypeRefs.argument(FunctionProps.class, false, null)})));
            result = new TypeConverter(descriptor, ConverterKind.FUNCTION_HOLDER);
         } catch (Throwable e) {
            result = new Failure(e);
         }

         TypeConverter converter = (TypeConverter)(result instanceof Failure ? null : result);
         if (converter == null) {
            converter = ConverterLookup.forType(Reflection.typeOf(ComposeFunctionHolder.class, KTypeProjection.Companion.invariant(Reflection.typeOf(FunctionProps.class))));
         }

         holderSpec = new TypeSpec(converter, null);
      }

      Pair stringKey = new Pair<>(Reflection.getOrCreateKotlinClass(String.class), Boolean.FALSE);
      TypeSpec stringSpec = TypeCache.cache.get(stringKey);
      if (stringSpec == null) {
         Object result;
         try {
            TypeDescriptor descriptor = Descriptors.describe(TypeRefs.STRING);
            result = new TypeConverter(descriptor, ConverterKind.STRING);
         } catch (Throwable e) {
            result = new Failure(e);
         }

         TypeConverter converter = (TypeConverter)(result instanceof Failure ? null : result);
         TypeConverter resolved = converter == null ? ConverterLookup.forType(Reflection.typeOf(String.class)) : converter;
         stringSpec = new TypeSpec(resolved, null);
      }

      // Both specs are registered under the property name, holder first and string second, and a
      // component named after the property is returned.
      registry.define(name, new TypeSpec[]{holderSpec, stringSpec});
      return new PropertyComponent(property.getName());
   }
}
