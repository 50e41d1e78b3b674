/*
 * Runs one of nineteen small suspend bodies, chosen by the kind field, against the object held in
 * data. The bodies apply a flag, close a recording or other closeable, clear a screen flash, drain
 * a byte source, open a text classification session, run the update reaper, hide an overlay, save
 * a captured picture, forward session events, and start a camera graph and its surfaces. create
 * copies kind and data into a fresh instance bound to a new continuation. invoke builds that
 * instance and runs invokeSuspend with Unit, and invokeSuspend dispatches on kind. Each body first
 * rethrows a failed incoming result, and any throwable leaves unwrapped.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Trace;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import com.facebook.react.bridge.ReactMarker;

import expo.modules.camera.PictureFormat;
import expo.modules.camera.PictureOptions;
import expo.modules.camera.PictureRef;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.splashscreen.SplashScreenOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * kind selects both the cast applied to data in create and the body run in invokeSuspend; in each
 * of the three switches an unknown kind falls into the kind-18 branch.
 */
public final class CameraCoroutine extends CoroutineLambdaBase implements Function2 {
   /**
    * Set once in the constructor and never changed; values 0 to 18 are handled explicitly, and
    * anything else behaves like 18.
    */
   public final int kind;
   /**
    * Untyped payload whose real type depends on kind, for example a PictureSavingTask for kind 10;
    * a payload of the wrong type fails with ClassCastException in create. Only kind 11 checks for
    * null.
    */
   public final Object data;

   /**
    * Same effect as the other constructor; create uses this argument order for kinds 1 and 17.
    */
   public CameraCoroutine(SuspendContinuation continuation, Object data, int kind) {
      super(2, continuation);
      this.kind = kind;
      this.data = data;
   }

   /**
    * Used by create for every kind except 1 and 17.
    */
   public CameraCoroutine(Object data, SuspendContinuation continuation, int kind) {
      super(2, continuation);
      this.kind = kind;
      this.data = data;
   }

   /**
    * The value argument is ignored, so the scope or Unit passed to invoke is never stored; the new
    * instance reuses only kind and data with the fresh continuation. Kind 18 and any unknown kind
    * both cast data to CallbackHolder.
    */
   @Override
   public final SuspendContinuation create(Object value, SuspendContinuation continuation) {
      int kind = this.kind;
      Object data = this.data;
      switch (kind) {
         case 0:
            return new CameraCoroutine((FlagTarget) data, continuation, 0);
         case 1:
            return new CameraCoroutine(continuation, (RecordingHolder) data, 1);
         case 2:
            return new CameraCoroutine((ScreenFlashOwner) data, continuation, 2);
         case 3:
            return new CameraCoroutine((CloseableTarget) data, continuation, 3);
         case 4:
            return new CameraCoroutine((ByteSource) data, continuation, 4);
         case 5:
            return new CameraCoroutine((TextClassifierHolder) data, continuation, 5);
         case 6:
            return new CameraCoroutine((JobHolder) data, continuation, 6);
         case 7:
            return new CameraCoroutine((ReaperTask) data, continuation, 7);
         case 8:
            return new CameraCoroutine((OverlayController) data, continuation, 8);
         case 9:
            return new CameraCoroutine((OverlayView) data, continuation, 9);
         case 10:
            return new CameraCoroutine((PictureSavingTask) data, continuation, 10);
         case 11:
            return new CameraCoroutine((SessionConfigData) data, continuation, 11);
         case 12:
            return new CameraCoroutine((ActionHolder) data, continuation, 12);
         case 13:
            return new CameraCoroutine((SplashScreenOptions) data, continuation, 13);
         case 14:
            return new CameraCoroutine((ScheduledTask) data, continuation, 14);
         case 15:
            return new CameraCoroutine((ActiveState) data, continuation, 15);
         case 16:
            return new CameraCoroutine((PendingAction) data, continuation, 16);
         case 17:
            return new CameraCoroutine(continuation, (UseCaseCameraSetup) data, 17);
         case 18:
         default:
            return new CameraCoroutine((CallbackHolder) data, continuation, 18);
      }
   }

