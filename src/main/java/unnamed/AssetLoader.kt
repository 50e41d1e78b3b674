/*
 * Binds one asset so that run later loads it under a given prefix.
 */
package unnamed

import expo.modules.medialibrary.next.objects.asset.Asset

class AssetLoader(private val asset: Asset) {
  fun run(prefix: String) = asset.load(prefix)
}
