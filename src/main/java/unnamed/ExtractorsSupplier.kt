package unnamed

// Supplies the extractors that unpack a media container; the unpacking is a player's.
interface ExtractorsSupplier
