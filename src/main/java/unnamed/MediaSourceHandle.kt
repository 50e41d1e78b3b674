/*
 * Marks a built media source; it declares no members.
 */
package unnamed

interface MediaSourceHandle
