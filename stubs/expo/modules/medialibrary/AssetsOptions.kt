// Stand-in for Expo's media library assets query options record.
package expo.modules.medialibrary

class AssetsOptions
