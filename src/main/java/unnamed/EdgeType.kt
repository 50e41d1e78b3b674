package unnamed

/** A border edge as styles name it; its ordinal is the slot resolveInsets reads. */
enum class EdgeType { ALL, LEFT, RIGHT, TOP, BOTTOM, START, END, HORIZONTAL, VERTICAL, BLOCK_START, BLOCK_END, BLOCK }
