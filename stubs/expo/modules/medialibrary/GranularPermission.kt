// Stand-in for Expo's media library granular permission enum.
package expo.modules.medialibrary

enum class GranularPermission
