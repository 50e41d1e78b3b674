package unnamed

class FixedCornerSize(val size: Float)
