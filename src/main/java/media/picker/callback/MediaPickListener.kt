/*
 * Callback contract for a media picker: item taps and add-more requests.
 */
package media.picker.callback

import android.view.View
import com.doris.media.picker.model.MediaModel

interface MediaPickListener {
    fun onItemClick(view: View, mediaModel: MediaModel)
    fun onAddMore()
}
