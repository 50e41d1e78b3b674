package unnamed

import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

object ProjectionFactory {
  @JvmStatic fun invariant(type: KType): KTypeProjection = KTypeProjection.invariant(type)
}

object TypeProjections {
  @JvmStatic fun invariant(type: KType): KTypeProjection = ProjectionFactory.invariant(type)
}
