package unnamed

// Hands a source the supplier's extractors; id is the shared lambda's number.
class ExtractorAdapter(id: Int, val supplier: ExtractorsSupplier)
