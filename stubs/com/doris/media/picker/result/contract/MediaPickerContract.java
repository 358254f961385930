package com.doris.media.picker.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.activity.MediaPickerActivity;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;

import java.util.ArrayList;

/**
 * Stand-in for the doris media picker library (not served by any registry): opens the picker and
 * reads back the chosen files.
 */
public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        return new Intent(context, MediaPickerActivity.class).putExtra(MediaPickerActivity.EXTRA_PARAMETER, input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> data = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            data = (ArrayList<MediaModel>) intent.getSerializableExtra(MediaPickerActivity.EXTRA_RESULT);
        }
        return new MediaPickerResult(data == null ? new ArrayList<>() : data);
    }
}
