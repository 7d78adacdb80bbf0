// Stand-in for the iFlytek speech SDK's SynthesizerListener: hears when speaking begins and ends.
package com.iflytek.cloud;

public interface SynthesizerListener {

    void onSpeakBegin();

    void onCompleted(SpeechError error);
}
