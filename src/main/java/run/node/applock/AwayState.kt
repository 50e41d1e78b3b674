/*
 * Plain record holding how long the app was away and whether the phone was locked.
 */
package run.node.applock

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

internal class AwayState : Record {
  @Field var awayMs: Double? = null
  @Field var phoneLocked: Boolean = false
}
