package unnamed

class DispatchHolder
