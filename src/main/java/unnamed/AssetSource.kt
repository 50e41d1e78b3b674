/*
 * Declares a suspending step that processes a list of assets under one prefix.
 */
package unnamed

import expo.modules.medialibrary.next.objects.asset.Asset

interface AssetSource {
  suspend fun process(prefix: String, assets: List<Asset>)
}
