/*
 * Callbacks for a smoothing editor: edit start, edit end, and two intensity changes.
 */
package com.mimebex.sweet.face.snapy.selfie.camera.Interface;

public interface SmoothImageFragmentListener {

    void onEditStarted();

    void OnEditCompleted();

    void onSmoothChanged(float intensity);


    void onWhiteChanged(float intensity);

}
