/*
 * Exercises helpers that build gesture events, plus several small value types, under Robolectric.
 * A HandlerStateEvent subclass supplies extras, and createEventMap puts the handler tag and state
 * over them. createEvent fills an event, either new or reused from EVENTS_POOL, with surface,
 * view, type, state, payload and handler tag. Other tests pin the types each TypeTokenProvider
 * returns, UnsignedShort and IdAndState equality, hashing and formatting, and the ordinals and
 * defaults of tiny types.
 */
package unnamed

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.react.bridge.WritableMap
import expo.modules.imagepicker.ImagePickerOptions
import expo.modules.medialibrary.GranularPermission
import kotlin.reflect.typeOf
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventsTypesValuesTest {
  /**
   * Tag 7 and state 4 go to the constructor, while the extras also write a state of 0 that the map
   * must override.
   */
  private val stateEvent = object : HandlerStateEvent(7, 4) {
    override fun writeExtras(map: WritableMap) {
      map.putInt("x", 1)
      map.putInt("state", 0)
    }
  }

  @Test fun eventMapPutsTagAndStateOverExtras() {
    // The expected map shows extras written first and then handlerTag and state put on top, so the
    // constructor's state 4 replaces the extra 0.
    assertEquals(mapOf("x" to 1, "handlerTag" to 7, "state" to 4), EventUtils.createEventMap(stateEvent))
  }

  @Test fun createEventFillsNewOrPooledEvent() {
    val ctx = RuntimeEnvironment.getApplication()
    val view = View(ctx).apply { id = 9 }
    // In the expected fields the parent's id 5 becomes the surfaceId and the view's own id 9
    // becomes the viewId.
    FrameLayout(ctx).apply { id = 5; addView(view) }
    val payload = object : EventPayload {}
    fun fields(e: GestureHandlerEvent) = listOf(e.surfaceId, e.viewId, e.eventType, e.stateEvent, e.payload, e.handlerTag)
    val handler = TouchHandler(view, 3)
    assertEquals(listOf(5, 9, 1, stateEvent, payload, 3), fields(EventUtils.createEvent(handler, 1, stateEvent, payload)))
    // Stale type 6 and tag 8 are set first, so the check after reuse proves every field is
    // overwritten to type 2 and tag 3.
    val pooled = GestureHandlerEvent().apply { eventType = 6; handlerTag = 8 }
    GestureHandlerEvent.EVENTS_POOL.add(pooled)
    // A non-empty pool is drawn from before allocating, so the very same object comes back.
    assertSame(pooled, EventUtils.createEvent(handler, 2, stateEvent, payload))
    assertEquals(listOf(5, 9, 2, stateEvent, payload, 3), fields(pooled))
    // inspectHint changes nothing.
    val info = EditorInfo()
    val text = TextView(ctx).also { FrameLayout(ctx).addView(it) }
    EventUtils.inspectHint(info, BaseInputConnection(text, false), text)
    assertNull(info.hintText)
  }

  @Test fun providersReturnTheirTypes() {
    assertEquals(typeOf<ImagePickerOptions>(), TypeTokenProvider.PROVIDER_0())
    assertEquals(typeOf<String?>(), TypeTokenProvider.PROVIDER_20())
    assertEquals(typeOf<Map<String, Any?>>(), TypeTokenProvider.PROVIDER_14())
    assertEquals(typeOf<Array<String>>(), TypeTokenProvider.PROVIDER_10())
    assertEquals(typeOf<List<GranularPermission>>(), TypeTokenProvider.PROVIDER_7())
    assertEquals(mapOf(DeprecationKeys.DEPRECATED to DeprecationNote("Deprecated in Java")), TypeTokenProvider.PROVIDER_1())
    assertSame(Any::class.java, TypeTokenProvider.PROVIDER_2())
    // An index outside the named providers, such as 99, yields the same type as PROVIDER_10.
    assertEquals(typeOf<Array<String>>(), TypeTokenProvider(99)())
  }

  @Test fun unsignedShortAndIdAndState() {
    // -1 as a short has all bits set, so it prints as 65535 and compares above 1 as an unsigned
    // value.
    val max = UnsignedShort(-1)
    assertTrue(max.compareTo(UnsignedShort(1)) > 0)
    assertEquals("65535", max.toString())
    assertEquals(UnsignedShort(-1), max)
    assertNotEquals(UnsignedShort(1), max)
    fun ids(id: String, state: WorkState) = IdAndState().also { it.id = id; it.state = state }
    val a = ids("a", WorkState.RUNNING)
    // A freshly built String with the same characters shows that id equality goes by content, not
    // identity.
    assertEquals(ids(String(charArrayOf('a')), WorkState.RUNNING), a)
    assertNotEquals(ids("a", WorkState.FAILED), a)
    // The hash is the state's hash plus 31 times the id's hash, so a different state alone changes
    // it.
    assertEquals(WorkState.RUNNING.hashCode() + 31 * "a".hashCode(), a.hashCode())
    assertEquals("IdAndState(id=a, state=RUNNING)", a.toString())
  }

  @Test fun smallValueTypes() {
    assertEquals(2, IndexFlagPair(1, 2, true).index)
    assertEquals("Message was missing required fields.  (Lite runtime could not determine which fields were missing).",
      MissingFieldsException().message)
    assertEquals(0, ClassValueCheck.FLAG)
    assertNull(NullCallable.INSTANCE.call())
    assertSame(HolderDefaults, DefaultsHolder.DEFAULTS)
    val seen = mutableListOf<CallbackEvent>()
    val event = object : CallbackEvent {}
    EventCallback { seen += it }.handle(event)
    assertEquals(listOf(event), seen)
    assertEquals(listOf(0, 1, 2), listOf(LengthKind.Short, LengthKind.Long, LengthKind.Indefinite).map { it.ordinal })
    // RESUMED at ordinal 4 means three constants sit between it and DESTROYED.
    assertEquals(listOf(0, 4), listOf(LifecycleState.DESTROYED, LifecycleState.RESUMED).map { it.ordinal })
  }
}
