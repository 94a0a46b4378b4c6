/*
 * Contract that ControlView implements: full-screen and dm state, playback start, play-button
 * state, and showing or hiding the control overlay.
 */
package com.tencent.video;

public interface ContrlInterface {

     boolean isFullScreen() ;

    void startPlayLive();

    boolean isDmOn() ;

    boolean isShowControlLayout() ;

    void hiddenControlLayout() ;

    void showControlLayout();

    void changePlayButtonStataus(boolean playing);
}
