/*
 * Marks the data attached to a gesture handler event.
 */
package unnamed

interface EventPayload
