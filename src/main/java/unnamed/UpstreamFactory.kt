package unnamed

// Opens the data sources a media source reads from; the reading is a player's.
interface UpstreamFactory
