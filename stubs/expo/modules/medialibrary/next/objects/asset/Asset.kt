// Stand-in for expo-media-library's next Asset: the native asset's id, and the loads asked of it.
package expo.modules.medialibrary.next.objects.asset

class Asset(val id: String) {
  val loads = ArrayList<String>()

  fun load(prefix: String) {
    loads.add(prefix)
  }
}
