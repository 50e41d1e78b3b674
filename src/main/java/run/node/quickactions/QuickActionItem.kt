/*
 * Record for one quick action, with its id, title and icon strings.
 */
package run.node.quickactions

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

internal class QuickActionItem : Record {
  @Field val id: String = ""
  @Field val title: String = ""
  @Field val icon: String = ""
}
