// Stand-in for Expo's ComposeFunctionHolder, generic over its props.
package expo.modules.kotlin.views

class ComposeFunctionHolder<P>
