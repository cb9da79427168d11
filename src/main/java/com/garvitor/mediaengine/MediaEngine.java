/*
 * Builds one voice engine and one video engine at construction and returns those same two
 * instances from its getters.
 */
package com.garvitor.mediaengine;

public class MediaEngine {

    public VideoEngine GetVideoEngine(){
        return vie;
    }

    public VoiceEngine GetVoiceEngine(){
        return  voe;
    }

    private VoiceEngine voe;
    private VideoEngine vie;

    public MediaEngine(){
        voe = new VoiceEngine();
        vie = new VideoEngine();
    }

}
