// Stand-in for Expo's image picker options record.
package expo.modules.imagepicker

class ImagePickerOptions
