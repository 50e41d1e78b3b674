package unnamed

// A load-error retry policy; id is the shared lambda's number, 15 the default policy.
class RetryPolicy(val id: Int)
