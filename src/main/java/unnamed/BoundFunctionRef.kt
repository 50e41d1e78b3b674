package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

open class BoundFunctionRef(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
  FunctionReferenceImpl(arity, owner, name, signature, flags)
