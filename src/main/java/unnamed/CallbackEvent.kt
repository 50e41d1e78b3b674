/*
 * Marks a type as an event passed to callbacks; it declares no members.
 */
package unnamed

interface CallbackEvent
