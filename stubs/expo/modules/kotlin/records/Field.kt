// Stand-in for Expo's Field: marks a Record property filled from the JavaScript key of its name.
package expo.modules.kotlin.records

@Target(AnnotationTarget.FIELD)
annotation class Field
