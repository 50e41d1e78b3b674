// Stand-in for the Compose runtime's composer: slots read in call order (one list per group path), effects launched in the composer's scope, and a record of what was shown.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

interface ComposeContext

class ComposerState(val scope: CoroutineScope) : ComposeContext {
  var skipping = false
  val record = mutableListOf<Any?>()
  val locals = mutableMapOf<String, Any?>()
  private val slots = mutableMapOf<String, MutableList<Any?>>()
  private val cursors = ArrayDeque<Int>()
  private var path = ""
  private var cursor = 0

  fun compose(content: Function2<Any?, Any?, Any?>, flags: Int = 0) {
    path = ""
    cursor = 0
    content(this, flags)
  }

  fun isSkipping() = skipping

  fun skipGroup() {
    record += "skipped"
  }

  fun startGroup(key: Int) {
    cursors.addLast(cursor)
    path += "/$key"
    cursor = 0
  }

  fun endGroup(unused: Boolean) {
    path = path.substringBeforeLast('/')
    cursor = cursors.removeLast()
  }

  fun remembered(): Any? {
    val list = slots.getOrPut(path) { mutableListOf() }
    if (cursor == list.size) list += ComposerSlots.EMPTY
    return list[cursor++]
  }

  fun remember(value: Any?) {
    slots.getValue(path)[cursor - 1] = value
  }

  fun changed(value: Any?): Boolean {
    val old = remembered()
    remember(value)
    return old != value
  }
}

object EmptyMarker

object ComposerSlots {
  @JvmField val EMPTY = EmptyMarker
}

interface ReadableState {
  val value: Any?
}

class MutableValue(override var value: Any?) : ReadableState

object StateFactory {
  @JvmStatic fun mutableStateOf(value: Any?) = MutableValue(value)

  /** Remembers a state starting at [initial] and launches [producer] on it once, when first composed. */
  @JvmStatic
  fun produceState(composer: ComposerState, initial: Any?, producer: Function2<*, *, *>): ReadableState {
    var state = composer.remembered()
    if (state == ComposerSlots.EMPTY) {
      state = MutableValue(initial)
      composer.remember(state)
      composer.scope.launch { (producer as SuspendBody).body(state) }
    }
    return state as MutableValue
  }
}

object Effects {
  /** Launches [block] when first composed, and again (cancelling the last) whenever a key changes. */
  @JvmStatic
  fun launchCollect(key1: Any?, key2: Any?, block: Function2<*, *, *>, composer: ComposerState) {
    val changed = composer.changed(key1) or composer.changed(key2)
    val job = composer.remembered()
    if (changed || job == ComposerSlots.EMPTY) {
      (job as? Job)?.cancel()
      composer.remember(composer.scope.launch { (block as SuspendBody).body(this) })
    }
  }

  @JvmStatic
  fun sideEffect(effect: RefreshCallback, composer: ComposerState) {
    // The effect runs at once, during composition; Compose runs a SideEffect only after the
    // composition is applied.
    composer.record += effect
    effect()
  }
}

object Surfaces {
  @JvmStatic
  fun render(flags: Int, packedSize: Long, composer: ComposerState, modifier: LayoutModifier, content: Function2<*, *, *>) {
    composer.record.add(listOf(packedSize, modifier, content))
  }
}

object Placeholders {
  @JvmStatic
  fun empty(composer: ComposerState, flags: Int) {
    composer.record += "placeholder"
  }
}

/** A composition local bound to a value; a local itself is its binding to null. */
class LocalBinding(val key: String, val value: Any?) {
  fun provides(value: Any?) = LocalBinding(key, value)
}

object LocalScopes {
  @JvmStatic
  fun provideAll(bindings: Array<LocalBinding>, content: Function2<Any?, Any?, Any?>, composer: ComposeContext, flags: Int) {
    bindings.forEach { (composer as ComposerState).locals[it.key] = it.value }
    content(composer, 0)
  }
}

object ComposableLambdas {
  @JvmStatic
  fun create(key: Int, lambda: Function2<Any?, Any?, Any?>, composer: ComposeContext) = lambda
}
