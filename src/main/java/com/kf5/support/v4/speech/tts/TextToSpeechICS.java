/*
 * Creates a TextToSpeech instance with an optional engine name, choosing the constructor by
 * platform version. An engine can be chosen only on Ice Cream Sandwich and later.
 */
package com.kf5.support.v4.speech.tts;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

class TextToSpeechICS {
    private static final String TAG = "android.support.v4.speech.tts";

    static TextToSpeech construct(Context context, TextToSpeech.OnInitListener listener, String engine) {
        TextToSpeech textToSpeech;
        // Below API 14 the constructor that takes an engine is not used. A non-null engine is
        // therefore dropped with a warning, and the default engine is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (engine == null) {
                textToSpeech = new TextToSpeech(context, listener);
            } else {
                Log.w(TAG, "Can't specify tts engine on this device");
                textToSpeech = new TextToSpeech(context, listener);
            }
        } else {
            textToSpeech = new TextToSpeech(context, listener, engine);
        }
        return textToSpeech;
    }
}
