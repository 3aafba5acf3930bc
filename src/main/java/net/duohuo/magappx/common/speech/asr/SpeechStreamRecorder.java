package net.duohuo.magappx.common.speech.asr;

/** The engine's stream audio source; this app lets the engine record ("Recorder"). */
public class SpeechStreamRecorder {
}
