// Stand-in for Expo's local authentication options record.
package expo.modules.localauthentication

class AuthOptions
