// Stand-in for the UpdateAppUtils library (not served by any registry): how an update is offered.
package model

class UpdateConfig {
    /** A forced update has no cancel button and its dialog cannot be dismissed. */
    var force = false

    /** Shows the download's progress in a notification. */
    var isShowNotification = false
}
