// Stand-in for AndroidX WorkManager's WorkDatabase.
package androidx.work.impl

open class WorkDatabase
