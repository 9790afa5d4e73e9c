/*
 * Declares suspending processing, either general or for one nullable notification payload with a
 * code defaulting to zero.
 */
package notifications

import messaging.Notification

interface Processor {

    suspend fun process(): Any?

    suspend fun processNotification(notification: Notification.Payload?, code: Int = 0): Any?
}
