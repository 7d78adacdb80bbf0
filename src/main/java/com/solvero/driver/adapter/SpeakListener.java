package com.solvero.driver.adapter;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * SynthesizerListener with empty callbacks; subclasses override the ones they need.
 */
public class SpeakListener implements SynthesizerListener {

    @Override
    public void onSpeakBegin() {
    }

    @Override
    public void onCompleted(SpeechError error) {
    }
}
