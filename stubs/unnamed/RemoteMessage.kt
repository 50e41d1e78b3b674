// Stand-in for Firebase's RemoteMessage: the push's data, its bundle (message ids) and sent time.
package unnamed

import android.os.Bundle

class RemoteMessage(val data: Map<String, String>, val bundle: Bundle, val sentTime: Long)
