// Stand-in for the AppNext core ad SDK (not served): the base of the app's ad callbacks.
package com.appnext.core

interface UserCallbacks
