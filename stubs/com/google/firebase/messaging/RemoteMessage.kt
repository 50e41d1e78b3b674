// Stand-in for Firebase's RemoteMessage: the push's data, its bundle (message ids) and sent time.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(val data: Map<String, String>, val bundle: Bundle, val sentTime: Long)