   /**
    * Every call makes a new instance and runs it from the start. Kinds 6 and 14 receive Unit
    * instead of a coroutine scope, so callers must pass that type.
    */
   @Override
   public final Object invoke(Object input, Object continuation) {
      // The casts only check the argument type, because create discards it, so every branch does
      // the same work apart from which type it accepts.
      switch (this.kind) {
         case 0:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 1:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 2:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 3:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 4:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 5:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 6:
            return ((CameraCoroutine) this.create((Unit) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 7:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 8:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 9:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 10:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 11:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 12:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 13:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 14:
            return ((CameraCoroutine) this.create((Unit) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 15:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 16:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 17:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
         case 18:
         default:
            return ((CameraCoroutine) this.create((CoroutineScope) input, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The catch sends every throwable through sneakyThrow, so checked exceptions such as an
      // IOException rethrown after closeFinally leave this method as they are instead of wrapped.
      try {
         switch (this.kind) {
            case 0:
               // throwOnFailure rethrows the exception when result carries a failure; doing it
               // first means no side effect runs after a failed resume.
               ResultKt.throwOnFailure(result);
               ((FlagTarget) this.data).applyFlag(true);
               return Unit.INSTANCE;
            case 1: {
               ResultKt.throwOnFailure(result);
               // A null recording means there is nothing to close, and the body still completes
               // with Unit.
               ActiveRecording recording = ((RecordingHolder) this.data).recording;
               if (recording != null) {
                  recording.close();
               }

               return Unit.INSTANCE;
            }
            case 2: {
               ResultKt.throwOnFailure(result);
               // Clearing is skipped when no screen flash is set, but the debug line below is
               // still logged in both cases.
               ScreenFlashHandle screenFlash = ((ScreenFlashOwner) this.data).screenFlash;
               if (screenFlash != null) {
                  screenFlash.clear();
               }

               if (CameraLog.isDebugEnabled("CXCP")) {
                  Log.d("CXCP", "screenFlashPostCapture: ScreenFlash.clear() invoked");
               }

               return Unit.INSTANCE;
            }
            case 3:
               ResultKt.throwOnFailure(result);
               ((CloseableTarget) this.data).close();
               return Unit.INSTANCE;
            case 4: {
               ResultKt.throwOnFailure(result);
               ByteSource source = (ByteSource) this.data;
               byte[] bytes;
               // Returns null rather than an empty array when the source is exhausted; otherwise
               // it reads buffer.size bytes, the whole buffered content, in one call.
               if (source.isExhausted()) {
                  bytes = null;
               } else {
                  ReadBuffer buffer = source.buffer();
                  bytes = buffer.readBytes(buffer.size);
               }

               // The byte array or null becomes the coroutine's result, unlike most kinds, which
               // return Unit.
               return bytes;
            }
            case 5: {
               ResultKt.throwOnFailure(result);
               TextClassifierHolder holder = (TextClassifierHolder) this.data;
               Context androidContext = holder.context;
               TextWidgetType type = holder.widgetType;
               // The session is built from the app's package name and a widget name derived from
               // the holder's widget type.
               TextClassificationManager tcm = androidContext.getSystemService(TextClassificationManager.class);
               int ordinal = type.ordinal();
               String widget;
               // The widget type is mapped by ordinal: 0 gives edittext, 1 gives textview, and any
               // other ordinal throws NoWhenBranchMatchedException before any session is created.
               if (ordinal != 0) {
                  if (ordinal != 1) {
                     throw new NoWhenBranchMatchedException();
                  }

                  widget = "textview";
               } else {
                  widget = "edittext";
               }

               TextClassificationCompat.verifyApi();
               TextClassifier classifier = tcm.createTextClassificationSession(
                     new TextClassificationContext.Builder(androidContext.getPackageName(), widget).build());
               // The session is stored on the holder and also returned as the result, so callers
               // can read it from either place.
               holder.classifier = classifier;
               return classifier;
            }
            // Only clears the holder's current reference; nothing else is touched.
            case 6:
               ResultKt.throwOnFailure(result);
               ((JobHolder) this.data).current = null;
               return Unit.INSTANCE;
            case 7: {
               ReaperTask task = (ReaperTask) this.data;
               // data is read before the failure check here, unlike the other kinds, but nothing
               // is used until after it.
               ResultKt.throwOnFailure(result);

               try {
                  // The launched update is fetched from the provider at the moment of reaping and
                  // passed with the config, database, directory and selection policy.
                  UpdateReaper.reap(task.config, task.database, task.directory,
                        task.launcherProvider.invoke().launchedUpdate(), task.selectionPolicy);
               } catch (CancellationException e) {
                  throw e;
               } catch (Exception e) {
                  task.logger.error("Could not run Reaper.", e, ErrorCode.Unknown, null);
               }

               return Unit.INSTANCE;
            }
            case 8: {
               ResultKt.throwOnFailure(result);
               OverlayController controller = (OverlayController) this.data;
               // Nothing happens when the overlay is already hidden; visible is reset to false
               // even when the view reference or the view itself is gone.
               if (controller.visible) {
                  Reference viewRef = controller.viewRef;
                  if (viewRef != null) {
                     View displayView = (OverlayView) viewRef.get();
                     if (displayView != null) {
                        OverlayOptions overlayOptions = controller.options;
                        // With fadeOut set, the view fades to alpha 0 over 300 ms and a
                        // DeferredRunnable built from the controller and view runs at the end;
                        // this branch itself neither removes the view nor clears viewRef or the
                        // marker listener.
                        if (overlayOptions != null && overlayOptions.fadeOut) {
                           displayView.animate().alpha(0.0F).setDuration(300L)
                                 .withEndAction(new DeferredRunnable(controller, 17, displayView)).start();
                        } else {
                           // The view is removed only when its parent is a ViewGroup; a detached
                           // view skips removal but still has its reference and marker listener
                           // cleared.
                           ViewParent parent = displayView.getParent();
                           ViewGroup group;
                           if (parent instanceof ViewGroup) {
                              group = (ViewGroup) parent;
                           } else {
                              group = null;
                           }

                           if (group != null) {
                              group.removeView(displayView);
                           }

                           controller.viewRef = null;
                           ReactMarker.removeListener(controller.markerListener);
                        }
                     }
                  }

                  controller.visible = false;
               }

               return Unit.INSTANCE;
            }
            case 9:
               ResultKt.throwOnFailure(result);
               // Hiding is delegated entirely to OverlayView.hide.
               OverlayView.hide((OverlayView) this.data);
               return Unit.INSTANCE;
            case 10: {
               // Saves a captured image and answers through the promise or, in fast mode, through
               // the listener. skipProcessing writes the bytes as they are; otherwise the image is
               // decoded, possibly mirrored and downsampled, and re-encoded.
               ResultKt.throwOnFailure(result);
               PictureSavingTask task = (PictureSavingTask) this.data;
               File directory = task.directory;
               byte[] imageData = task.imageData;
               PicturePromise promise = task.promise;
               PictureOptions options = task.options;
               Bundle bundle;
               // Unprocessed path: the captured bytes go straight to a file and are never decoded
               // into a bitmap.
               if (options.getSkipProcessing()) {
                  try {
                     ByteArrayOutputStream output = new ByteArrayOutputStream();
                     try {
                        output.write(imageData);
                        // The extension comes from the requested image type, and the returned path
                        // feeds both the uri and the EXIF read that follows.
                        String path = PictureFiles.writeToFile(directory, output, options.getImageType().toExtension());
                        String uri = Uri.fromFile(new File(path)).toString();
                        // Width and height are read back from the written file's EXIF tags
                        // ImageWidth and ImageLength, with -1 passed as the fallback.
                        ExifData exif = new ExifData(path);
                        bundle = new Bundle();
                        bundle.putString("uri", uri);
                        bundle.putInt("width", exif.getAttributeInt(-1, "ImageWidth"));
                        bundle.putInt("height", exif.getAttributeInt(-1, "ImageLength"));
                        // The EXIF bundle is added only when requested; the uri, width and height
                        // are always present on success.
                        if (options.getExif()) {
                           bundle.putBundle("exif", ExifBundles.toBundle(exif));
                        }

                        if (options.getBase64()) {
                           // NO_WRAP keeps line breaks out of the string. This path encodes the
                           // original bytes.
                           bundle.putString("base64", Base64.encodeToString(imageData, Base64.NO_WRAP));
                        }
                     } catch (Throwable t) {
                        // closeFinally closes the stream before the throwable is rethrown; on
                        // success the stream is closed after the block.
                        CloseableKt.closeFinally(output, t);
                        throw t;
                     }

                     output.close();
                  } catch (IOException e) {
                     promise.reject("E_TAKING_PICTURE_FAILED", "An unknown I/O exception has occurred.", e);
                     e.printStackTrace();
                     bundle = null;
                  } catch (Exception e) {
                     promise.reject("E_TAKING_PICTURE_FAILED", "An unknown exception has occurred.", e);
                     e.printStackTrace();
                     bundle = null;
                  }
               } else {
                  try {
                     // Processed path: EXIF is parsed from the in-memory bytes rather than from a
                     // file.
                     ByteArrayInputStream input = new ByteArrayInputStream(imageData);
                     try {
                        bundle = new Bundle();
                        ExifData exif = new ExifData(input);
                        Map<String, Object> additionalExif = options.getAdditionalExif();
                        if (additionalExif != null) {
                           // Applied before Orientation is read, so the orientation used below is
                           // read after these additions.
                           ExifBundles.applyAdditionalExif(exif, additionalExif);
                        }

                        // Orientation is read with 1 passed as the fallback when the tag is
                        // absent.
                        int orientation = exif.getAttributeInt(1, "Orientation");
                        if (task.mirror) {
                           // mirrored counterpart of each EXIF orientation value
                           int mirrored;
                           // Values pair up 1 and 2, 3 and 4, 5 and 6, 7 and 8, so orientation 6
                           // becomes 5; anything outside 1 to 8 is written as 0. Only the stored
                           // tag changes, and decodeBitmap still receives the unmirrored value.
                           switch (orientation) {
                              case 1:
                                 mirrored = 2;
                                 break;
                              case 2:
                                 mirrored = 1;
                                 break;
                              case 3:
                                 mirrored = 4;
                                 break;
                              case 4:
                                 mirrored = 3;
                                 break;
                              case 5:
                                 mirrored = 6;
                                 break;
                              case 6:
                                 mirrored = 5;
                                 break;
                              case 7:
                                 mirrored = 8;
                                 break;
                              case 8:
                                 mirrored = 7;
                                 break;
                              default:
                                 mirrored = 0;
                                 break;
                           }

                           exif.setAttribute("Orientation", String.valueOf(mirrored));
                        }

                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        // inSampleSize starts at 1, full size, and doubles after each
                        // OutOfMemoryError; with a maximum downsampling of 4 the decoder tries 1,
                        // 2 and 4, then stops at 8 with a null bitmap.
                        bitmapOptions.inSampleSize = 1;
                        // Holds the last OutOfMemoryError so the rejection can carry it; it stays
                        // null when the maximum is below 1 and the loop exits before any attempt.
                        OutOfMemoryError outOfMemory = null;
                        Bitmap bitmap;
                        // retry decoding at halved resolution until it fits in memory
                        while (true) {
                           if (bitmapOptions.inSampleSize > options.getMaxDownsampling()) {
                              bitmap = null;
                              break;
                           }

                           try {
                              // decodeBitmap receives the current sample size and the original
                              // orientation on every attempt.
                              bitmap = task.decodeBitmap(imageData, orientation, options, bitmapOptions);
                           } catch (OutOfMemoryError e) {
                              outOfMemory = e;
                              bitmapOptions.inSampleSize *= 2;
                              continue;
                           }

                           break;
                        }

                        // A null bitmap means each allowed sample size ran out of memory or none
                        // was allowed; the promise is rejected and bundle set to null so nothing
                        // is delivered later.
                        if (bitmap == null) {
                           promise.reject("ERR_CAMERA_OUT_OF_MEMORY",
                                 "Cannot allocate enough space to process the taken picture.", outOfMemory);
                           bundle = null;
                        } else {
                           if (options.getExif()) {
                              bundle.putBundle("exif", ExifBundles.toBundle(exif));
                           }

                           // Width and height here are those of the decoded bitmap, so they shrink
                           // when downsampling was needed.
                           bundle.putInt("width", bitmap.getWidth());
                           bundle.putInt("height", bitmap.getHeight());
                           // With pictureRef the promise resolves with the bitmap itself, nothing
                           // is written to disk, no uri is set and the bitmap is not recycled;
                           // delivery at the end is skipped because pictureRef is set.
                           if (options.getPictureRef()) {
                              promise.resolve(new PictureRef(bitmap, task.runtime));
                           } else {
                              ByteArrayOutputStream output = new ByteArrayOutputStream();
                              try {
                                 // PNG is used when requested, JPEG for every other image type;
                                 // quality is scaled by 100 and truncated, so 0.5 gives 50.
                                 bitmap.compress(options.getImageType() == PictureFormat.PNG
                                       ? Bitmap.CompressFormat.PNG
                                       : Bitmap.CompressFormat.JPEG,
                                       (int) (options.getQuality() * 100.0), output);
                                 String path = PictureFiles.writeToFile(directory, output, options.getImageType().toExtension());
                                 // Recycled as soon as the file is written, so the bitmap must not
                                 // be touched after this point.
                                 bitmap.recycle();
                                 if (options.getExif()) {
                                    // copy the original EXIF attributes into the saved file
                                    ExifData savedExif = new ExifData(path);
                                    // The tag name in column 1 of each of the first 134 rows of
                                    // ExifTags.TAGS is looked up in the source EXIF, including the
                                    // mirrored orientation and any additional EXIF, and each
                                    // present value is set on the saved file before one save.
                                    String[][] tags = ExifTags.TAGS;
                                    for (int i = 0; i < 134; i++) {
                                       String tag = tags[i][1];
                                       String value = exif.getAttribute(tag);
                                       if (value != null) {
                                          savedExif.setAttribute(tag, value);
                                       }
                                    }

                                    savedExif.saveAttributes();
                                 }

                                 String uri = Uri.fromFile(new File(path)).toString();
                                 bundle.putString("uri", uri);
                                 // format is added only on this path; the skipProcessing result
                                 // has no format key.
                                 bundle.putString("format", options.getImageType().toExtension());
                                 if (options.getBase64()) {
                                    // Base64 here encodes the re-encoded output, not the captured
                                    // bytes.
                                    bundle.putString("base64", Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP));
                                 }
                              } catch (Throwable t) {
                                 CloseableKt.closeFinally(output, t);
                                 throw t;
                              }

                              output.close();
                           }
                        }
                     } catch (Throwable t) {
                        // The input stream is closed by closeFinally on failure and after the
                        // block on success.
                        CloseableKt.closeFinally(input, t);
                        throw t;
                     }

                     input.close();
                  } catch (Exception e) {
                     // Exceptions map to messages by type in this order; a PictureCodedException
                     // is rejected with its own code instead of E_TAKING_PICTURE_FAILED.
                     if (e instanceof Resources.NotFoundException) {
                        promise.reject("E_TAKING_PICTURE_FAILED", "Documents directory of the app could not be found.", e);
                     } else if (e instanceof IOException) {
                        promise.reject("E_TAKING_PICTURE_FAILED", "An unknown I/O exception has occurred.", e);
                     } else if (e instanceof IllegalArgumentException) {
                        promise.reject("E_TAKING_PICTURE_FAILED", "An incompatible parameter has been passed in. ", e);
                     } else if (e instanceof PictureCodedException) {
                        promise.rejectCoded((CodedException) e);
                     } else {
                        promise.reject("E_TAKING_PICTURE_FAILED", "An unknown exception has occurred.", e);
                     }

                     e.printStackTrace();
                     bundle = null;
                  }
               }

               // pictureRef results were already resolved and a null bundle means the promise was
               // already rejected, so only a successful file result reaches this delivery step.
               if (!options.getPictureRef() && bundle != null) {
                  // Fast mode wraps the result as an id and a data bundle and hands it to the
                  // listener; the promise is not resolved on this path.
                  if (options.getFastMode()) {
                     Bundle resultBundle = new Bundle();
                     Number id = options.getId();
                     // Fast mode needs an id; without one StateChecks.fail is called and null is
                     // returned instead of Unit.
                     if (id == null) {
                        StateChecks.fail("Required value was null.");
                        return null;
                     }

                     resultBundle.putInt("id", id.intValue());
                     resultBundle.putBundle("data", bundle);
                     task.listener.onPictureSaved(resultBundle);
                  } else {
                     promise.resolve(bundle);
                  }
               }

               return Unit.INSTANCE;
            }
            case 11: {
               ResultKt.throwOnFailure(result);
               SessionConfigData config = (SessionConfigData) this.data;
               // A null config, or a config without a listener, does nothing; otherwise the config
               // itself is passed as the event.
               if (config != null) {
                  SessionConfigListener listener = config.eventListener;
                  if (listener != null) {
                     listener.onEvent(config);
                  }
               }

               return Unit.INSTANCE;
            }
            case 12:
               ResultKt.throwOnFailure(result);
               ((ActionHolder) this.data).action.run();
               return Unit.INSTANCE;
            case 13: {
               ResultKt.throwOnFailure(result);
               SplashScreenOptions splashOptions = (SplashScreenOptions) this.data;
               // Copies the option's duration into a static field, so it is shared by every reader
               // of SplashScreenState.
               SplashScreenState.duration = splashOptions.getDuration();
               return Unit.INSTANCE;
            }
            case 14:
               ResultKt.throwOnFailure(result);
               ScheduledTask.execute((ScheduledTask) this.data);
               return Unit.INSTANCE;
            case 15: {
               ResultKt.throwOnFailure(result);
               ActiveState state = (ActiveState) this.data;
               // dispose runs only while isActive reports true; otherwise the handle is left
               // alone.
               if (state.isActive.getValue()) {
                  state.handle.dispose();
               }

               return Unit.INSTANCE;
            }
            case 16:
               ResultKt.throwOnFailure(result);
               ((PendingAction) this.data).run();
               return Unit.INSTANCE;
            case 17:
               ResultKt.throwOnFailure(result);
               // Setup is skipped entirely, with only a debug log, when the camera was closed
               // before this body ran.
               if (((UseCaseCameraSetup) this.data).closed.isSet()) {
                  if (CameraLog.isDebugEnabled("CXCP")) {
                     Log.d("CXCP", "UseCaseCamera is closed before starting the CameraGraph, skipping setup.");
                  }
               } else {
                  // The graph captured here is the one started below and handed to surface setup.
                  CameraGraphSession graph = ((UseCaseCameraSetup) this.data).graphHolder.graph();
                  GraphHolder graphHolder = ((UseCaseCameraSetup) this.data).graphHolder;
                  // graphRef is pointed at the holder's graph before the tracker is updated.
                  graphHolder.graphRef.current = graphHolder.graph();
                  GraphStateTracker tracker = graphHolder.stateTracker;
                  CameraGraphSession newGraph = graphHolder.graph();
                  // Under the tracker's lock, a tracker not yet CLOSED is moved through CLOSING
                  // and then CLOSED, and is then pointed at the new graph with state CLOSED.
                  synchronized (tracker.lock) {
                     if (CameraLog.isDebugEnabled("CXCP")) {
                        Log.d("CXCP", "Camera graph updated from " + tracker.graph + " to " + newGraph);
                     }

                     if (tracker.state != GraphLifecycle.CLOSED) {
                        tracker.updateState(GraphLifecycle.CLOSING, null);
                        tracker.updateState(GraphLifecycle.CLOSED, null);
                     }

                     tracker.graph = newGraph;
                     tracker.state = GraphLifecycle.CLOSED;
                  }

                  // A graph that was already closed is reported as misuse and the body ends; the
                  // tracker has already been updated, but no start and no surface setup happen.
                  if (graph.closed.isSet()) {
                     DebugLog.logMisuse(graph, " after calling close()", "Cannot start ");
                     return Unit.INSTANCE;
                  }

                  // The trace section covers the state broadcast and the controller start.
                  Trace.beginSection(graph + "#start");
                  Log.i("CXCP", "Starting " + graph);
                  GraphStateListener stateListener = graph.stateListener;
                  Log.d("CXCP", stateListener + " onGraphStarting");
                  // STARTING goes to the state flow first and then to each subscriber with its
                  // key, all before the controller is started.
                  stateListener.stateFlow.update(GraphState.STARTING);
                  for (GraphStateSubscriber subscriber : stateListener.listeners) {
                     subscriber.target.onStateChanged(subscriber.key(), GraphState.STARTING);
                  }

                  // The controller is started while holding its own lock.
                  GraphController controller = graph.controller;
                  synchronized (controller.lock) {
                     controller.start();
                  }

                  Trace.endSection();
                  // Stream configs are read after the graph has started and are passed on to
                  // surface setup.
                  Map streamConfigs = ((UseCaseCameraSetup) this.data).graphHolder.streamConfigs.getValue();
                  UseCaseCameraSetup setup = (UseCaseCameraSetup) this.data;
                  SessionConfigResult configResult = setup.sessionConfigResult.getValue();
                  SessionConfigData sessionConfig;
                  // The session config is used only when validation passes; an invalid result
                  // leaves it null and skips the surface lookup.
                  if (configResult.validation.getValue().isValid()) {
                     sessionConfig = configResult.sessionConfig.getValue();
                  } else {
                     sessionConfig = null;
                  }

                  if (sessionConfig != null) {
                     List captureSurfaces = Collections.unmodifiableList(sessionConfig.captureConfig.surfaces);
                     Iterable allSurfaces = sessionConfig.allSurfaces();
                     Iterator iterator = allSurfaces.iterator();
                     // first surface that is not part of the capture config
                     Object candidate;
                     // Stops at the first surface that is not in the capture list: with all
                     // surfaces a, b, c and capture surfaces a, c, the candidate is b. If every
                     // surface is in the capture list, the candidate ends as null.
                     do {
                        if (!iterator.hasNext()) {
                           candidate = null;
                           break;
                        }

                        candidate = iterator.next();
                     } while (captureSurfaces.contains((SurfaceEntry) candidate));

                     SurfaceEntry extraSurface = (SurfaceEntry) candidate;
                     if (extraSurface != null) {
                        // first throws NoSuchElementException when no stream maps to that surface;
                        // the stream found is not kept.
                        CollectionsKt.first(setup.graphHolder.streamsFor(CollectionsKt.listOf(extraSurface)));
                     }
                  }

                  if (CameraLog.isDebugEnabled("CXCP")) {
                     Log.d("CXCP", "Setting up Surfaces with UseCaseSurfaceManager");
                  }

                  // Validity is checked again through a fresh getValue rather than by reusing
                  // configResult.
                  if (((UseCaseCameraSetup) this.data).sessionConfigResult.getValue().validation.getValue().isValid()) {
                     SurfaceManager manager = ((UseCaseCameraSetup) this.data).surfaceManager.getValue();
                     SessionConfigResult currentConfig = ((UseCaseCameraSetup) this.data).sessionConfigResult.getValue();
                     CompletionSource completion;
                     // Under the manager's lock, the three checks allow surface setup only once,
                     // never after a stop and never while surfaces are already active.
                     synchronized (manager.lock) {
                        if (manager.setupJob != null) {
                           throw new IllegalStateException("Surfaces should only be set up once!");
                        }

                        if (manager.stopJob != null) {
                           throw new IllegalStateException("Surfaces being setup after stopped!");
                        }

                        if (manager.activeSurfaces != null) {
                           throw new IllegalStateException("Check failed.");
                        }

                        List surfaceList = currentConfig.surfaces.getValue();
                        setupSurfaces: {
                           try {
                              // Reference counts are raised on every surface before the async
                              // setup. If any surface is already closed, a cleanup coroutine is
                              // launched with the config and error, the completion is an already
                              // finished false, and setupJob stays unset.
                              SurfaceRefs.incrementAll(surfaceList);
                           } catch (SurfaceClosedError error) {
                              if (CameraLog.isWarnEnabled()) {
                                 Log.w("CXCP", "Failed to increment DeferrableSurfaces: Surfaces closed");
                              }

                              CoroutineBuilders.launch(manager.threads.scope, null, null,
                                    new CoroutineTask(currentConfig, error, null, 13), 3);
                              completion = Deferreds.completed(Boolean.FALSE);
                              break setupSurfaces;
                           }

                           // The async setup gets the config, manager, surfaces, stream configs
                           // and started graph; a SurfaceReleaser over the same list is attached
                           // to its completion.
                           DeferredResult setupJob = CoroutineBuilders.async(manager.threads.scope, null,
                                 new SurfaceSetupCoroutine(currentConfig, manager, surfaceList, streamConfigs, graph, null), 3);
                           completion = setupJob;
                           completion.onCompletion(new SurfaceReleaser(surfaceList, 2));
                           // Recording setupJob makes any later setup call fail the first check.
                           manager.setupJob = setupJob;
                        }
                     }

                     // The DEFAULT handler is attached outside the lock, to either the async job
                     // or the completed false result.
                     completion.onCompletion(CompletionHandlers.DEFAULT);
                  } else if (CameraLog.isErrorEnabled()) {
                     Log.e("CXCP", "Unable to create capture session due to conflicting configurations");
                  }
               }

               return Unit.INSTANCE;
            case 18:
            default:
               ResultKt.throwOnFailure(result);
               ((InvokableAction) ((CallbackHolder) this.data).callback).invoke();
               return Unit.INSTANCE;
         }
      } catch (Throwable thrown) {
         // Any throwable from a body leaves exactly as thrown, not wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows any throwable, checked or not, without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
