/*
 * Registers every asset id with the store first, then loads the assets one at a time in list
 * order, each on the IO dispatcher with the given prefix.
 */
package unnamed

import expo.modules.medialibrary.next.objects.asset.Asset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AssetMediaProcessor(val source : AssetStore): AssetSource {
    override suspend fun process(
        prefix: String,
        assets: List<Asset>
    ) {
        source.register(assets.map { it.id })
        for (asset in assets) {
            withContext(Dispatchers.IO) {
                AssetLoader(asset).run(prefix)
            }
        }
    }
}
