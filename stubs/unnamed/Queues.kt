// Stand-in for Expo's Queues: where an async function's body runs.
package unnamed

enum class Queues { MAIN, DEFAULT }
